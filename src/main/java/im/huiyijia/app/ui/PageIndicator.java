/*
 * Contract for a view that follows a ViewPager's pages: it binds to a pager, optionally at a start
 * position, and relays page-change events.
 */
package im.huiyijia.app.ui;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();

}
