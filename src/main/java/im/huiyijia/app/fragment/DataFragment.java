/*
 * Shows a paged list of data ids in a single-column RecyclerView, with a text prompt for loading,
 * empty and retry states. The first page is requested when the view is created; later pages come
 * when the list is scrolled to its last row, or when the prompt is tapped. getDataList builds each
 * request from the last-id cursor and the optional conference id, and its callback appends the ids
 * to the list the adapter shows. The isLoading, isGetData and isCompelete flags control which of
 * these triggers may start a request. The analytics page name gets a suffix whenever a nonzero
 * conference id was passed in.
 */
package im.huiyijia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.QRScanActivity;
import im.huiyijia.app.adapter.DataAdapter;
import im.huiyijia.app.decoration.DataItemDecoration;
import im.huiyijia.app.model.DataModel;
import im.huiyijia.app.ui.PopMenu;
import im.huiyijia.app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataFragment extends Fragment {
    /**
     * Base page name for analytics; onPause and onResume both add the same suffix when a confId is
     * set, so each start matches its end.
     */
    private static final String YOUMENG_NAME_DATAFRAGMENT = "资料列表";
    private DataAdapter mAdapter;
    protected PopMenu mPopMenu;
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.tv_prompt) TextView tv_prompt;
    /**
     * The list handed to the adapter in onCreate; the success callback appends to it and then
     * notifies the adapter.
     */
    private List<Long> mDataIds = new ArrayList<>();
    /**
     * Set after the first successful load, so a recreated view reuses the ids already held instead
     * of fetching page one again.
     */
    private boolean isGetData = false;
    /**
     * An empty value means the next request is for the first page and sends no last_id.
     */
    private String mLastId = "";//上次结果的ID，为为了进行分页加载而做标记
    private boolean isLoading = false;//是否正在加载数据
    /**
     * Set once a page returns a count other than 10. It stops scroll-triggered loads but not
     * prompt taps.
     */
    private boolean isCompelete = false;//是否加载了全部数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made in onCreate rather than onCreateView, so it and its list outlive any
        // recreation of the view.
        mAdapter = new DataAdapter(getActivity(), mDataIds);
    }

    /**
     * A confId of 0 is treated as no conference: getDataList and the analytics name both check for
     * a nonzero value.
     */
    public static DataFragment getInstance(long confId){
        DataFragment dataFragment = new DataFragment();
        Bundle args = new Bundle();
        args.putLong("confId", confId);
        dataFragment.setArguments(args);
        return dataFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data, null);

        ButterKnife.bind(this, view);

        configViews();

        // isLoading is set before the request so that a scroll reaching the bottom meanwhile
        // cannot start a second one.
        if (!isGetData){
            tv_prompt.setText("正在加载...");
            isLoading = true;
            getDataList();
        }

        // Rebuilt on every onCreateView; its one item opens the QR scanner with a slide animation
        // and then closes the menu.
        mPopMenu = new PopMenu(getActivity());
        mPopMenu.addItemMenu(R.drawable.btn_scan_qr, "扫一扫", new PopMenu.ItemOnClickListener(){
            @Override
            public void onClick() {
                Intent i=new Intent(getActivity(), QRScanActivity.class);
                startActivity(i);
                // 设置打开的动画
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                mPopMenu.cancel();
            }
        });

        return view;
    }

    private void configViews() {
        mRecyclerView.setAdapter(mAdapter);
        // A span count of 1 makes the grid a single column. The scroll listener below reads the
        // last visible position only from a GridLayoutManager.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mRecyclerView.addItemDecoration(new DataItemDecoration(getActivity()));
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE){//该停的时候
                    int lastPosition = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager){
                        lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    // With 10 rows, a last visible position of 9 equals 10 - 1 and counts as the
                    // bottom. With an empty list, findLastVisibleItemPosition returns -1, which
                    // equals 0 - 1, so an idle scroll can also trigger a load.
                    if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1){//滑到底部
                        // isLoading stops repeat requests while one is in flight. The first load
                        // and a prompt tap set it too.
                        if (!isLoading && !isCompelete){//如果没有加载 && 没加载完全
                            isLoading = true;
                            getDataList();
                        }

                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        tv_prompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the scroll path, a tap ignores isCompelete, so the prompt can retry after
                // a failure or an empty result.
                if (!isLoading){
                    isLoading = true;
                    getDataList();
                }
            }
        });
    }

    /**
     * 获取资料列表
     */
    private void getDataList() {
        // Each request uses a new DataModel with its own callback, which is registered before
        // getDataList is called.
        DataModel dataModel = new DataModel(getActivity());
        dataModel.putCallback(DataModel.OnGetDataListCallback.class, new DataModel.OnGetDataListCallback() {
            @Override
            public void whenGetDataListSuccess(List<Long> dataIds, String lastId) {
                isLoading = false;
                isGetData = true;
                // The server's cursor replaces the old one, so the next request continues after
                // this page.
                mLastId = lastId;
                mDataIds.addAll(dataIds);
                mAdapter.notifyDataSetChanged();
                // A full page of 10 implies there may be more. For example, a page of 7 marks the
                // list complete. An exact final page of 10 leaves the flag clear, so one more
                // request runs; it returns 0 ids and then sets the flag.
                if (dataIds.size() != 10){//资料全部加载完毕
                    isCompelete = true;
                }

                // 改变显示状态
                if (mDataIds.size() == 0) {
                    tv_prompt.setText("暂无资料");
                    tv_prompt.setVisibility(View.VISIBLE);
                } else {
                    tv_prompt.setVisibility(View.GONE);
                }
            }

            @Override
            public void whenGetDataListFailed() {
                isLoading = false;
                // The failure path checks that the fragment is still attached before touching
                // views and showing a toast.
                if(getActivity() != null){
                    if (mDataIds.size() == 0){
                        tv_prompt.setText("暂无资料");
                        tv_prompt.setVisibility(View.VISIBLE);
                    } else {
                        tv_prompt.setVisibility(View.GONE);
                    }
                    Toast.makeText(getActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        });
        HashMap<String, String> params = new HashMap<>();
        // last_id is sent only after a page has supplied a cursor.
        if (!mLastId.equals("")){
            params.put("last_id", mLastId);
        }
        // A nonzero confId sends conf_id with type 1. Otherwise type 0 is sent with no conf_id.
        if (getArguments() != null && getArguments().getLong("confId") != 0){
            params.put("conf_id", String.valueOf(getArguments().getLong("confId")));
            params.put("type", String.valueOf(1));
        }else {
            params.put("type", String.valueOf(0));
        }
        // The screen width in pixels goes with the request parameters.
        dataModel.getDataList(params, ScreenUtils.getScreenWidth(getActivity()));
    }

    @Override
    public void onPause() {
        super.onPause();
        String umengName = YOUMENG_NAME_DATAFRAGMENT;
        if (getArguments() != null && getArguments().getLong("confId") != 0){
            umengName += "(会议详情)";
        }
        MobclickAgent.onPageEnd(umengName);
    }

    @Override
    public void onResume() {
        super.onResume();
        String umengName = YOUMENG_NAME_DATAFRAGMENT;
        if (getArguments() != null && getArguments().getLong("confId") != 0){
            umengName += "(会议详情)";
        }
        MobclickAgent.onPageStart(umengName);
    }
}
