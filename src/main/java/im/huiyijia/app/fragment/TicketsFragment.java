/*
 * Shows the user's tickets of one type in a paged pull-to-refresh list. Each page is requested
 * through a new TicketModel with this fragment as its callback, and the success callback merges
 * the page, moves the lastId cursor or marks the end, and switches to the empty-state layout when
 * no tickets are held. Tapping a ticket opens its QR code screen, and the empty-state link brings
 * MainActivity forward. onResume and onPause report page start and end to Umeng analytics under a
 * name chosen from the type.
 */
package im.huiyijia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.MainActivity;
import im.huiyijia.app.activity.TicketQRCodeActivity;
import im.huiyijia.app.adapter.TicketEntryAdapter;
import im.huiyijia.app.model.TicketModel;
import im.huiyijia.app.model.entry.TicketEntry;
import im.huiyijia.app.model.entry.gson.TicketList;
import im.huiyijia.app.ui.LoadmoreRefreshPinnedListView;
import im.huiyijia.app.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的门票
 */
public class TicketsFragment extends BaseListViewFragment implements TicketModel.OnGetUserTicketListCallback {

    /**
     * The adapter is built on this same list object, so pages are merged in place with clear and
     * addAll followed by notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<TicketEntry> mTicketEntries = new ArrayList<TicketEntry>();
    private TicketEntryAdapter mAdapter;
    private RelativeLayout rl_no_ticket;
    private TextView tv_see_conf;
    /**
     * Makes the first page load only on the first onCreateView; a recreated view keeps the entries
     * already in mTicketEntries instead of fetching again.
     */
    private boolean isGetConf = false;

    private static final String NAME_UMENG = "签到";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ticket, container, false);

        findViews(view);
        configViews();

        if (!isGetConf) {
            isGetConf = true;
            // lastId is the paging cursor kept by the base class and advanced in
            // whenGetUserTicketListSuccess.
            getBaseEntrys(lastId);
        }

        return view;
    }

    /**
     * The type goes into the fragment arguments so it survives the system recreating the fragment;
     * getType reads it back and gives 0 when absent.
     */
    public static TicketsFragment getInstance(int type) {
        TicketsFragment fragment = new TicketsFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public int getType() {
        return getArguments().getInt("type", 0);
    }

    protected void findViews(View view) {
        // mListView is an inherited field, so findViews must run before configViews, whose super
        // call works on that list view.
        mListView = (LoadmoreRefreshPinnedListView) view.findViewById(R.id.pslv_meeting);
        rl_no_ticket = (RelativeLayout) view.findViewById(R.id.rl_no_ticket);
        tv_see_conf = (TextView) view.findViewById(R.id.tv_see_conf);
    }

    protected void configViews() {
        super.configViews();
        mAdapter = new TicketEntryAdapter(getActivity(), mTicketEntries);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(getActivity(), TicketQRCodeActivity.class);
                // Click positions count header views, so the header count is subtracted: with one
                // header, position 1 opens entry 0. The receiving screen has to read this exact
                // key spelling.
                intent.putExtra("ticketEntey", (Serializable) mTicketEntries.get(position - mListView.getHeaderViewsCount()));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        tv_see_conf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("seeMoreConf", true);
                // 如果启动的Activity已经在栈中，则会将其移动到栈顶。否则会创建新的实例。
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                // The host activity is closed after MainActivity is brought forward with the
                // seeMoreConf flag.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void getBaseEntrys(long lastId) {
        // The callback is registered before the request, and the result comes back through
        // whenGetUserTicketListSuccess or whenGetUserTicketListFailed.
        TicketModel ticketModel = new TicketModel();
        ticketModel.putCallback(TicketModel.OnGetUserTicketListCallback.class, this);
        ticketModel.getUserTicketList(getType(), lastId);
    }

    @Override
    public void whenGetUserTicketListSuccess(TicketList ticketList) {

        // needClear is set only by refresh, so a refresh replaces the list while a load-more page
        // is appended; old entries stay visible until the new page arrives.
        if (needClear) {
            needClear = false;
            mTicketEntries.clear();
        }
        // Undoes an empty state shown earlier once data arrives again.
        if (mListView.getVisibility() == View.GONE) {
            mListView.setVisibility(View.VISIBLE);
            rl_no_ticket.setVisibility(View.GONE);
        }
        isLoading = false;
        List<TicketEntry> results = ticketList.getTickets();
        // A null ticket list appends nothing, and the refresh and load-more indicators are not
        // stopped in this branch.
        if (results != null) {
            mTicketEntries.addAll(results);
            mListView.onLoadComplete();
            mAdapter.notifyDataSetChanged();
            mListView.onRefreshComplete();
        }

        // A non-empty lastId becomes the next cursor, for example "25" gives lastId 25 (a
        // non-numeric value makes Integer.valueOf throw NumberFormatException); an empty one marks
        // the list complete and sets the footer to "no more tickets".
        if (StringUtils.isNotNull(ticketList.getLastId())) {
            lastId = Integer.valueOf(ticketList.getLastId());
        } else {
            isCompelete = true;
            mListView.onLoadComplete();
            mListView.loadMoreView.setText("没有更多门票了");
        }

        // Checked after the merge, so the empty layout appears only when the list still holds no
        // ticket.
        if (mTicketEntries.size() == 0) {
            rl_no_ticket.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void whenGetUserTicketListFailed() {
        // Resets the loading flag and stops both indicators so the user can retry; the toast is
        // skipped when the fragment is no longer attached and getActivity returns null.
        isLoading = false;
        mListView.onLoadComplete();
        mListView.onRefreshComplete();
        if (getActivity() != null)
        	Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
    }

    public void refresh() {
        needClear = true;
        // Starts again from cursor 0 with needClear set, so the success callback replaces the
        // whole list.
        getBaseEntrys(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Types 1, 2 and 3 map to "not checked in", "checked in" and "expired"; any other type
        // reports an empty page name.
        String name = "";
        if (getType() == 1) {
            name = "未签到";
        } else if (getType() ==2) {
            name = "已签到";
        } else if (getType() == 3) {
            name = "已过期";
        }
        MobclickAgent.onPageStart(name);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must choose the same name as onResume so each onPageStart pairs with its onPageEnd.
        String name = "";
        if (getType() == 1) {
            name = "未签到";
        } else if (getType() ==2) {
            name = "已签到";
        } else if (getType() == 3) {
            name = "已过期";
        }
        MobclickAgent.onPageEnd(name);
    }
}
