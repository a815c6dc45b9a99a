/*
 * Reaches a speaker's profile two ways, from the intro's speaker pager and from the participants
 * tab's speaker list. It checks the loaded profile fields and that the arrow moves on to the next
 * speaker. An unknown speaker id is answered with the server's message as a toast. The conference
 * screen comes from ConferenceInfoActivityTest's open, intro and page helpers, and the speaker id
 * travels as the string extra "speakerid".
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.fragment.ConferenceParticipantsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 19: a conference's speakers and a speaker's profile. */
@RunWith(RobolectricTestRunner.class)
public class HonoredGuestInfoActivityTest {

	/** A speaker on the intro's speaker pager opens the profile; the arrow moves on to the next speaker. */
	@Test
	public void speakerProfileAndNext() throws Exception {
		TestSupport.login("13820000025");
		ConferenceInfoActivity info = ConferenceInfoActivityTest.open(1);
		ViewPager speakers = (ViewPager) ConferenceInfoActivityTest.intro(info).getView().findViewById(R.id.view_pager);
		// Measuring and laying out the pager makes it create its pages, so the first speaker's
		// view exists to be clicked.
		speakers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
		speakers.layout(0, 0, 1080, 500);
		speakers.findViewById(R.id.honored_guest1).performClick();
		// The start is read from the application's shadow, where activities started from the
		// fragment's views are recorded.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HonoredGuestInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("501", intent.getStringExtra("speakerid"));

		final HonoredGuestInfoActivity guest = Robolectric.buildActivity(HonoredGuestInfoActivity.class, intent).setup().get();
		// The profile loads asynchronously; the name is awaited before the other fields are
		// checked.
		TestSupport.await(() -> "陈明".equals(text(guest, R.id.name)));
		assertEquals("华东精工集团", text(guest, R.id.company_name));
		assertEquals("首席技术官", text(guest, R.id.company_position));
		assertEquals("从事工业自动化二十年，主导多条智能产线建设。", text(guest, R.id.describe));
		// The arrow loads the next speaker into the same screen, so the name is awaited again.
		guest.findViewById(R.id.honored_right).performClick();
		TestSupport.await(() -> "刘芳".equals(text(guest, R.id.name)));
		assertEquals("研究院院长", text(guest, R.id.company_position));
	}

	/** The speakers list of the participants tab opens the same profile. */
	@Test
	public void speakerFromParticipants() throws Exception {
		TestSupport.login("13820000026");
		ConferenceInfoActivity info = ConferenceInfoActivityTest.open(1);
		// The second radio button opens the participants tab, page 1.
		info.findViewById(R.id.rb_second).performClick();
		final View view = ConferenceInfoActivityTest.page(info, 1).getView();
		// The header reads a count of two speakers once the list has loaded.
		TestSupport.await(() -> "嘉宾(2)".equals(((TextView) view.findViewById(R.id.honored_guest_text)).getText().toString()));
		// Tapping the title shows the speaker list before an item is clicked.
		view.findViewById(R.id.honored_guest_title).performClick();
		ListView list = (ListView) view.findViewById(R.id.honored_guest_list);
		// Position 1 is the second speaker, whose id 502 is expected in the extra.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HonoredGuestInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("502", intent.getStringExtra("speakerid"));
	}

	/** A speaker the server does not know: its message is shown. */
	@Test
	public void unknownSpeaker() throws Exception {
		TestSupport.login("13820000027");
		ConferenceInfoActivityTest.open(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HonoredGuestInfoActivity.class);
		// Speaker id 599 is one the server does not know.
		intent.putExtra("speakerid", "599");
		Robolectric.buildActivity(HonoredGuestInfoActivity.class, intent).setup();
		TestSupport.await(() -> "嘉宾不存在".equals(ShadowToast.getTextOfLatestToast()));
	}
}
