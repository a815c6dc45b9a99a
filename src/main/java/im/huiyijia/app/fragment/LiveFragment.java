/*
 * Shows a paged list of video entries in a LoadmoreRefreshPinnedListView, and tapping a row opens
 * WebViewActivity with that video's title, URL and source. getBaseEntrys asks a new VedioModel for
 * a page, and the model reports back through whenGetVedioListSuccess or whenGetVedioListFailed.
 * The success callback appends entries to mList, advances the lastId cursor and marks the list
 * complete once a page holds other than 10 entries. The fragment shares lastId, needClear,
 * isLoading, isCompelete and mListView with BaseListViewFragment. mList and isGetConf live on the
 * fragment instance, so re-creating the view reuses already-loaded entries instead of fetching
 * again.
 */
package im.huiyijia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.WebViewActivity;
import im.huiyijia.app.adapter.VedioAdapter;
import im.huiyijia.app.model.VedioModel;
import im.huiyijia.app.model.entry.VideoEntry;
import im.huiyijia.app.model.entry.gson.VideoList;
import im.huiyijia.app.ui.LoadmoreRefreshPinnedListView;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseListViewFragment implements VedioModel.OnGetVideoListCallback {

    private VedioAdapter mAdapter;
    /**
     * Backs both the adapter and the click handler, which indexes it by row position, so entries
     * must only be added or cleared here.
     */
    private List<VideoEntry> mList = new ArrayList<>();
    /**
     * Set on the first onCreateView, so only the first view creation triggers a load. Later view
     * rebuilds show the entries already in mList.
     */
    private boolean isGetConf = false;
    private static final String NAME_UMENG = "直播";

    @Override
    protected void findViews(View view) {
        mListView = (LoadmoreRefreshPinnedListView) view.findViewById(R.id.lv_list);
    }

    @Override
    protected void getBaseEntrys(long lastId) {
        VedioModel vedioModel = new VedioModel();
        vedioModel.putCallback(VedioModel.OnGetVideoListCallback.class, this);
        // A lastId of 0 asks for the first page with a null cursor. Otherwise the cursor is sent
        // as text: a lastId of 57 becomes "57".
        if (lastId == 0) {
            vedioModel.getVideoList(null);
        } else {
            vedioModel.getVideoList(String.valueOf(lastId));
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        findViews(view);
        configViews();

        if (!isGetConf) {
            isGetConf = true;
            getBaseEntrys(lastId);
        } else {
            // The rebuilt list view has a fresh footer, so when all pages were already loaded, the
            // footer is hidden again here.
            if (isCompelete) {
                mListView.onLoadComplete();
                mListView.loadMoreView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    protected void configViews() {
        super.configViews();
        // A new adapter is built over the same mList on each view creation, so a rebuilt view
        // immediately shows what was already loaded.
        mAdapter = new VedioAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);




        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Header rows shift positions. With one header, position 3 maps to mList index 2,
                // while header rows give negative values and are ignored by the range check.
                int location = position
                        - mListView.getHeaderViewsCount();
                if (location >= 0 && location < mList.size()) {
                    Intent url = new Intent(getActivity(), WebViewActivity.class);

                    url.putExtra("title", mList.get(location).getVideoName());
                    url.putExtra("url", mList.get(location).getVideoUri());
                    url.putExtra("videoSource", mList.get(position - mListView.getHeaderViewsCount()).getVideoSource());

                    startActivity(url);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }

    @Override
    public void whenGetVedioListSuccess(VideoList videoList) {
        if (videoList == null) return;
        // A result that arrives after the fragment left its activity, or while that activity is
        // finishing, is dropped so that no views are touched.
        if (getActivity() == null || getActivity().isFinishing()) return;

        // needClear makes this response replace the current entries instead of adding to them.
        if (needClear) {
            needClear = false;
            mList.clear();
        }
        if (mListView.getVisibility() == View.GONE) {
            mListView.setVisibility(View.VISIBLE);
        }

        isLoading = false;

        List<VideoEntry> entrys = videoList.getVideoEntries();

        // The cursor only moves when StringUtils.isNotNull accepts the returned lastId. Otherwise
        // the next load-more repeats the previous cursor.
        if (StringUtils.isNotNull(videoList.getLastId())) {
            lastId = Integer.valueOf(videoList.getLastId());
        }

        if (entrys != null) {
            mList.addAll(entrys);
            if (entrys.size() > 0) {
                // Pages hold 10 entries. A page of 10 leaves loading open, while a page of 7 or an
                // empty page marks the list complete and hides the footer. A null list changes
                // nothing.
                if (entrys.size() != 10) {
                    isCompelete = true;
                    mListView.loadMoreView.setVisibility(View.GONE);
                }
            } else {
                isCompelete = true;
                mListView.loadMoreView.setVisibility(View.GONE);
            }
        }

        mAdapter.notifyDataSetChanged();

        // Both indicators are closed, because either a load-more or a pull-to-refresh may have
        // started the request.
        mListView.onLoadComplete();
        mListView.onRefreshComplete();
    }

    @Override
    public void whenGetVedioListFailed() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        // Resetting isLoading lets another request start. mList is left unchanged, so the entries
        // shown so far stay visible under the toast.
        isLoading = false;
        mListView.onLoadComplete();
        mListView.onRefreshComplete();
        Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fixed NAME_UMENG name is paired with onPageEnd in onPause, so MobclickAgent records
        // this page under one name.
        MobclickAgent.onPageStart(NAME_UMENG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(NAME_UMENG);
    }
}
