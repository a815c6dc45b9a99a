/*
 * Robolectric tests of the industry picker shown to a new user, and of how the choice feeds the
 * conference home. Each test opens the picker through open(), which logs in and waits for the grid
 * to fill. layOut then idles the main looper and forces a full-screen measure and layout. Without
 * that pass the RecyclerView has no child views, so checked, tapFirstIndustry and homeTabs could
 * not read any rows. Follows made through follow() are stored per account, which the second test
 * relies on.
 */
package im.huiyijia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.model.TradeModel;
import im.huiyijia.app.model.entry.TradeListEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Job 6: picking industries at onboarding; the choice becomes tabs of the conference home. */
@RunWith(RobolectricTestRunner.class)
public class CareAboutActivityTest {

	/**
	 * One application instance serves the started-activity and started-service queues that the
	 * tests read back.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private CareAboutActivity screen;
	private RecyclerView grid;

	/** A new user comes from the profile screen (from=0) and waits for the industry grid. */
	private void open(String mobile) throws Exception {
		TestSupport.login(mobile);
		// from=0 is the extra the profile screen passes; homeTabs expects the screen to finish
		// into MainActivity afterwards.
		screen = Robolectric.buildActivity(CareAboutActivity.class, new Intent(app, CareAboutActivity.class).putExtra("from", 0))
				.setup().get();
		grid = (RecyclerView) screen.findViewById(R.id.recycler_view);
		// The adapter is filled asynchronously, so the wait needs both a non-null adapter and at
		// least one item.
		TestSupport.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
		layOut(grid);
	}

	private static void layOut(View view) {
		// Idling first runs any posted adapter updates, so the layout pass sees the final data.
		shadowOf(Looper.getMainLooper()).idle();
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		// The bounds are fixed at 1080x1920.
		view.layout(0, 0, 1080, 1920);
	}

	/** The industry names of the grid whose check mark shows. */
	private List<String> checked() {
		List<String> names = new ArrayList<>();
		// Only laid-out children are scanned, so an industry scrolled outside the laid-out area is
		// never reported as checked.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View row = grid.getChildAt(i);
			if (row.findViewById(R.id.iv_choice).getVisibility() == View.VISIBLE) {
				names.add(((TextView) row.findViewById(R.id.tv_trade)).getText().toString());
			}
		}
		return names;
	}

	/** Follows an industry through the app's TradeModel (as the 我的 tab's industry editor does). */
	private void follow(String industry) throws Exception {
		TradeModel model = new TradeModel(app);
		AtomicReference<List<TradeListEntry>> all = new AtomicReference<>();
		model.putCallback(TradeModel.GetTradeListsCallback.class, new TradeModel.GetTradeListsCallback() {
			public void success(List<TradeListEntry> tradeEntries) {
				all.set(tradeEntries);
			}

			public void failed(String msg) {
			}
		});
		// The full industry list is fetched first to map the industry name to its id.
		model.getTradeLists(TradeModel.TradeListEnum.SERVICE_FIRST);
		TestSupport.await(() -> all.get() != null);
		AtomicBoolean done = new AtomicBoolean();
		model.putCallback(TradeModel.DoSubscribeCallBack.class, new TradeModel.DoSubscribeCallBack() {
			public void success() {
				done.set(true);
			}

			// Both failure callbacks are empty, so a failed fetch or subscribe leaves its wait
			// condition unmet.
			public void failed(String errMsg) {
			}
		});
		// If no entry has this exact name, no subscribe call is made and done stays false.
		for (TradeListEntry entry : all.get()) {
			if (entry.getTradeName().equals(industry)) {
				model.tradeSubscribe(entry.getTradeId());
			}
		}
		TestSupport.await(done::get);
	}

	/** Taps the first industry of the grid and answers its name. */
	private String tapFirstIndustry() {
		// Relies on layOut having created child 0; tapping twice toggles the same industry.
		View row = grid.getChildAt(0);
		row.findViewById(R.id.rl_trade).performClick();
		return ((TextView) row.findViewById(R.id.tv_trade)).getText().toString();
	}

	/** Follows the screen to MainActivity and reads the tab strip of the conference home. */
	private List<String> homeTabs() {
		assertTrue(screen.isFinishing());
		// The next activity is taken from the application's queue, where the picker's start of
		// MainActivity is recorded.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		RecyclerView tabs = (RecyclerView) main.findViewById(R.id.rv_tab);
		layOut(tabs);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			names.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_tab_check)).getText().toString());
		}
		// Every tab must be a laid-out child; otherwise the read list would be shorter than the
		// adapter.
		assertEquals(tabs.getAdapter().getItemCount(), names.size());
		return names;
	}

	@Test
	public void pickedIndustryBecomesAHomeTab() throws Exception {
		open("13810000401");
		String industry = tapFirstIndustry();
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_choice).getVisibility());
		screen.findViewById(R.id.btn_ok).performClick();
		// The picked industry is inserted between the two leading default tabs and the last one.
		assertEquals(Arrays.asList("最新", "热门", industry, "往期"), homeTabs());
	}

	@Test
	public void followedIndustryIsCheckedForItsFollowerOnly() throws Exception {
		TestSupport.login("13810000403");
		follow("医疗健康");
		open("13810000403");
		// Only the industry this account followed is checked.
		assertEquals(Arrays.asList("医疗健康"), checked());
		open("13810000404");
		// A second account sees nothing checked, so follows are kept per account.
		assertEquals(new ArrayList<String>(), checked());
	}

	@Test
	public void secondTapUnpicksAndSkipKeepsTheThreeDefaultTabs() throws Exception {
		open("13810000402");
		tapFirstIndustry();
		tapFirstIndustry();
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_choice).getVisibility());
		// Skipping after an unpick leaves only the three default tabs.
		screen.findViewById(R.id.tv_jump).performClick();
		assertEquals(Arrays.asList("最新", "热门", "往期"), homeTabs());
	}
}
