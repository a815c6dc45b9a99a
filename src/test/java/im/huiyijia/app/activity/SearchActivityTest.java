/*
 * Checks conference search through the real screens: reaching the search page from the home tab,
 * typing a word, waiting for server results, and opening either a result or a saved history entry.
 * Each test logs in first. The search helper types the word, presses the toggle button and returns
 * the result list that later steps poll.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.fragment.SquareFragment;
import im.huiyijia.app.model.entry.ConferenceEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 14: searching conferences from the home's search button. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	/** A word finds its conference; the result opens the details. */
	@Test
	public void searchFindsConference() throws Exception {
		TestSupport.login("13820000014");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The search button sits in the SquareFragment's view, so the main screen's fragments are
		// scanned and only that one is clicked.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof SquareFragment) {
				fragment.getView().findViewById(R.id.iv_btn_search).performClick();
			}
		}
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		final ListView list = search(search, "医疗");
		// Results arrive asynchronously, so the await polls until exactly one result row is
		// listed.
		TestSupport.await(() -> rows(list) == 1);
		// Index 1 is used both to build the row and for the click, so the item listener gets the
		// position of the row it was handed.
		View row = list.getAdapter().getView(1, null, list);
		list.performItemClick(row, 1, 1);
		Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ConferenceInfoActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(2L, ((ConferenceEntry) details.getSerializableExtra("conference")).getConfId());
	}

	/** No result says so; the word is kept in the history, and tapping it there searches again. */
	@Test
	public void noResultAndHistory() throws Exception {
		TestSupport.login("13820000024");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search(search, "区块链");
		TestSupport.await(() -> "无搜索结果".equals(ShadowToast.getTextOfLatestToast()));

		// A fresh screen with nothing typed lists the history, so the word searched above should
		// be its only row.
		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final ListView list = (ListView) search.findViewById(R.id.pslv_search);
		assertEquals(1, rows(list));
		View history = list.getAdapter().getView(1, null, list);
		assertEquals("区块链", ((TextView) history.findViewById(R.id.tv_search_history)).getText().toString());
		// Clearing the toast record stops the earlier 无搜索结果 toast from satisfying the last await;
		// only the repeated search can.
		ShadowToast.reset();
		list.performItemClick(history, 1, 1);
		assertEquals("区块链", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
		TestSupport.await(() -> "无搜索结果".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Types the word as the user does and taps the button that then reads "搜索". */
	private static ListView search(SearchActivity search, String word) {
		EditText input = (EditText) search.findViewById(R.id.et_search);
		// Focus and text are set before the button is read because the assertion expects them to
		// have switched its label to 搜索; the click then turns it back to 取消.
		input.requestFocus();
		input.setText(word);
		TextView button = (TextView) search.findViewById(R.id.btn_cancel);
		assertEquals("搜索", button.getText().toString());
		button.performClick();
		assertEquals("取消", button.getText().toString());
		return (ListView) search.findViewById(R.id.pslv_search);
	}
}
