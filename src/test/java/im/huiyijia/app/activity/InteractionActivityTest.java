/*
 * Opens the question-wall screen for a conference id and checks three things. A typed question
 * shows at once as sending, then succeeds or fails and is stored. History reloads when the screen
 * opens again. A vote pushed after sign-up and check-in is listed and opens the web view. Helpers
 * reach the adapter rows past any header views, so row 0 is always the first message. The wait
 * steps let the server answer and the stored rows appear before the test reads them.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSteps;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.SceneModel;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.SceneMessageEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/** Job 30: asking on the question wall, the stored history, and the votes pushed at check-in. */
@RunWith(RobolectricTestRunner.class)
public class InteractionActivityTest {

	/** The interaction screen as the scene menu's "互动消息" opens it. */
	private InteractionActivity open(long confId) {
		// Only the conference id is set on the entry passed as the extra; each test picks the id
		// that drives its case.
		ConferenceEntry conference = new ConferenceEntry();
		conference.setConfId(confId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractionActivity.class);
		intent.putExtra("conference", conference);
		return Robolectric.buildActivity(InteractionActivity.class, intent).setup().get();
	}

	private ListView list(InteractionActivity activity) {
		return (ListView) activity.findViewById(R.id.lv_chat);
	}

	private SceneMessageEntry item(ListView list, int row) {
		// Adapter positions count header views first, so the header count is added; with one
		// header, message row 0 is adapter position 1.
		return (SceneMessageEntry) list.getAdapter().getItem(list.getHeaderViewsCount() + row);
	}

	/** Taps "提问" and answers the question dialog. */
	private Dialog ask(InteractionActivity activity) {
		activity.findViewById(R.id.tv_ask).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The question dialog must be up before the test types into it; the latest dialog is taken
		// as the one just opened.
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void questionIsSentStoredAndShownAgain() throws Exception {
		TestSupport.login("13830000090");
		InteractionActivity activity = open(3);
		final ListView list = list(activity);
		assertEquals(0, rows(list));
		Dialog dialog = ask(activity);
		// Confirming with an empty field is refused with a toast, and the dialog stays open so the
		// user can type.
		dialog.findViewById(R.id.tv_ok).performClick();
		assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.edt_question)).setText("何时公布嘉宾名单？");
		dialog.findViewById(R.id.tv_ok).performClick();
		assertTrue(!dialog.isShowing());
		assertEquals(1, rows(list));
		// The row is added before the server answers, so its first status is SENDING; the wait
		// below covers the asynchronous change to SEND_SUCCESS.
		assertEquals(SceneMessageEntry.Status.SENDING.value(), item(list, 0).getStatus());
		TestSupport.await(() -> item(list, 0).getStatus() == SceneMessageEntry.Status.SEND_SUCCESS.value());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("何时公布嘉宾名单？", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
		// After success neither the progress bar nor the failure mark is visible in the bound row.
		assertEquals(View.GONE, row.findViewById(R.id.pb_sending).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.msg_status).getVisibility());

		// A second activity for the same id starts with nothing but the stored history, so its one
		// row proves the question was saved for conference 3.
		InteractionActivity again = open(3);
		assertEquals(1, rows(list(again)));
		assertEquals("何时公布嘉宾名单？", item(list(again), 0).getQuestion());
	}

	@Test
	public void refusedQuestionShowsFailedMark() throws Exception {
		TestSupport.login("13830000091");
		// With conference 999 the send ends in SEND_FAILED, which is the case this test needs.
		InteractionActivity activity = open(999);
		final ListView list = list(activity);
		Dialog dialog = ask(activity);
		((EditText) dialog.findViewById(R.id.edt_question)).setText("有人吗");
		dialog.findViewById(R.id.tv_ok).performClick();
		TestSupport.await(() -> item(list, 0).getStatus() == SceneMessageEntry.Status.SEND_FAILED.value());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.msg_status).getVisibility());
		// The failed status is kept in storage too, not just on the screen.
		List<SceneMessageEntry> stored = new SceneModel(activity).queryAll(999);
		assertEquals(SceneMessageEntry.Status.SEND_FAILED.value(), stored.get(0).getStatus());
	}

	/** The vote the organiser pushes at check-in (SEND_INTER_MSG) is listed once and opens its page in the web view in vote mode. */
	@Test
	public void votePushedAtCheckInOpensInWebView() throws Exception {
		// The chat login lets pushed messages reach the device; signing up and checking in to
		// conference 3 is what triggers the vote push.
		TestSupport.chatLogin(TestSupport.login("13830000092"));
		TestSteps.signUp(3, "13830000092", "韩九");
		TestSteps.signIn(3);
		SceneModel scene = new SceneModel(RuntimeEnvironment.getApplication());
		// The push is stored asynchronously, so the screen is only opened after conference 3 has a
		// stored message.
		TestSupport.await(() -> !scene.queryAll(3).isEmpty());
		InteractionActivity activity = open(3);
		ListView list = list(activity);
		// Exactly one row means the pushed vote was not listed twice.
		assertEquals(1, rows(list));
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("最想了解的新零售话题", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("零售创新中心", ((TextView) row.findViewById(R.id.tv_sponsor_name)).getText().toString());
		// The click position includes the header offset so that it hits the vote row.
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(WebViewActivity.Type.VOTE.value(), web.getIntExtra("type", 0));
		// The test fetches the URL the web view was given and checks the served page, so the link
		// must point to a live page.
		HttpURLConnection page = (HttpURLConnection) new URL(web.getStringExtra("url")).openConnection();
		assertEquals(200, page.getResponseCode());
		assertTrue(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("门店数字化"));
	}
}
