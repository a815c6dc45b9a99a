/*
 * Logs in and opens the main screen, then finds the home-tab fragment and follows its more button
 * to the message box. From the box, the new-comments row leads to the comment list, which the test
 * expects to be empty for a fresh account. Each step builds the next activity from the intent the
 * previous one started.
 */
package im.huiyijia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.fragment.SquareFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 75: the home tab's more button opens the message box, and its row the (empty) new comments. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxActivityTest {

	@Test
	public void opensMessageBoxAndNewComments() throws Exception {
		TestSupport.login("13860000040");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		// Pending fragment transactions are run first so that the fragment list below includes the
		// tabs' fragments.
		main.getSupportFragmentManager().executePendingTransactions();
		Fragment square = null;
		// If several SquareFragment instances are listed, the last one wins; if there is none,
		// square stays null and the click below throws.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof SquareFragment) {
				square = fragment;
			}
		}
		square.getView().findViewById(R.id.iv_btn_more).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageBoxActivity.class.getName(), intent.getComponent().getClassName());

		MessageBoxActivity box = Robolectric.buildActivity(MessageBoxActivity.class, intent).setup().get();
		assertEquals("消息盒子", ((TextView) box.findViewById(R.id.tv_title)).getText().toString());
		box.findViewById(R.id.ll_new_comments).performClick();
		intent = shadowOf(box).getNextStartedActivity();
		assertEquals(MessageBoxListActivity.class.getName(), intent.getComponent().getClassName());

		MessageBoxListActivity comments = Robolectric.buildActivity(MessageBoxListActivity.class, intent).setup().get();
		assertEquals("新的评论", ((TextView) comments.findViewById(R.id.tv_title)).getText().toString());
		ListView list = (ListView) comments.findViewById(R.id.lv_message_notice);
		// The account is new, so the comment list has no rows at all.
		assertEquals(0, list.getCount());
	}
}
