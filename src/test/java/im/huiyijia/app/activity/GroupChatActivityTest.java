/*
 * Checks the conference group chat list. After signing up for and checking in to conference 3, the
 * user sees that conference's group and a footer counting the groups. Tapping the row opens the
 * chat scene for that group. A user with no check-in sees the empty panel instead.
 * TestSupport.rows is polled until the asynchronous load has filled the list, and the progress bar
 * is expected hidden once it has.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSteps.signIn;
import static im.huiyijia.app.TestSteps.signUp;
import static im.huiyijia.app.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.entry.ConferenceEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 33: the list of my conference group chats (the groups of the conferences I checked in to). */
@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {

	@Test
	public void checkedInConferenceGroupListedAndOpensScene() throws Exception {
		TestSupport.login("13830000100");
		// Sign-up comes before check-in; the group is listed only after both.
		signUp(3, "13830000100", "何四");
		signIn(3);
		final GroupChatActivity activity = Robolectric.buildActivity(GroupChatActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_group_chat);
		TestSupport.await(() -> rows(list) == 1);
		assertEquals(View.GONE, activity.findViewById(R.id.ll_progressbar).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_no_ticket).getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("新零售大会", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		// Position 1 is past the single group row and yields the footer, whose text counts the
		// groups.
		TextView footer = (TextView) list.getAdapter().getView(1, null, list);
		assertEquals("1个群聊", footer.getText().toString());

		// The shadow's performItemClick goes through the list's item listener like a real tap on
		// row 0.
		shadowOf(list).performItemClick(0);
		Intent scene = shadowOf(activity).getNextStartedActivity();
		assertEquals(SceneActivity.class.getName(), scene.getComponent().getClassName());
		// The chat is addressed as "group" followed by the conference id, here 3, with chat type 2
		// and the conference entry attached.
		assertEquals("group3", scene.getStringExtra("userId"));
		assertEquals(2, scene.getIntExtra("chatType", 0));
		assertEquals(3L, ((ConferenceEntry) scene.getSerializableExtra("conference")).getConfId());
		assertEquals("新零售大会", ((ConferenceEntry) scene.getSerializableExtra("conference")).getConfName());
	}

	@Test
	public void noGroupShowsEmptyPanel() throws Exception {
		TestSupport.login("13830000101");
		final GroupChatActivity activity = Robolectric.buildActivity(GroupChatActivity.class).setup().get();
		// The empty panel becomes visible only after the load finishes, so the test waits for it
		// before checking the progress bar.
		TestSupport.await(() -> activity.findViewById(R.id.rl_no_ticket).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.ll_progressbar).getVisibility());
	}
}
