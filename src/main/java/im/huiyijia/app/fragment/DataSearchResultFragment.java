/*
 * Shows search results for a keyword and type in a ListView, loading them page by page with a
 * last-id cursor. onCreateView finds the views, clears the state, starts the first request, builds
 * the adapter over the shared entries list, and then sets the listeners and the adapter. The
 * scroll listener records whether the last row is visible and asks for the next page when
 * scrolling stops there. Tapping a free or already-paid result opens the viewer; any other tap
 * shows a payment dialog that leads to the pay center.
 */
package im.huiyijia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.ConferenceDataSeeActivity;
import im.huiyijia.app.activity.PayCenterActivity;
import im.huiyijia.app.adapter.DataSearchAdapter;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.DataModel;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.ui.CustomDialog;
import im.huiyijia.app.util.LG;
import im.huiyijia.app.util.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description:数据查询页面
 */
public class DataSearchResultFragment extends BaseFragment {

    private View rootView;
    private ListView mListView;
    private String keyWord;
    private String type;
    private DataSearchAdapter mDataAdapter;
    private List<DataEntry> entries = new ArrayList<DataEntry>();
    /**
     * Written by onScroll and read by onScrollStateChanged; it records whether the last row was
     * visible at the latest scroll.
     */
    private boolean isScrollToBottom;
    /**
     * True while a request is in flight. Both callbacks clear it, and the scroll listener will not
     * start a page while it is set.
     */
    private boolean isLoading;
    /**
     * Cursor from the last answer. Once a request has replied with an empty value, the scroll
     * listener stops asking for more pages.
     */
    private String mLastId = "";
    private TextView tv_empty_data;
    private int visibleItemCount;
    private CustomDialog dialog;
    private int position = -1;


    /**
     * @param keyWord 搜索关键字
     * @param type    搜索类型
     * @return 可用的fragment实例
     */
    public static DataSearchResultFragment newInstance(String keyWord, String type) {
        // keyWord and type are stored in the arguments, which initData reads back when the view is
        // created.
        DataSearchResultFragment fragment = new DataSearchResultFragment();
        Bundle args = new Bundle();
        args.putString("keyWord", keyWord);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_data_search, container, false);
        initView();
        initData();
        setListener();
        setData();
        return rootView;
    }

    private void initView() {
        mListView = (ListView) rootView.findViewById(R.id.lv_data_search);
        tv_empty_data = (TextView) rootView.findViewById(R.id.tv_empty_data);
        // The empty-data text is shown in place of the list while the adapter has no rows.
        mListView.setEmptyView(tv_empty_data);
    }

    private void initData() {
        keyWord = getArguments().getString("keyWord");
        type = getArguments().getString("type");
        // Clearing the list and cursor makes every view creation start again from the first page.
        entries.clear();
        mLastId = "";
        getResultList();
        mDataAdapter = new DataSearchAdapter(getContext(), entries, R.layout.item_gridview_data);
    }

    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is used directly as an index into entries, which is the list
                // the adapter was built on.
                final DataEntry dataEntry = entries.get(i);
                final Long id = dataEntry.getId();
                // Caches the entry in the app-wide map by id. An entry already there is kept and
                // not replaced.
                if (!MyApplication.DataMapEntries.containsKey(id)) {
                    MyApplication.DataMapEntries.put(id, dataEntry);
                }
                // Built on every click, but shown only for results that are neither free nor paid
                // for. Confirm sends the id to the pay center.
                dialog = new CustomDialog(getContext(), "下载资料《" + entries.get(i).getFileName() + "》需支付￥" + entries.get(i).getFilePrice(),
                        "去支付", "取消");
                dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        Intent intent = new Intent(getActivity(), PayCenterActivity.class);
                        intent.putExtra("dataId", id);
                        getActivity().startActivity(intent);
                        dialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });

                //免费或已购买
                if ("0.00".equals(entries.get(i).getFilePrice()) || "2".equals(entries.get(i).getOrderStaters())) {
                    Intent intent = new Intent(getActivity(), ConferenceDataSeeActivity.class);
                    intent.putExtra("dataId", id);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    dialog.show();
                }
            }
        });

        /**
         * 支持分页加载
         */
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // A new page is requested only when all four conditions hold: the last row is
                // visible, scrolling has stopped, there is a non-empty cursor, and no request is
                // in flight.
                if (isScrollToBottom && scrollState == SCROLL_STATE_IDLE && !"".equals(mLastId) && !isLoading) {
                    getResultList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first visible 5 plus 5 visible equals a total of 10, so the list is
                // at the bottom. An empty list also counts, since 0 + 0 = 0.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isScrollToBottom = true;
                } else {
                    isScrollToBottom = false;
                }
            }
        });
    }

    /**
     * 列表适配
     */
    private void setData() {
        mListView.setAdapter(mDataAdapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取查询的数据列表
     */
    private void getResultList() {
        DataModel dataModel = new DataModel(getActivity());
        dataModel.putCallback(DataModel.OnGetDataSearchCallback.class, new DataModel.OnGetDataSearchCallback() {
            @Override
            public void whenGetDataSearchSuccess(List<DataEntry> dataEntries, String lastId) {
                // isLoading is cleared before the attachment check, so a dropped answer does not
                // block later page loads.
                isLoading = false;
                // An answer for a page that has left its screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                entries.addAll(dataEntries);
                mLastId = lastId;
                LG.d(getActivity().getClass(), "LASTID", "lastId = " + lastId);
                mDataAdapter.notifyDataSetChanged();
            }

            @Override
            public void whenGetDataSearchFailed() {
                isLoading = false;
            }
        });

        HashMap<String, String> params = new HashMap<>();
        // last_id is sent only for pages after the first.
        if (!mLastId.equals("")) {
            params.put("last_id", mLastId);
            LG.d(getActivity().getClass(), "LASTID", "params = " + mLastId);
        }
        // Arguments made by newInstance hold no confId, so getLong returns its default of 0 and
        // the else branch sends type 0.
        if (getArguments() != null && getArguments().getLong("confId") != 0) {
            params.put("conf_id", String.valueOf(getArguments().getLong("confId")));
            params.put("type", String.valueOf(1));
        } else {
            params.put("type", String.valueOf(0));
        }
        String encode = null;
        try {
            // The keyword is percent-encoded as UTF-8, so "a b" becomes "a+b". If encoding throws,
            // encode stays null.
            encode = URLEncoder.encode(keyWord, "UTF-8");//编码为utf-8
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The fragment's own type argument is passed separately from the "type" entry in params.
        isLoading = true;
        dataModel.getDataSearchList(params, ScreenUtils.getScreenWidth(getActivity()), encode, type);
    }

}
