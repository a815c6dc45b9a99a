/*
 * Shows a paged list of data item ids in a single-column RecyclerView, loading pages through
 * DataModel with a last-id cursor and scoped to one conference when a non-zero confId argument is
 * given. onCreate builds the adapter over mDataIds, and every request appends to that same list
 * before notifying it. The flags isLoading and isCompelete gate the further loads triggered by
 * scrolling to the end or tapping the prompt. Pull-to-refresh resets the cursor and the list. The
 * host page is reported to Umeng analytics on resume and pause.
 */
package im.huiyijia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.DataSearchActivity;
import im.huiyijia.app.activity.QRScanActivity;
import im.huiyijia.app.adapter.DataAdapter;
import im.huiyijia.app.decoration.DataItemDecoration;
import im.huiyijia.app.model.DataModel;
import im.huiyijia.app.ui.PopMenu;
import im.huiyijia.app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewDataFragment extends Fragment {

    private static final String YOUMENG_NAME_DATAFRAGMENT = "资料列表";
    private TextView tv_prompt;
    private RecyclerView mRecyclerView;
    private DataAdapter mAdapter;
    private List<Long> mDataIds = new ArrayList<>();
    private boolean isGetData = false;
    private String mLastId = "";
    private boolean isLoading = false;
    private boolean isCompelete = false;
    private TextView tv_back;
    private TextView tv_title;
    private SwipeRefreshLayout srl_recycler;
    private RelativeLayout ll_data_search;
    protected PopMenu mPopMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter keeps a reference to mDataIds, so later addAll and clear calls only reach
        // the screen through notifyDataSetChanged.
        mAdapter = new DataAdapter(getActivity(),mDataIds);
    }

    /**
     * A confId of 0 is treated as no conference by getDataList and the analytics methods, which
     * then request type 0 and use the plain page name.
     */
    public static NewDataFragment getInstance(long confId) {
        NewDataFragment dataFragment = new NewDataFragment();
        Bundle args = new Bundle();
        args.putLong("confId", confId);
        dataFragment.setArguments(args);
        return dataFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_new, null);
        tv_prompt = (TextView) view.findViewById(R.id.tv_prompt);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_data_list);
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        srl_recycler = (SwipeRefreshLayout) view.findViewById(R.id.srl_data_show);
        ll_data_search = (RelativeLayout) view.findViewById(R.id.ll_data_search);
        configViews();
        // isGetData becomes true after the first successful load and outlives the view, so a
        // recreated view reuses the loaded ids instead of fetching the first page again. A failure
        // resets it, so the next view creation retries.
        if (!isGetData) {
            tv_prompt.setText("正在加载...");
            isLoading = true;
            getDataList();
        }
        //popmenu
        mPopMenu = new PopMenu(getActivity());
        // The single menu entry opens the QR scanner with a slide-in transition and then closes
        // the menu.
        PopMenu.ItemOnClickListener addQrListender = new PopMenu.ItemOnClickListener() {

            @Override
            public void onClick() {
                Intent i = new Intent(getActivity(),QRScanActivity.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                mPopMenu.cancel();
            }
        };
        mPopMenu.addItemMenu(R.drawable.btn_scan_qr,"扫一扫",addQrListender);
        return view;
    }

    private void configViews() {
        mRecyclerView.setAdapter(mAdapter);
        // A span count of 1 makes the grid a plain vertical list, and it keeps the instanceof
        // check in the scroll listener true.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
        mRecyclerView.addItemDecoration(new DataItemDecoration(getActivity()));
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loading is only checked once scrolling stops, so a fling past the end triggers
                // at most one request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastPosition = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    // Fires when the last adapter position is visible. For example, with 10 items
                    // a last visible position of 9 matches 10 - 1. With no items both sides are
                    // -1, so it can also fire on an empty list if the flags allow it.
                    if ((lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) && !isLoading && !isCompelete) {
                        isLoading = true;
                        getDataList();
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        srl_recycler.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clearing the cursor makes the next request omit last_id and fetch the first page
                // again. The list is emptied and notified first so stale rows don't stay on
                // screen.
                mLastId = "";
                isCompelete = false;
                mDataIds.clear();
                mAdapter.notifyDataSetChanged();
                getDataList();
            }
        });
        tv_back.setVisibility(View.INVISIBLE);
        tv_title.setText("资料");
        tv_prompt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The prompt doubles as a retry button, and the isLoading guard stops repeated
                // taps from starting parallel requests.
                if (!isLoading) {
                    isLoading = true;
                    getDataList();
                }
            }
        });
        ll_data_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),DataSearchActivity.class);
                startActivity(intent);
            }
        });
    }


    private void getDataList() {
        // Each call uses a new DataModel with its own callback, so responses always update the
        // fragment's shared fields rather than model state.
        DataModel dataModel = new DataModel(getActivity());
        dataModel.putCallback(DataModel.OnGetDataListCallback.class, new DataModel.OnGetDataListCallback() {

            @Override
            public void whenGetDataListSuccess(List<Long> dataIds, String lastId) {
                srl_recycler.setRefreshing(false);
                isLoading = false;
                isGetData = true;
                // The returned lastId becomes the cursor sent as last_id on the next page request.
                mLastId = lastId;
                mDataIds.addAll(dataIds);
                mAdapter.notifyDataSetChanged();
                // Pages hold 10 ids. Any other count, such as 7 or 0, marks the list complete and
                // stops scroll loading. A full page of exactly 10 allows one more request, which
                // may come back empty.
                if (dataIds.size() != 10) {
                    isCompelete = true;
                }
                if (mDataIds.size() == 0) {
                    tv_prompt.setText("暂无资料");
                    tv_prompt.setVisibility(View.VISIBLE);
                } else {
                    tv_prompt.setVisibility(View.GONE);
                }
            }

            @Override
            public void whenGetDataListFailed() {
                // The result can arrive after the fragment has detached. Without an activity, the
                // Toast cannot be shown, so the whole update is skipped.
                if (getActivity()!=null) {
                    if (mDataIds.size() == 0) {
                        tv_prompt.setText("暂无资料");
                        tv_prompt.setVisibility(View.VISIBLE);
                    } else {
                        tv_prompt.setVisibility(View.GONE);
                    }
                    srl_recycler.setRefreshing(false);
                    Toast.makeText(getActivity(),"加载失败，请检查网络",Toast.LENGTH_SHORT).show();
                    // Clearing both flags leaves the list retryable, either by scrolling, by
                    // tapping the prompt or by a new view.
                    isGetData = false;
                    isLoading = false;
                }
            }
        });
        HashMap<String,String> params = new HashMap<>();
        // The first page is requested without last_id. Later pages send the cursor stored by the
        // previous success.
        if (!mLastId.equals("")) {
            params.put("last_id", mLastId);
        }
        // A non-zero confId requests type 1 together with conf_id. Otherwise type 0 is sent
        // without a conference.
        if (getArguments() != null && getArguments().getLong("confId") != 0) {
            params.put("conf_id", String.valueOf(getArguments().getLong("confId")));
            params.put("type", String.valueOf(1));
        }else{
            params.put("type", String.valueOf(0));
        }
        // The screen width from ScreenUtils is passed along with the query parameters.
        dataModel.getDataList(params,ScreenUtils.getScreenWidth(getActivity()));
    }

    @Override
    public void onPause() {
        super.onPause();
        String umengName = YOUMENG_NAME_DATAFRAGMENT;
        // The name suffix follows the same confId rule as onResume, so each page start and page
        // end reported to Umeng use matching names.
        if (getArguments() != null && getArguments().getLong("confId") != 0) {
            umengName = umengName + "(会议详情)";
        }
        MobclickAgent.onPageEnd(umengName);
    }

    @Override
    public void onResume() {
        super.onResume();
        String umengName = YOUMENG_NAME_DATAFRAGMENT;
        if (getArguments() != null && getArguments().getLong("confId") != 0) {
            umengName = umengName + "(会议详情)";
        }
        MobclickAgent.onPageStart(umengName);
    }
}
