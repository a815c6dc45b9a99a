/*
 * Shows one category's paged conference list, with a banner pager as a list header and, for
 * pattern 3 categories, an extra seminar poster header. When the adapter is empty, the first page
 * is requested with lastId 0. Each successful response appends entries and stores the next lastId,
 * and a response without one marks the list complete. Pull-to-refresh and a location-change
 * broadcast both reset paging and set needClear, so the old rows are dropped only when new data
 * arrives. Scrolling to the end while idle asks for the next page unless a load is running or
 * paging is complete; isLoading and isCompelete keep these paths from overlapping.
 */
package im.huiyijia.app.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.WebViewActivity;
import im.huiyijia.app.adapter.BannerViewPagerAdapter;
import im.huiyijia.app.adapter.NewConferenceEntryAdapter;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.BannerModel;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.entry.BannerEntry;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.SeminarEntry;
import im.huiyijia.app.model.entry.TradeEntry;
import im.huiyijia.app.model.entry.gson.BaseConfList;
import im.huiyijia.app.model.entry.gson.ConferenceList;
import im.huiyijia.app.ui.CirclePageIndicator;
import im.huiyijia.app.ui.LoadmoreRefreshPinnedListView;
import im.huiyijia.app.ui.SelectableRoundedImageView;
import im.huiyijia.app.util.DipPxTransformUtil;
import im.huiyijia.app.util.ScreenUtils;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ConferenceChildFragment extends BaseFragment implements ConferenceListModel.OnGetConferenceListCallback, AbsListView.OnScrollListener {
    private static final String TAG = ConferenceChildFragment.class.getName();

    /**
     * Category read from the "tradeEntry" argument in onCreate. Its pattern, trade id and seminar
     * id select which conferences are requested, and pattern 3 enables the seminar poster header.
     */
    private TradeEntry mConfCategoryEntry;
    /**
     * Seminar poster header built by addBanner. It stays null unless that header exists, and
     * whenGetConferenceListSuccess shows it once the list has entries.
     */
    private LinearLayout linearLayout;


    private LoadmoreRefreshPinnedListView pslv_meeting = null;
    private ConferenceListModel conferenceModel = null;
    private BannerModel bannerModel ;
    private NewConferenceEntryAdapter conferenceAdapter = null;
    private BannerViewPagerAdapter bannerViewPagerAdapter;

    private ViewPager vp_binner;
    private CirclePageIndicator point_pager;
    private RelativeLayout rl_banner_layout;
    private FrameLayout fl_no_child;

    private boolean isGetConf = false;
    /**
     * True while a page request is in flight; the scroll listener checks it so it does not start a
     * second request.
     */
    private boolean isLoading = false;
    /**
     * Set when a response carries no lastId. It stops automatic load-more and outlives view
     * recreation, so onCreateView can restore the end-of-list text.
     */
    private boolean isCompelete = false;

    /**
     * Time this fragment last redrew its rows. onResume compares it with
     * ConferenceListModel.changeTime, so a change recorded while paused is redrawn once.
     */
    private long mChangeTime = 0;
    /**
     * Set by refresh and by location change so that the next successful response clears the
     * adapter before adding rows. Clearing at response time keeps the old rows visible during the
     * request.
     */
    private boolean needClear = false;

    /**
     * Paging cursor taken from the last response; 0 requests the first page.
     */
    private int lastId;

    /**
     * Handed to bannerViewPagerAdapter in onCreate. getBanner refills this same list in place
     * rather than replacing it.
     */
    private List<BannerEntry> bannerEntries = new ArrayList<BannerEntry>();

    public static final String ACTION_REFRUSH_CONFERENCE = "im.huiyijia.app.REFRUSH_CONFERENCE";

    /**
     * 无子分类的listview
     */
    public static ConferenceChildFragment newInstance(TradeEntry tradeEntry) {
        // Stores only the category. The "seminar" argument that configViews reads for pattern 3 is
        // supplied only by the two-argument form.
        final ConferenceChildFragment fragment = new ConferenceChildFragment();
        final Bundle args = new Bundle();
        args.putSerializable("tradeEntry", tradeEntry);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 有子分类的listview
     */
    public static ConferenceChildFragment newInstance(TradeEntry tradeEntry, SeminarEntry seminarEntry) {
        final ConferenceChildFragment fragment = new ConferenceChildFragment();
        final Bundle args = new Bundle();
        args.putSerializable("tradeEntry", tradeEntry);
        args.putSerializable("seminar", seminarEntry);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfCategoryEntry = (TradeEntry) getArguments().getSerializable("tradeEntry");
        // Both adapters belong to the fragment, not the view. Rows loaded earlier are still
        // present when onCreateView runs again, and the first-page fetch is then skipped.
        conferenceAdapter = new NewConferenceEntryAdapter(getActivity());
        bannerViewPagerAdapter = new BannerViewPagerAdapter(getActivity(),bannerEntries);
        Log.i("debug_tag",((TradeEntry) getArguments().getSerializable("tradeEntry")).getTradeName()+"onCreate");
    }

    @Override
    public void onResume() {
        // If changeTime was set at 1000 while this fragment last refreshed at 900, the rows are
        // redrawn and mChangeTime moves to now, so the next resume skips the redraw.
        if(ConferenceListModel.changeTime > mChangeTime){
            mChangeTime = System.currentTimeMillis();
            conferenceAdapter.notifyDataSetChanged();
        }
        // Both receivers are registered on every resume. The refresh receiver is unregistered in
        // onPause, but the location receiver stays registered until onDestroy, so a location
        // change still reloads the list while paused.
        registerLocationReceiver();
        registerConferenceRefreshReceiver();
        super.onResume();
        MobclickAgent.onPageStart(((TradeEntry) getArguments().getSerializable("tradeEntry")).getTradeName()+"会议列表");
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; catching it lets destruction continue.
            getActivity().unregisterReceiver(mLocationReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void registerLocationReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("im.huiyijia.app.LOCATION_CHANGE");
        getActivity().registerReceiver(mLocationReceiver, filter);
    }

    private void registerConferenceRefreshReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRUSH_CONFERENCE);
        // Each of these actions only redraws the current rows; see mConferenceRefreshReceiver.
        filter.addAction("im.huiyijia.app.TICKET_CREATED");
        filter.addAction("im.huiyijia.app.TICKET_CREATED_FAILED");
        getActivity().registerReceiver(mConferenceRefreshReceiver, filter);
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(mConferenceRefreshReceiver);
        super.onPause();
        MobclickAgent.onPageEnd(((TradeEntry) getArguments().getSerializable("tradeEntry")).getTradeName()+"会议列表");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_conf_child, null);
        pslv_meeting = (LoadmoreRefreshPinnedListView) view.findViewById(R.id.pslv_meeting);
        // Banner header, inflated on its own and attached to the list in configViews.
        fl_no_child = (FrameLayout) getLayoutInflater(savedInstanceState).inflate(R.layout.head_no_child, null);
        vp_binner = (ViewPager) fl_no_child.findViewById(R.id.vp_binner);
        point_pager = (CirclePageIndicator) fl_no_child.findViewById(R.id.point_pager);
        rl_banner_layout = (RelativeLayout) fl_no_child.findViewById(R.id.rl_banner_layout);
        configViews();
        // An empty adapter means nothing has been loaded for this fragment yet; otherwise the kept
        // rows are reused without a request.
        if (conferenceAdapter.getCount() == 0) {
            getConferences(0);
        }
        rl_banner_layout.setVisibility(View.VISIBLE);
        // Restores the end-of-list state on a recreated view after an earlier response had no
        // lastId.
        if (isCompelete) {
            pslv_meeting.onLoadComplete();
            pslv_meeting.loadMoreView.setText("没有更多会议了");
        }

        //无会议时隐藏banner
        if (conferenceAdapter.getCount() == 0) {
            rl_banner_layout.setVisibility(View.GONE);
            pslv_meeting.loadMoreView.setVisibility(View.GONE);
        } else {
            rl_banner_layout.setVisibility(View.VISIBLE);
            pslv_meeting.loadMoreView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void configViews() {
        // Headers are added before setAdapter below, because older ListView versions reject
        // addHeaderView once an adapter is set. addBanner depends on the same order.
        pslv_meeting.addHeaderView(fl_no_child);
        getBanner();
        vp_binner.setAdapter(bannerViewPagerAdapter);
        point_pager.setViewPager(vp_binner);
        point_pager.setFillColor(getResources().getColor(
                R.color.color_default_blue));
        point_pager.setStrokeColor(0xFFFFFFFF);
        point_pager.setStrokeWidth(DipPxTransformUtil.dip2px(getActivity(), 1));
        point_pager.setPageColor(getResources()
                .getColor(R.color.transplant));

        point_pager.setTimes(5);

        //判断是否为推荐会议
        if (mConfCategoryEntry.getPattern().intValue()==3) {
            // The poster header is added only when the seminar's poster uri is non-null and passes
            // StringUtils.isNotNull.
            SeminarEntry seminarEntry = (SeminarEntry) getArguments().getSerializable("seminar");
            String url=seminarEntry.getSeminarPosterUri();
            if(url!=null && StringUtils.isNotNull(url))
                addBanner(seminarEntry);
        }

        pslv_meeting.setAdapter(conferenceAdapter);
        pslv_meeting.setShadowVisible(false);

        pslv_meeting.setonRefreshListener(new LoadmoreRefreshPinnedListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pslv_meeting.loadMoreView.setVisibility(View.VISIBLE);
                pslv_meeting.moreProgressBar.setVisibility(View.VISIBLE);
                pslv_meeting.loadMoreView.setText("正在加载...");
                // Resets paging to the first page. needClear defers clearing until the response
                // arrives, and isLoading blocks scroll-triggered loads in the meantime.
                isCompelete =false;
                lastId = 0;
                needClear = true;
                isLoading = true;

                getBanner();
                getConferences(0);
            }
        });

        pslv_meeting.setonLoadListener(new LoadmoreRefreshPinnedListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Continues from the stored lastId and also reloads the banners on each page.
                isLoading = true;
                getBanner();
                getConferences(lastId);
            }
        });

        pslv_meeting.setOnScrollListener(this);
    }

    private void getBanner(){
        // Each call creates a new BannerModel with its own callback. On success the callback
        // replaces the banner list contents and redraws the pager; on failure the current banners
        // stay in place.
        bannerModel = new BannerModel();
        bannerModel.putCallback(BannerModel.OnGetBannerListCallback.class, new BannerModel.OnGetBannerListCallback() {
            @Override
            public void whenGetBannerListSuccess(List<BannerEntry> bannerEntries) {
                ConferenceChildFragment.this.bannerEntries.clear();
                ConferenceChildFragment.this.bannerEntries.addAll(bannerEntries);
                bannerViewPagerAdapter.notifyDataSetChanged();

            }

            @Override
            public void whenGetBannerListFailed(String message) {

            }
        });
        bannerModel.getBannerList();
    }

    private void getConferences(int lastId) {
        // Each request gets a fresh model with this fragment as its callback. If the category is
        // null, no request is sent.
        conferenceModel = new ConferenceListModel(getActivity());
        conferenceModel.putCallback(ConferenceListModel.OnGetConferenceListCallback.class,this);
        if (mConfCategoryEntry != null) {
            conferenceModel.getConferenceList(mConfCategoryEntry.getPattern(), mConfCategoryEntry.getTradeId(), mConfCategoryEntry.getSeminarId(), lastId);
        }
    }

    @Override
    public void whenGetConferenceListSuccess(BaseConfList confListData) {
        // Runs once after a refresh or location change, then resets so later pages append.
        if (needClear) {
            needClear = false;
            conferenceAdapter.clearConference();
        }
        isLoading = false;
        // The response is cast to ConferenceList, and its entries are appended in the order
        // received.
        ConferenceList list = (ConferenceList) confListData;
        List<ConferenceEntry> list1 = list.getConferenceEntries();
        if (list1.size() > 0) {
            for (int i = 0; i < list1.size(); i++) {
                conferenceAdapter.addConferenceEntry(list1.get(i));
            }
        }
        pslv_meeting.onLoadComplete();
        // A lastId of "42" makes the next load-more call getConferences(42). An empty or missing
        // lastId marks paging complete and shows the end text instead.
        if (StringUtils.isNotNull(list.getLastId())) {
            lastId = Integer.parseInt(list.getLastId());
        } else {
            isCompelete = true;
            pslv_meeting.loadMoreView.setText("没有更多会议了");
        }

        //无会议时隐藏banner
        if (conferenceAdapter.getCount() == 0) {
            rl_banner_layout.setVisibility(View.GONE);
            pslv_meeting.loadMoreView.setVisibility(View.GONE);
        } else {
            // The seminar poster header starts hidden when the list is empty and is revealed here
            // once rows exist.
            if (linearLayout != null) {
                linearLayout.setVisibility(View.VISIBLE);
            }
            rl_banner_layout.setVisibility(View.VISIBLE);
            pslv_meeting.loadMoreView.setVisibility(View.VISIBLE);
        }
        // Both completion calls run on every success, whether the request came from refresh,
        // load-more or a location change.
        pslv_meeting.onRefreshComplete();
    }

    @Override
    public void whenGetConferenceListFailed() {
        // A response can arrive after the fragment is detached; getActivity is then null and
        // nothing happens. needClear is not reset here, so a later successful response still
        // replaces the rows.
        if(getActivity()!=null){
            isLoading = false;
            pslv_meeting.onLoadComplete();
            pslv_meeting.onRefreshComplete();
            Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes header rows. With 12 rows in the list view, the check passes when
        // position 11 is the last visible one and scrolling has stopped.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                // Both flags must be false, so an in-flight request or a finished list never
                // triggers another load.
                if (isCompelete == false && isLoading == false) {
                    pslv_meeting.onLoad();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Location change resets paging the same way as pull-to-refresh.
            if (intent.getAction().equals("im.huiyijia.app.LOCATION_CHANGE")) {
                // The list may be empty with the banner and load-more view hidden; they are shown
                // again before reloading.
                if (rl_banner_layout.getVisibility() == View.GONE) {
                    rl_banner_layout.setVisibility(View.VISIBLE);
                }
                if (pslv_meeting.loadMoreView.getVisibility() == View.GONE) {
                    pslv_meeting.loadMoreView.setVisibility(View.VISIBLE);
                }
                pslv_meeting.moreProgressBar.setVisibility(View.VISIBLE);
                pslv_meeting.loadMoreView.setText("正在加载...");
                // Same paging reset as pull-to-refresh: the first page is fetched and the old rows
                // are cleared on the response.
                isCompelete = false;
                lastId = 0;
                needClear = true;
                isLoading = true;
                getConferences(0);

                getBanner();
            }
        }
    };

    private BroadcastReceiver mConferenceRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks the adapter as refreshed now, so onResume skips another redraw unless
            // ConferenceListModel.changeTime moves past this time.
            mChangeTime = System.currentTimeMillis();
            conferenceAdapter.notifyDataSetChanged();
        }
    };

    private void addBanner(final SeminarEntry seminarEntry){
        linearLayout = new LinearLayout(getActivity());
        int padding = DipPxTransformUtil.dip2px(getActivity(),15);
        // Header height is a quarter of the screen width plus padding above and below. If the
        // screen width is 1080 and padding is 45, the height is 270 + 90 = 360.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ScreenUtils.getScreenWidth(getActivity()),ScreenUtils.getScreenWidth(getActivity())/4+2*padding);
        linearLayout.setLayoutParams(params);
        SelectableRoundedImageView imageView = new SelectableRoundedImageView(getActivity());
        int width = ScreenUtils.getScreenWidth(getActivity());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
        params1.setMargins(padding,padding,padding,padding);
        imageView.setLayoutParams(params1);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundColor(getResources().getColor(R.color.meet_bg));
        int rad = DipPxTransformUtil.dip2px(getActivity(),1);
        imageView.setCornerRadiiDP(rad,rad,rad,rad);
        linearLayout.addView(imageView);
        pslv_meeting.addHeaderView(linearLayout);
        // Requests an image sized to the space inside the margins at a 4:1 ratio. With width 1080
        // and a 30dp inset of 90, it asks for 990 by 247 (integer division); FIT_XY then stretches
        // the image to fill the view.
        int imageWidth = width - DipPxTransformUtil.dip2px(getActivity(),30);
        Glide.with(getActivity())
                .load(Constant.IMAGE_HOST+ StringUtils.replaceLogoImageUrl2(seminarEntry.getSeminarPosterUri(), imageWidth, imageWidth / 4))
                .error(R.drawable.load_failed)
                .placeholder(R.drawable.loading_seminar)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the seminar link in WebViewActivity, using the seminar name as the title.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", seminarEntry.getSeminarName());
                intent.putExtra("url", seminarEntry.getSeminarLinkUrl());
                startActivity(intent);
                toActivityAnimal();
            }
        });
        // Hidden while there are no conferences; whenGetConferenceListSuccess shows it after rows
        // arrive.
        if(conferenceAdapter==null || conferenceAdapter.getCount() == 0){
            linearLayout.setVisibility(View.GONE);
        }
    }

}
