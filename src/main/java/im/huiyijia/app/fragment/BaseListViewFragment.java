/*
 * Base for paged list fragments built on LoadmoreRefreshPinnedListView. configViews wires
 * pull-to-refresh to restart paging from id 0 with needClear set, and load-more to continue from
 * lastId without clearing. The scroll listener asks for the next page when the last row is
 * visible, scrolling has stopped, no load is running and paging is not complete. Nothing here sets
 * isLoading back to false or sets isCompelete, so subclasses supply that along with findViews and
 * getBaseEntrys.
 */
package im.huiyijia.app.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

import im.huiyijia.app.ui.LoadmoreRefreshPinnedListView;

public abstract class BaseListViewFragment extends Fragment implements AbsListView.OnScrollListener {
    protected LoadmoreRefreshPinnedListView mListView;
    /**
     * Paging cursor handed to getBaseEntrys on load-more; a refresh resets it to 0.
     */
    protected long lastId;
    protected boolean needClear;
    protected boolean isLoading = false;
    protected boolean isCompelete = false;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * mListView must be assigned before this runs, or every call below fails.
     */
    protected void configViews() {
        mListView.setShadowVisible(false);
        mListView.setonRefreshListener(new LoadmoreRefreshPinnedListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                isLoading = true;
                isCompelete = false;
                lastId = 0;
                // needClear tells the subclass to drop existing rows before adding the first page;
                // load-more leaves it false so pages append.
                needClear = true;
                getBaseEntrys(0);
            }
        });
        mListView.setonLoadListener(new LoadmoreRefreshPinnedListView.OnLoadListener() {

            @Override
            public void onLoad() {
                needClear = false;
                isLoading = true;
                getBaseEntrys(lastId);
            }
        });
        mListView.setOnScrollListener(this);

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 20 rows, a last visible position of 19 equals getCount() - 1, so the bottom is
        // reached; only then, and only when idle with no load running and more pages left, is
        // mListView.onLoad() called.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            if ((scrollState == SCROLL_STATE_IDLE)
                    && (!isCompelete && !isLoading)) {
                mListView.onLoad();
            }
        }
    }

    protected abstract void getBaseEntrys(long id);

    protected abstract void findViews(View view);

}
