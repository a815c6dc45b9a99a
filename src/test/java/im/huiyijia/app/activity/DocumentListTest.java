/*
 * Drives three document screens under Robolectric: the full list, one conference's list, and the
 * tabbed search. For each screen it checks what the rows show and which screen each tap starts.
 * Each test logs in through TestSupport, builds the activity with setup(), then polls with
 * TestSupport.await until the rows, which load asynchronously, are there. The private helpers read
 * rendered views: row scans the RecyclerView's attached children, while list and names reach a
 * search tab's fragment through the FragmentStatePagerAdapter. The tall screen qualifier matters
 * because row can only find rows that are laid out as children.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.manage.DataSearchHistoryManager;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.DataEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 54-56: all documents, a conference's documents, and the document search. A tall screen shows every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DocumentListTest {

	@Test
	public void allDocumentsOpenFreeOnesAndAskToPayForOthers() throws Exception {
		TestSupport.login("13850000101");
		DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
		RecyclerView list = (RecyclerView) data.findViewById(R.id.rv_data_list);
		// Both rows are awaited because the list fills asynchronously; asserting earlier would
		// find no children and row would return null.
		TestSupport.await(() -> row(list, "远程问诊方案") != null && row(list, "智能工厂白皮书") != null);
		assertEquals(View.GONE, data.findViewById(R.id.tv_prompt).getVisibility());
		// A free document's action reads "查看" while a paid one shows its price, so these two rows
		// separate the free and paid branches.
		assertEquals("查看", text(row(list, "智能工厂白皮书"), R.id.tv_data_to_see));
		assertEquals("￥9.90", text(row(list, "产线数字化案例"), R.id.tv_data_to_see));

		row(list, "智能工厂白皮书").performClick();
		// getNextStartedActivity pops the started intent, so each click's intent is read exactly
		// once and cannot leak into the next check.
		Intent see = shadowOf(data).getNextStartedActivity();
		assertEquals(ConferenceDataSeeActivity.class.getName(), see.getComponent().getClassName());
		// The default of 0 makes a missing dataId extra fail instead of matching by accident.
		assertEquals(101L, see.getLongExtra("dataId", 0));

		row(list, "产线数字化案例").performClick();
		// The paid row does not start a screen directly; it opens a confirm dialog whose text
		// names the file and price.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("下载资料《产线数字化案例》需支付￥9.90",
				((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
		// Only the dialog's confirm button leads on to the pay centre, carrying the same dataId as
		// the tapped row.
		dialog.findViewById(R.id.dialog_right_confirm).performClick();
		Intent pay = shadowOf(data).getNextStartedActivity();
		assertEquals(PayCenterActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(102L, pay.getLongExtra("dataId", 0));
	}

	@Test
	public void listThatFailsToLoadSaysSo() throws Exception {
		// No login happens here; only TestSupport.server() runs before the screen is built, and
		// the test then expects the load-failure toast.
		TestSupport.server();
		DataActivity data = Robolectric.buildActivity(DataActivity.class).setup().get();
		TextView prompt = (TextView) data.findViewById(R.id.tv_prompt);
		// The toast is awaited first so the prompt is checked only once the failed load has been
		// handled.
		TestSupport.await(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("暂无资料", prompt.getText().toString());
		assertEquals(View.VISIBLE, prompt.getVisibility());
	}

	@Test
	public void conferenceDocumentsListOnlyThatConference() throws Exception {
		TestSupport.login("13850000102");
		ConferenceEntry conference = new ConferenceEntry();
		// Only the id and name are set; the activity receives the whole entry as the "conference"
		// extra.
		conference.setConfId(4);
		conference.setConfName("金融科技年会");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceDataActivity.class);
		intent.putExtra("conference", conference);
		ConferenceDataActivity activity = Robolectric.buildActivity(ConferenceDataActivity.class, intent).setup().get();
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
		// Both counts are awaited because the adapter can report items before the RecyclerView has
		// attached child views, and row only sees attached children.
		TestSupport.await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
		// Exactly one item shows that the list is restricted to conference 4's documents.
		assertEquals(1, list.getAdapter().getItemCount());
		assertNotNull(row(list, "金融风控实践"));
		assertEquals("孙悦", text(row(list, "金融风控实践"), R.id.tv_speaker_name));
	}

	@Test
	public void searchShowsThreeTabsKeepsHistoryAndOpensResults() throws Exception {
		TestSupport.login("13850000103");
		DataSearchActivity search = Robolectric.buildActivity(DataSearchActivity.class).setup().get();
		EditText word = (EditText) search.findViewById(R.id.et_data_search);
		TextView button = (TextView) search.findViewById(R.id.btn_data_cancel);
		// The field is focused before text is typed; the same view then reads "搜索" and, after the
		// search runs, "取消".
		word.requestFocus();
		word.setText("智能");
		assertEquals("搜索", button.getText().toString());
		button.performClick();
		assertEquals("取消", button.getText().toString());
		// The search word is stored in history, and index 0 holds the word just searched.
		assertEquals("智能", new DataSearchHistoryManager(search).getDataHistory().get(0).getSearchWord());

		ViewPager pager = (ViewPager) search.findViewById(R.id.vp_data_tab);
		assertEquals(3, pager.getAdapter().getCount());
		// names returns an empty list while the tab has no view, so polling on its size waits for
		// the fragment and its results together.
		TestSupport.await(() -> names(pager, 0).size() == 1);
		assertEquals("智能工厂白皮书", names(pager, 0).get(0));
		((TextView) search.findViewById(R.id.rb_data_second)).performClick();
		TestSupport.await(() -> names(pager, 1).size() == 2);
		assertTrue(names(pager, 1).contains("产线数字化案例"));

		ListView byName = list(pager, 0);
		// performItemClick with a null view and position 0 opens the first result by name, the
		// same document the list opens as 101.
		byName.performItemClick(null, 0, 0);
		Intent see = shadowOf(search).getNextStartedActivity();
		assertEquals(ConferenceDataSeeActivity.class.getName(), see.getComponent().getClassName());
		assertEquals(101L, see.getLongExtra("dataId", 0));
	}

	/** Leaving the search before its answers arrive: the answers are dropped; a search left to finish lists its results. */
	@Test
	public void searchLeftBeforeItsAnswersArriveIsDropped() throws Exception {
		TestSupport.login("13850000104");
		// The controller is kept so the lifecycle can be driven to destroy by hand before any
		// answer arrives.
		ActivityController<DataSearchActivity> left = Robolectric.buildActivity(DataSearchActivity.class).setup();
		EditText word = (EditText) left.get().findViewById(R.id.et_data_search);
		word.requestFocus();
		word.setText("案例");
		TextView button = (TextView) left.get().findViewById(R.id.btn_data_cancel);
		button.performClick();
		View pages = left.get().findViewById(R.id.vp_data_tab);
		// Measuring and laying out the pager makes it instantiate its pages, which is why two
		// fragments exist afterwards.
		pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		pages.layout(0, 0, 1080, 1920);
		assertEquals(2, left.get().getSupportFragmentManager().getFragments().size());
		// The button now reads "取消", so this second click finishes the activity instead of
		// searching again.
		button.performClick();
		assertTrue(left.get().isFinishing());
		// The activity is destroyed while its requests may still be pending; the fresh search
		// below must still list its result normally.
		left.pause().stop().destroy();

		DataSearchActivity search = Robolectric.buildActivity(DataSearchActivity.class).setup().get();
		search.findViewById(R.id.et_data_search).requestFocus();
		((EditText) search.findViewById(R.id.et_data_search)).setText("案例");
		search.findViewById(R.id.btn_data_cancel).performClick();
		ViewPager pager = (ViewPager) search.findViewById(R.id.vp_data_tab);
		TestSupport.await(() -> names(pager, 0).size() == 1);
		assertEquals("产线数字化案例", names(pager, 0).get(0));
	}

	/** The row of the document list that shows the file name, or null while none does. */
	private static View row(RecyclerView list, String name) {
		// Only attached children are scanned, and the first row whose name view matches is
		// returned.
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (name.equals(text(child, R.id.tv_data_name))) {
				return child;
			}
		}
		return null;
	}

	/** The result list of a search tab, null while the tab has no view. */
	private static ListView list(ViewPager pager, int tab) {
		// The adapter's fragment for the tab has no view until the pager has created that page,
		// hence the null check below.
		View view = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView();
		return view == null ? null : (ListView) view.findViewById(R.id.lv_data_search);
	}

	/** The file names a search tab shows. */
	private static List<String> names(ViewPager pager, int tab) {
		List<String> names = new ArrayList<>();
		ListView list = list(pager, tab);
		if (list != null) {
			// Names come from the adapter's items rather than from row views, so results that are
			// not laid out still count.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				names.add(((DataEntry) list.getAdapter().getItem(i)).getFileName());
			}
		}
		return names;
	}
}
