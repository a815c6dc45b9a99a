/*
 * Exercises the home tab's SquareFragment against the test server. Before each test a user logs in
 * and a fresh MainActivity is built; helpers find the fragment among the activity's fragments, its
 * ViewPager of conference lists and their rows, which they get straight from the adapters. The tab
 * RecyclerView, the pager and the banners are measured and laid out by hand before their children
 * are read. Content from the server is awaited, then the tests check list contents, started
 * intents, tab selection, tab edits and the chosen city.
 */
package im.huiyijia.app.fragment;

import static im.huiyijia.app.TestSupport.rows;
import static im.huiyijia.app.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.activity.ConferenceInfoActivity;
import im.huiyijia.app.activity.MainActivity;
import im.huiyijia.app.activity.SelectCityActivity;
import im.huiyijia.app.activity.WebViewActivity;
import im.huiyijia.app.model.entry.ConferenceEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 9-13: the conference home tab, its category and seminar pages, banners, tab editor and city. */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {

	/**
	 * Built by openHome before each test and again in addTradeTab to show the tabs survive a new
	 * activity; the helpers always read the current value.
	 */
	private MainActivity main;

	@Before
	public void openHome() throws Exception {
		TestSupport.login("13820000009");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Job 9: the newest tab lists the coming conferences; the tab strip switches to past ones; a row opens the details. */
	@Test
	public void categoryTabsListConferencesAndRowOpensDetails() throws Exception {
		final ListView list = list(0);
		TestSupport.await(() -> rows(list) > 0);
		assertEquals("新零售大会", ((TextView) row(list, 0).findViewById(R.id.tv_conf_name)).getText().toString());
		// Tapping the first newest row's ll_conf starts the details screen with that row's
		// ConferenceEntry (conference 3) as a serializable extra.
		row(list, 0).findViewById(R.id.ll_conf).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ConferenceInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3L, ((ConferenceEntry) next.getSerializableExtra("conference")).getConfId());

		RecyclerView tabs = (RecyclerView) square().getView().findViewById(R.id.rv_tab);
		// The tab strip has no children until it is laid out. The third tab (index 2) is the past
		// tab, and clicking it moves the pager to page 2.
		layout(tabs);
		tabs.getChildAt(2).findViewById(R.id.tv_tab_check).performClick();
		assertEquals(2, pager().getCurrentItem());
		final ListView past = list(2);
		TestSupport.await(() -> rows(past) > 0);
		assertEquals("金融科技年会", ((TextView) row(past, 0).findViewById(R.id.tv_conf_name)).getText().toString());
	}

	/** Job 10: the banner of a conference opens its details once loaded; any other banner opens its web page. */
	@Test
	public void bannersOpenConferenceOrPage() throws Exception {
		final ListView list = list(0);
		TestSupport.await(() -> rows(list) > 0);
		// The banner pager sits in the adapter's view at position 1 and is made fresh from the
		// adapter.
		final ViewPager banners = (ViewPager) list.getAdapter().getView(1, null, list).findViewById(R.id.vp_binner);
		TestSupport.await(() -> banners.getAdapter().getCount() == 2);
		// Two banners are expected: the first for conference 1, the second a web page. Laying out
		// at 1080×400 makes the pager create both children.
		banners.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		banners.layout(0, 0, 1080, 400);
		banners.getChildAt(0).findViewById(R.id.iv_banner_view).performClick();
		// awaitStarted is used because the conference banner starts its details screen only after
		// the conference has loaded from the server.
		Intent conference = awaitStarted();
		assertEquals(ConferenceInfoActivity.class.getName(), conference.getComponent().getClassName());
		assertEquals(1L, ((ConferenceEntry) conference.getSerializableExtra("conference")).getConfId());
		banners.getChildAt(1).findViewById(R.id.iv_banner_view).performClick();
		Intent page = awaitStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("banner", page.getStringExtra("type"));
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(TestSupport.server().url() + "/html/banner/"));
	}

	/** Job 11: a seminar's page follows the tabs' pages, lists its conferences and its poster opens its page; back on a tab, the strip follows again. */
	@Test
	public void seminarPageFollowsTheTabs() throws Exception {
		// Four pages are expected, with the seminar page last at index 3, after the tab pages.
		TestSupport.await(() -> pager().getAdapter().getCount() == 4);
		pager().setCurrentItem(3);
		final ListView list = list(3);
		TestSupport.await(() -> rows(list) == 2);
		assertEquals("智能制造峰会", ((TextView) row(list, 0).findViewById(R.id.tv_conf_name)).getText().toString());
		assertEquals("人工智能开发者大会", ((TextView) row(list, 1).findViewById(R.id.tv_conf_name)).getText().toString());
		RecyclerView tabs = (RecyclerView) square().getView().findViewById(R.id.rv_tab);
		layout(tabs);
		// While the seminar page shows, the third tab is not selected; back on page 2 it is
		// selected again.
		assertFalse(tabs.getChildAt(2).findViewById(R.id.tv_tab_check).isSelected());

		((ViewGroup) list.getAdapter().getView(2, null, list)).getChildAt(0).performClick();
		Intent page = awaitStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("数字化转型专题", page.getStringExtra("title"));
		assertEquals(TestSupport.server().url() + "/html/seminar/1.html", page.getStringExtra("url"));

		pager().setCurrentItem(2);
		layout(tabs);
		assertTrue(tabs.getChildAt(2).findViewById(R.id.tv_tab_check).isSelected());
	}

	/** Job 12: a trade picked in the editor becomes a tab before the pinned last one, lists its conferences, and is kept. */
	@Test
	public void addTradeTab() throws Exception {
		// iv_open toggles the tag editor: the first tap opens it, and the second closes it with
		// the picked trade placed before the pinned "往期".
		tap(square().getView().findViewById(R.id.iv_open));
		final RecyclerView unselected = (RecyclerView) square().getView().findViewById(R.id.rv_tags_unsel);
		TestSupport.await(() -> unselected.getAdapter().getItemCount() > 0);
		tagRow(unselected, "医疗健康").performClick();
		tap(square().getView().findViewById(R.id.iv_open));
		RecyclerView tabs = (RecyclerView) square().getView().findViewById(R.id.rv_tab);
		assertEquals(Arrays.asList("最新", "热门", "医疗健康", "往期"), names(tabs));
		pager().setCurrentItem(2);
		final ListView list = list(2);
		TestSupport.await(() -> rows(list) > 0);
		assertEquals(1, rows(list));
		assertEquals("互联网医疗论坛", ((TextView) row(list, 0).findViewById(R.id.tv_conf_name)).getText().toString());

		// A new MainActivity reads the tabs again, so the same four names show that the pick was
		// kept.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Arrays.asList("最新", "热门", "医疗健康", "往期"), names((RecyclerView) square().getView().findViewById(R.id.rv_tab)));
	}

	/** Job 12: in sort-and-delete mode the pinned tabs cannot be deleted; a deleted tab goes back among the trades to pick. */
	@Test
	public void deleteTradeTab() throws Exception {
		View home = square().getView();
		tap(home.findViewById(R.id.iv_open));
		final RecyclerView unselected = (RecyclerView) home.findViewById(R.id.rv_tags_unsel);
		TestSupport.await(() -> unselected.getAdapter().getItemCount() > 0);
		tagRow(unselected, "金融科技").performClick();
		TextView edit = (TextView) home.findViewById(R.id.tv_tag_edit);
		tap(edit);
		// The edit label switches to "完成" in sort-and-delete mode and back to "排序删除" when tapped
		// again.
		assertEquals("完成", edit.getText().toString());
		GridView tags = (GridView) home.findViewById(R.id.gv_tags_edit);
		// After the pick the grid holds 4 tabs. Positions 0 and 3 have no click listener, so they
		// can't be deleted; clicking position 2 removes "金融科技", which leaves 3 and puts it back
		// among the unselected trades.
		assertEquals(4, tags.getAdapter().getCount());
		assertFalse(tags.getAdapter().getView(0, null, tags).hasOnClickListeners());
		assertFalse(tags.getAdapter().getView(3, null, tags).hasOnClickListeners());
		tags.getAdapter().getView(2, null, tags).performClick();
		assertEquals(3, tags.getAdapter().getCount());
		assertEquals("金融科技", ((TextView) tagRow(unselected, "金融科技").findViewById(R.id.tv_tag_name)).getText().toString());
		tap(edit);
		assertEquals("排序删除", edit.getText().toString());
		tap(home.findViewById(R.id.iv_open));
		assertEquals(Arrays.asList("最新", "热门", "往期"), names((RecyclerView) home.findViewById(R.id.rv_tab)));
	}

	/** Job 13: the city picker saves the tapped city; the home shows it and lists only that city's conferences. */
	@Test
	public void changeCity() throws Exception {
		TextView location = (TextView) square().getView().findViewById(R.id.tv_location);
		assertEquals("全国", location.getText().toString());
		location.performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SelectCityActivity.class.getName(), request.intent.getComponent().getClassName());
		SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, request.intent).setup().get();
		ListView cities = (ListView) picker.findViewById(R.id.lv_city);
		// Keeps the last row whose tv_city_name reads "上海"; rows without that view give a null
		// name and are skipped.
		View shanghai = null;
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			View row = cities.getAdapter().getView(i, null, cities);
			TextView name = (TextView) row.findViewById(R.id.tv_city_name);
			if (name != null && "上海".equals(name.getText().toString())) {
				shanghai = name;
			}
		}
		shanghai.performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picker's result is handed to main with null data, so main has to take the city from
		// what the picker saved.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals("上海", location.getText().toString());
		final ListView list = list(0);
		// Only two conferences are in Shanghai, and they are expected in this order.
		TestSupport.await(() -> rows(list) == 2);
		assertEquals("新零售大会", ((TextView) row(list, 0).findViewById(R.id.tv_conf_name)).getText().toString());
		assertEquals("智能制造峰会", ((TextView) row(list, 1).findViewById(R.id.tv_conf_name)).getText().toString());
	}

	private SquareFragment square() {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof SquareFragment) {
				return (SquareFragment) fragment;
			}
		}
		throw new AssertionError("no SquareFragment");
	}

	/** The conference list of the pager's page, once the pager has made it. */
	private ListView list(int page) throws Exception {
		// The pager is laid out before its page fragment is fetched through instantiateItem on its
		// adapter.
		ViewPager pager = pager();
		layout(pager);
		TestSupport.await(() -> true);
		Fragment fragment = (Fragment) pagerFragment(page);
		return (ListView) fragment.getView().findViewById(R.id.pslv_meeting);
	}

	private ViewPager pager() {
		return (ViewPager) square().getView().findViewById(R.id.vp_dif_conf);
	}

	private Object pagerFragment(int page) {
		return pager().getAdapter().instantiateItem(pager(), page);
	}

	/** The next screen started, once it is started (some wait for the server). */
	private static Intent awaitStarted() throws Exception {
		final Intent[] next = new Intent[1];
		// The one-slot array lets the lambda keep the intent it polls for. getNextStartedActivity
		// consumes the intent, so the one found is returned rather than fetched again.
		TestSupport.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The item view of a recycler row whose tag name reads name. */
	private static View tagRow(RecyclerView recycler, String name) {
		// The recycler is laid out first, because only laid-out children can be searched; the
		// AssertionError names the missing tag.
		layout(recycler);
		for (int i = 0; i < recycler.getChildCount(); i++) {
			TextView text = (TextView) recycler.getChildAt(i).findViewById(R.id.tv_tag_name);
			if (name.equals(text.getText().toString())) {
				return recycler.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static List<String> names(RecyclerView tabs) {
		layout(tabs);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			names.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_tab_check)).getText().toString());
		}
		return names;
	}

	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 1920);
	}

	/** The row view the list makes for a conference row. */
	private static View row(ListView list, int index) {
		// Header views come first in the adapter, so index counts conference rows only. For
		// example, with one header, index 0 is adapter position 1.
		return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
	}
}
