/*
 * Opens VedioActivity for a logged-in user before each test and waits until its list shows rows
 * from the test server. One test taps the first data row and checks the WebViewActivity intent
 * built from that row. The other drives a pull-down with raw touch events and waits for the
 * refresh header to hide again.
 */
package im.huiyijia.app.activity;

import static im.huiyijia.app.TestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.TestSupport;
import im.huiyijia.app.ui.LoadmoreRefreshPinnedListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 64: the video list (LiveFragment in VedioActivity), opening a video, and the end of the paging. */
@RunWith(RobolectricTestRunner.class)
public class VedioActivityTest {

	private VedioActivity activity;
	private LoadmoreRefreshPinnedListView list;

	@Before
	public void open() throws Exception {
		TestSupport.login("13860000001");
		activity = Robolectric.buildActivity(VedioActivity.class, new Intent()).setup().get();
		list = (LoadmoreRefreshPinnedListView) activity.findViewById(R.id.lv_list);
		// Waiting for a positive row count means the first page has arrived before any test runs.
		TestSupport.await(() -> rows(list) > 0);
	}

	@Test
	public void tappingAVideoOpensItsPage() throws Exception {
		// The test server's first page holds three videos.
		assertEquals(3, rows(list));
		// A page shorter than ten ends the paging: the footer is hidden.
		assertEquals(View.GONE, list.loadMoreView.getVisibility());
		// Header views come first in the adapter, so the first video sits at the index equal to
		// the header count.
		int position = list.getHeaderViewsCount();
		View row = list.getAdapter().getView(position, null, list);
		String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
		list.performItemClick(row, position, 0);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(name, intent.getStringExtra("title"));
		assertEquals(((TextView) row.findViewById(R.id.tv_provider)).getText().toString(), intent.getStringExtra("videoSource"));
		// The link must start with the test server's base URL followed by the video page path.
		assertTrue(intent.getStringExtra("url").startsWith(TestSupport.server().url() + "/html/video/"));
	}

	@Test
	public void pullingTheTopDownRefreshesTheList() throws Exception {
		// Measured and laid out at 480×800 so the header and rows have sizes and positions before
		// the touch events arrive.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		long down = SystemClock.uptimeMillis();
		// A down at y=10, a move to y=500 and an up there make a 490-pixel downward drag from the
		// top of the list.
		list.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
		list.onTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 100, 500, 0));
		// Refreshing shows the header until the first page has come again.
		View header = list.getChildAt(0);
		// A top padding of zero means the header is fully shown while the list refreshes; the
		// padding turns negative once the reload has hidden it.
		assertEquals(0, header.getPaddingTop());
		TestSupport.await(() -> header.getPaddingTop() < 0);
		// After the refresh the list again shows the same three rows, with none added twice.
		assertEquals(3, rows(list));
	}
}
