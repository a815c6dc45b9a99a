/*
 * Opens the industry subscription screen with a from extra, 1 for mine and 0 for onboarding, and
 * ticks the checkbox cells in its grid. In mine mode, saving finishes the screen and sends a
 * location-change broadcast. The server's subscription flags must then match the ticked cells, and
 * reopening shows them ticked. In onboarding mode, saving starts the main screen instead.
 * serverTrades reads the flags back through the trade model's callback.
 */
package im.huiyijia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.TradeModel;
import im.huiyijia.app.model.entry.MyTradeEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Job 70: subscribing to industries from "mine" (from=1) and from onboarding (from=0). */
@RunWith(RobolectricTestRunner.class)
public class MyCareAboutActivityTest {

	/**
	 * The grid's adapter and cells arrive asynchronously, so the screen is only returned after at
	 * least one cell is laid out.
	 */
	private static MyCareAboutActivity open(int from) throws Exception {
		Intent intent = new Intent().putExtra("from", from);
		MyCareAboutActivity activity = Robolectric.buildActivity(MyCareAboutActivity.class, intent).setup().get();
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view);
		TestSupport.await(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
		return activity;
	}

	private static CheckBox cell(MyCareAboutActivity activity, int i) {
		// getChildAt counts laid-out children, so index i is the i-th cell shown on screen, not an
		// adapter position.
		return (CheckBox) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(i).findViewById(R.id.chb_tags);
	}

	@Test
	public void savedChoiceIsSubscribedAndListsReload() throws Exception {
		TestSupport.login("13860000070");
		MyCareAboutActivity activity = open(1);
		assertEquals("保存", ((TextView) activity.findViewById(R.id.btn)).getText().toString());
		String first = cell(activity, 0).getText().toString();
		String third = cell(activity, 2).getText().toString();
		cell(activity, 0).performClick();
		cell(activity, 2).performClick();
		// Cell 1 is ticked and then unticked, so only cells 0 and 2 should be saved.
		cell(activity, 1).performClick();
		cell(activity, 1).performClick();
		activity.findViewById(R.id.btn).performClick();
		// The screen finishes only after the save, so finishing marks the point where the server
		// has the new choice.
		TestSupport.await(activity::isFinishing);
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast sent must be the location-change action.
		assertEquals("im.huiyijia.app.LOCATION_CHANGE", broadcasts.get(broadcasts.size() - 1).getAction());
		List<String> subscribed = new ArrayList<>();
		for (MyTradeEntry entry : serverTrades()) {
			if (entry.getIsSubscribe() == 1) {
				subscribed.add(entry.getTradeName());
			}
		}
		// Exactly two subscriptions show that the cell clicked twice was left out.
		assertEquals(2, subscribed.size());
		assertTrue(subscribed.contains(first) && subscribed.contains(third));

		// The screen shows the subscription when opened again; unticking all clears it.
		activity = open(1);
		// Reopening shows the saved choice, so both cells start out ticked and the clicks below
		// untick them.
		assertTrue(cell(activity, 0).isChecked() && cell(activity, 2).isChecked());
		cell(activity, 0).performClick();
		cell(activity, 2).performClick();
		activity.findViewById(R.id.btn).performClick();
		TestSupport.await(activity::isFinishing);
		for (MyTradeEntry entry : serverTrades()) {
			// After everything is unticked and saved, no industry on the server is subscribed.
			assertEquals(0, entry.getIsSubscribe());
		}
	}

	@Test
	public void onboardingSaveOpensTheMainScreen() throws Exception {
		TestSupport.login("13860000071");
		MyCareAboutActivity activity = open(0);
		assertEquals("进入会议家", ((TextView) activity.findViewById(R.id.btn)).getText().toString());
		cell(activity, 0).performClick();
		activity.findViewById(R.id.btn).performClick();
		// The main screen is started asynchronously after the save, so the test waits for it.
		TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** The industries with the account's subscription flags, as the server answers them. */
	private static List<MyTradeEntry> serverTrades() throws Exception {
		// One reference holds either the list or the failure message; the wait ends at whichever
		// callback fires first.
		final AtomicReference<Object> result = new AtomicReference<>();
		TradeModel model = new TradeModel(MyApplication.app);
		model.putCallback(TradeModel.GetMyTradeListCallback.class, new TradeModel.GetMyTradeListCallback() {
			public void success(List<MyTradeEntry> list) {
				result.set(list);
			}

			public void failed(String message) {
				result.set(message);
			}
		});
		model.getMyTradeList();
		TestSupport.await(() -> result.get() != null);
		@SuppressWarnings("unchecked")
		List<MyTradeEntry> list = (List<MyTradeEntry>) result.get();
		return list;
	}
}
