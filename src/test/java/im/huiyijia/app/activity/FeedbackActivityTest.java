/*
 * Covers the quick-feedback list and the send screen. A picked quick reply travels as the
 * "feedback" extra, prefills the note and is sent, and after a successful send both screens
 * finish. Blank or over-long text is refused with a toast and the screen stays open. The counter
 * shows 255 minus the text length, and it reads 0 for 256 characters. TestSupport.tap presses the
 * send button.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 74: a quick reply is picked, edited and sent; the text rules of the send screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Test
	public void quickReplyIsSentAndBothScreensClose() throws Exception {
		TestSupport.login("13860000030");
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup().get();
		RecyclerView list = (RecyclerView) feedback.findViewById(R.id.recycler_quick_feedback);
		// The quick replies load asynchronously, so both the adapter and an attached row are
		// awaited before the first row is read.
		TestSupport.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
		assertEquals(View.VISIBLE, feedback.findViewById(R.id.tv_quick).getVisibility());
		View row = list.getChildAt(0);
		String reply = ((TextView) row.findViewById(R.id.tv_feedback)).getText().toString();
		row.performClick();
		Intent intent = shadowOf(feedback).getNextStartedActivity();
		assertEquals(SendFeedbackActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(reply, intent.getStringExtra("feedback"));

		SendFeedbackActivity send = Robolectric.buildActivity(SendFeedbackActivity.class, intent).setup().get();
		EditText note = (EditText) send.findViewById(R.id.edt_note);
		assertEquals(reply, note.getText().toString());
		// The counter subtracts the prefilled reply's length, so a 10-character reply would read
		// 还可输入245个字.
		assertEquals("还可输入" + (255 - reply.length()) + "个字", ((TextView) send.findViewById(R.id.tv_text_number)).getText().toString());
		tap(send.findViewById(R.id.tv_send_feedback));
		// Sending completes asynchronously; the send screen finishing marks success, after which
		// the toast and the list screen are checked.
		TestSupport.await(send::isFinishing);
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void emptyOrTooLongTextIsNotSent() throws Exception {
		TestSupport.login("13860000031");
		SendFeedbackActivity send = Robolectric.buildActivity(SendFeedbackActivity.class, new Intent()).setup().get();
		TextView counter = (TextView) send.findViewById(R.id.tv_text_number);
		assertEquals("还可输入255个字", counter.getText().toString());
		EditText note = (EditText) send.findViewById(R.id.edt_note);
		// Whitespace-only text is treated as empty.
		note.setText("   ");
		tap(send.findViewById(R.id.tv_send_feedback));
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		StringBuilder text = new StringBuilder();
		// 256 characters is one over the 255 limit.
		for (int i = 0; i < 256; i++) {
			text.append('字');
		}
		note.setText(text);
		assertEquals("还可输入0个字", counter.getText().toString());
		tap(send.findViewById(R.id.tv_send_feedback));
		assertEquals("输入内容过长，请重新输入", ShadowToast.getTextOfLatestToast());
		// Exactly two toasts means neither refused attempt produced any further message.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(send.isFinishing());
	}
}
