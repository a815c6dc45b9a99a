/*
 * Shows the current user's orders as a paged list that grows when the user scrolls to the bottom
 * and restarts from page one on pull-to-refresh. Every fetch goes through getOrderList, which asks
 * OrderModel for page `pages` of PAGENUM rows and appends the result to mOrderList. The adapter
 * renders that same list, so pages and mOrderList together hold the paging state. Tapping an order
 * stores its DataEntry in MyApplication.DataMapEntries and opens a screen that looks it up by the
 * dataId extra; each row also gets a swipe-out delete item.
 */
package im.huiyijia.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import im.huiyijia.app.R;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.OrderModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.model.entry.gson.OrderList;
import im.huiyijia.app.newadapter.OrderMangerListAdapter;
import im.huiyijia.app.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理
 */
public class OrderMangerActivity extends BaseFragmentActivity {
    private TextView tv_order_empty;
    private SwipeMenuListView listView;
    private SwipeRefreshLayout srfl_orderlist_refresh;

    private OrderMangerListAdapter adapter;
    /**
     * Rewritten on every onScroll call and read when scrolling stops; true when the last row is
     * visible, and also when the list is empty (0 + 0 == 0).
     */
    private boolean isScrollToBottom;

    /**
     * The adapter was given this same list, so rows change only by mutating it and then calling
     * notifyDataSetChanged.
     */
    private List<OrderList> mOrderList = new ArrayList<>();
    /**
     * 1-based number of the last page requested; raised before a load-more fetch and stepped back
     * if that fetch fails or returns nothing.
     */
    private int pages = 1; // 当前页号
    private final int PAGENUM = 10; //一页10条记录
    private Long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager_layout);

        // setData needs the list view from initView and the adapter from initData, so these calls
        // must keep this order.
        initView();
        initData();
        setListener();
        setData();

    }


    /**
     * ListView上拉加载更多
     */
    private void setListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loads the next page only when scrolling comes to rest with the last row visible,
                // e.g. page 1's 10 rows are all shown, scrolling stops, pages becomes 2 and rows
                // 11 to 20 are requested.
                if (isScrollToBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    pages++;// 页号加1
                    getOrderList();// 获取下一页数据
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 判断是否滚动到底部
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isScrollToBottom = true;
                } else {
                    isScrollToBottom = false;
                }
            }
        });

        srfl_orderlist_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before the fetch removes the old rows at once, so the new
                // first page is not appended after stale data.
                pages = 1;
                mOrderList.clear();
                adapter.notifyDataSetChanged();
                getOrderList();// 重新获取第一页数据
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String orderStatus = mOrderList.get(position).getOrderEntry().getOrderStatus();
                DataEntry dataEntry = mOrderList.get(position).getDataEntry();
                Long id = dataEntry.getId();

                // PayCenterActivity reads this map with the id passed as the dataId extra, so the
                // entry must be stored before that activity starts; an entry already present for
                // the id is kept.
                if (!MyApplication.DataMapEntries.containsKey(id)) {
                    MyApplication.DataMapEntries.put(id, dataEntry);
                }
                // Status "1" opens ConferenceDataSeeActivity, "0", "2" and "3" open
                // PayCenterActivity, and any other value does nothing.
                switch (orderStatus) {
                    case "0":
                        Intent intent = new Intent(getBaseContext(), PayCenterActivity.class);
                        intent.putExtra("dataId", id);
                        startActivity(intent);
                        break;
                    case "1":
                        intent = new Intent(getBaseContext(), ConferenceDataSeeActivity.class);
                        intent.putExtra("dataId", id);
                        startActivity(intent);
                        break;
                    case "2":
                        intent = new Intent(getBaseContext(), PayCenterActivity.class);
                        intent.putExtra("dataId", id);
                        startActivity(intent);
                        break;
                    case "3":
                        intent = new Intent(getBaseContext(), PayCenterActivity.class);
                        intent.putExtra("dataId", id);
                        startActivity(intent);
                        break;
                }

            }
        });
    }

    private void setData() {
        listView.setAdapter(adapter);
        listView.setEmptyView(tv_order_empty);
        getOrderList();
    }

    private void initData() {
        adapter = new OrderMangerListAdapter(this, mOrderList, R.layout.item_order_adapter);
        UserModel userModel = new UserModel(this);
        UserEntry userEntry = userModel.getLocalUser();
        // Read once here and reused for every page request.
        userId = userEntry.getUserId();
    }

    private void initView() {
        setTitle("订单管理");

        listView = (SwipeMenuListView) findViewById(R.id.lv_order_list);
        listView.setMenuCreator(createSwipeMenu()); // 侧滑删除菜单

        srfl_orderlist_refresh = (SwipeRefreshLayout) findViewById(R.id.srfl_orderlist_refresh);
        tv_order_empty = (TextView) findViewById(R.id.tv_order_empty);
    }

    private void getOrderList() {
        // 获取订单列表
        OrderModel model = new OrderModel();
        // Each request gets its own OrderModel and callback.
        model.putCallback(OrderModel.OnGetOrderListCallback.class, new OrderModel.OnGetOrderListCallback() {
            @Override
            public void whenGetOrderListSuccess(List<OrderList> OrderLists) {
                // An empty page past the first means nothing more to load, so the counter steps
                // back; an empty page 3 resets pages to 2, and the next scroll to the bottom asks
                // for page 3 again.
                if (OrderLists.isEmpty() && pages > 1) {
                    pages--;
                }
                mOrderList.addAll(OrderLists);
                adapter.notifyDataSetChanged();
                srfl_orderlist_refresh.setRefreshing(false);
                // Checked after the append, so the toast appears only when even the first page
                // brought no orders.
                if(adapter.getCount() == 0){
                    toastShort("您还没有订单");
                }
            }

            @Override
            public void whenGetOrderListFailed(String msg) {
                // Rolls back the page a failed load-more asked for, so scrolling retries it; page
                // 1 is never lowered.
                if (pages > 1) {
                    pages--;
                }
                srfl_orderlist_refresh.setRefreshing(false);
            }
        });
        model.getOrderList(userId, pages, PAGENUM);
    }

    /**
     * Gives every row the same single delete item, 66dp wide with white size-18 text on the red
     * background.
     */
    private SwipeMenuCreator createSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(OrderMangerActivity.this);
                deleteItem.setTitle(getResources().getString(R.string.str_order_delete));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setBackground(R.color.red_exit);
                deleteItem.setWidth(ViewUtil.Dp2Px(OrderMangerActivity.this, 66));
                menu.addMenuItem(deleteItem);
            }
        };
        return creator;
    }
}
