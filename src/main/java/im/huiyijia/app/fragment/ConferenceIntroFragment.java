/*
 * Shows the introduction page for one conference: its banner, time, place, sponsor, fees and tags,
 * the speakers split into pages of three, and three embedded web pages for description, schedule
 * and tickets, along with like, collect, share, register and map actions. onCreateView binds the
 * views, wires the listeners and, on first creation only, asks ConferenceListModel for the
 * conference; whenSuccess then fills the screen, while whenFailed disables the registration
 * button. The fetched entry is kept in the static ConferenceListModel.mConferenceEntryHashMap and
 * in ConferenceManager. The like and collect callbacks change that cached entry and raise
 * ConferenceListModel.changeTime, which onResume compares with mChangeTime to refresh the like,
 * collect and registration controls. A broadcast receiver, registered in onResume and removed in
 * onPause, redraws the registration button when ticket results arrive.
 */
package im.huiyijia.app.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.BaiduMapActivity;
import im.huiyijia.app.activity.BaseFragmentActivity;
import im.huiyijia.app.activity.ConferenceSignUpActivity;
import im.huiyijia.app.activity.WebViewActivity;
import im.huiyijia.app.adapter.MyFragmentPageAadpter;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.manage.ConferenceManager;
import im.huiyijia.app.manage.HonoredGuestManager;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.SpeakerEntry;
import im.huiyijia.app.ui.LineFeedViewGroup;
import im.huiyijia.app.util.DipPxTransformUtil;
import im.huiyijia.app.util.LG;
import im.huiyijia.app.util.ScreenUtils;
import im.huiyijia.app.util.ShareUtils;
import im.huiyijia.app.util.StringUtils;
import im.huiyijia.app.util.SysUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 会议简介
 * 
 */
@SuppressLint("JavascriptInterface")
public class ConferenceIntroFragment extends Fragment implements
		View.OnClickListener, ConferenceListModel.OnGetConfInfomationCallback, ViewPager.OnPageChangeListener,
		View.OnTouchListener {
	private static final String TAG = ConferenceIntroFragment.class.getName();
	/**
	 * Page name reported to MobclickAgent in both onResume and onPause, so the start and end calls
	 * share one key.
	 */
	private static final String NAME_UMENG = "会议简介";

	/**
	 * The hosting activity, cast in onCreateView. The code relies on it for the progress dialog,
	 * toasts and transitions, so the fragment must be placed in a BaseFragmentActivity or the cast
	 * fails.
	 */
	private BaseFragmentActivity mActivity;
	/**
	 * Model used only for the initial information fetch, with this fragment registered as its
	 * callback. Like and collect requests create their own model instances instead.
	 */
	private ConferenceListModel mModel;
	private MyFragmentPageAadpter mAdapter;

	// 会议
	@Bind(R.id.conference_img)
	ImageView conference_img;
	@Bind(R.id.conference_name)
	TextView conference_name;
	@Bind(R.id.conference_time)
	TextView conference_time;
	@Bind(R.id.conference_address)
	TextView conference_address;
	@Bind(R.id.sponsor_logo)
	ImageView sponsor_logo;
	@Bind(R.id.sponsor_name)
	TextView sponsor_name;
	@Bind(R.id.ll_conference_speaker)
	LinearLayout ll_conference_speaker;
	@Bind(R.id.view_pager)
	ViewPager view_pager;
	@Bind(R.id.conference_attend_count)
	TextView conference_attend_count;
	@Bind(R.id.conference_charge)
	TextView conference_charge;
	@Bind(R.id.conference_trade_name)
	TextView conference_trade_name;
	@Bind(R.id.conference_type)
	TextView conference_type;
	@Bind(R.id.tags_group)
	LineFeedViewGroup tags_group;
	@Bind(R.id.conference_mobile)
	TextView conference_mobile;

	@Bind(R.id.conference_like)
	CheckBox conference_like;
	@Bind(R.id.chb_collect)
	CheckBox chb_collect;
	@Bind(R.id.tv_share)
	TextView tv_share;

	@Bind(R.id.btn_registration)
	TextView btn_registration;

	// html 中间加载layout;
	@Bind(R.id.conference_schedule_layout)
	LinearLayout conference_schedule_layout;
	@Bind(R.id.wb_conference_ticket)
	WebView wb_conference_ticket;
	@Bind(R.id.conference_ticket_layout)
	LinearLayout conference_ticket_layout;
	
	
	/**
	 * Holds one dot per speaker page, indexed like the pager pages, so onPageSelected checks the
	 * dot at the selected index. It stays null when the conference has no speakers.
	 */
	private List<RadioButton> mRadioList;
	@Bind(R.id.pager_point)
	RadioGroup pager_point;
	@Bind(R.id.conference_descript)
	WebView conference_descript;
	@Bind(R.id.conference_descript_layout)
	LinearLayout conference_descript_layout;
	@Bind(R.id.tv_webview_info)
	TextView tv_webview_info;
	/**
	 * Full address of the description page. whenSuccess sets it, and the tv_webview_info click
	 * passes it to WebViewActivity; it stays null while no description exists.
	 */
	private String url;
	@Bind(R.id.wb_conference_schedule)
	WebView web_conference_schedule;
	

	/**
	 * Root view kept across view recreation, so the layout is inflated only once per fragment
	 * instance. onCreateView rebinds the fields to it each time.
	 */
	private View mView;

	/**
	 * Set on the first onCreateView, so the conference is fetched once per fragment instance
	 * rather than each time the view is recreated.
	 */
	private boolean isGetConference = false;
	/**
	 * Time of the last sync with the cached entry. onResume refreshes only when
	 * ConferenceListModel.changeTime is later than this value, and then moves it forward to now.
	 */
	private long mChangeTime = 0;

	/**
	 * Map parameters filled in whenSuccess and read by the address click handler. They are still
	 * null if the address is tapped before the fetch succeeds.
	 */
	private String location;
	private String title;
	private String content;

	private int webDefaultHeight = 0;
	int si = 1;

	/**
	 * Stores the id in the arguments bundle rather than a field, so the framework keeps it when it
	 * recreates the fragment. getConfId reads it back.
	 */
	public static ConferenceIntroFragment getInstance(long confId) {
		ConferenceIntroFragment fragmentIntro = new ConferenceIntroFragment();
		Bundle arg = new Bundle();
		arg.putLong("confId", confId);
		fragmentIntro.setArguments(arg);
		return fragmentIntro;
	}

	/**
	 * Reads the id from the arguments, which exist only when the instance came from getInstance;
	 * otherwise getArguments gives nothing to read from.
	 */
	public long getConfId() {
		return this.getArguments().getLong("confId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the previously inflated root when the fragment's view is recreated, so content
		// already filled in by whenSuccess is kept.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_conference_info_intro,
					null);
		}
		// Binding must run before initView or any field access, because every @Bind field is null
		// until it does.
		ButterKnife.bind(this, mView);
		mActivity = (BaseFragmentActivity) getActivity();
		mModel = new ConferenceListModel(getActivity());
		// Registers the information callback before initVal starts the request, so the result can
		// be delivered to whenSuccess or whenFailed.
		mModel.putCallback(ConferenceListModel.OnGetConfInfomationCallback.class, this);
		initView();
		webDefaultHeight = ScreenUtils.getScreenHeight(getActivity())
				- DipPxTransformUtil.dip2px(getActivity(), 48.0f) * 2;
		// The description area starts at wrap-content height; mWebHandler later fixes it at 1000
		// pixels after a page load.
		conference_descript_layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// mChangeTime is stamped just before the first fetch. Any changeTime set earlier therefore
		// does not trigger an extra refresh in the following onResume.
		if (!isGetConference) {
			mChangeTime = System.currentTimeMillis();
			isGetConference = true;
			initVal();
		}
		return mView;
	}

	private void initView() {
		ScreenUtils.getScreenWidth(mActivity);
		// The banner spans the full width and takes its height from its content, while the speaker
		// pager gets a fixed height of 500 pixels.
		conference_img.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		view_pager.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,500));
				
		tv_webview_info.setOnClickListener(this);
		conference_like.setOnClickListener(this);
		chb_collect.setOnClickListener(this);
		tv_share.setOnClickListener(this);

		view_pager.setOnPageChangeListener(this);
		conference_address.setOnClickListener(this);
		conference_descript.setOnTouchListener(this);
		// Each of the three web views gets wide-viewport and overview mode, so a page laid out for
		// a wider screen is zoomed out to fit the view's width.
		WebSettings setting = conference_descript.getSettings();
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		// This listener returns true for every event, so touches stop here and the page itself
		// does not react to them. The schedule and ticket views below repeat the same pattern.
		conference_descript.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		web_conference_schedule.setOnTouchListener(this);
		WebSettings setting1 = web_conference_schedule.getSettings();
		setting1.setUseWideViewPort(true);
		setting1.setLoadWithOverviewMode(true);
		web_conference_schedule.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
			
		});
		/**
		 * 会议门票
		 */
		wb_conference_ticket.setOnTouchListener(this);
		WebSettings setting2 = wb_conference_ticket.getSettings();
		setting2.setUseWideViewPort(true);
		setting2.setLoadWithOverviewMode(true);
		wb_conference_ticket.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
			
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The three web views are resumed alongside the fragment, matching the pause calls in
		// onPause.
		conference_descript.onResume();
		web_conference_schedule.onResume();
		wb_conference_ticket.onResume();
		MobclickAgent.onPageStart(NAME_UMENG);
		// 判断状态是否改变
		if (ConferenceListModel.changeTime > mChangeTime) {
			mChangeTime = System.currentTimeMillis();
			// The like and collect callbacks raise changeTime only after updating this cached
			// entry, so the entry read here carries their latest like and collect state.
			ConferenceEntry conferenceEntry = ConferenceListModel.mConferenceEntryHashMap
					.get(getConfId());
			// 点赞和收藏
			conference_like.setChecked(conferenceEntry.isLike());
			chb_collect.setChecked(conferenceEntry.isCollect());
			int likeCount = conferenceEntry.getUpvoteNum();
			// Counts above 1000 are shown in thousands using integer division. For example, 2500
			// becomes 2K+ and 1999 becomes 1K+, while exactly 1000 still shows as 1000.
			if (likeCount > 1000) {
				conference_like.setText(likeCount / 1000 + "K+");
			} else {
				conference_like.setText(String.valueOf(likeCount));
			}
			// 根据会议状态，显示报名进度
			initBtnRegistration(conferenceEntry);
		}
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("im.huiyijia.app.TICKET_CREATED");
		filter.addAction("im.huiyijia.app.TICKET_CREATED_FAILED");
		// This registration pairs with unregisterReceiver in onPause. Moving either call to
		// another callback can register the receiver twice or unregister it when it is not
		// registered.
		getActivity().registerReceiver(receiver, filter);
	}
	/**
	 * Receives ticket result broadcasts only while the fragment is resumed, and redraws the
	 * registration button from the cached entry. Both actions are handled identically.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {// 广播接受者

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			ConferenceEntry conferenceEntry = ConferenceListModel.mConferenceEntryHashMap
					.get(getConfId());

			if (action.equals("im.huiyijia.app.TICKET_CREATED_FAILED")) {
				initBtnRegistration(conferenceEntry);
			} else if (action.equals("im.huiyijia.app.TICKET_CREATED")) {
				initBtnRegistration(conferenceEntry);
			}
		}
	};

	/**
	 * Runs two seconds after any of the three pages finishes loading, as queued by the
	 * WebViewClient classes below. The getActivity check skips the work once the fragment is
	 * detached. It then fixes the description area at 1000 pixels high and lets the schedule and
	 * ticket areas wrap their content.
	 */
	private Handler mWebHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (getActivity() != null) {
				int cHeight = conference_descript.getContentHeight();
				DipPxTransformUtil.dip2px(mActivity, cHeight);
				si++;
				conference_descript_layout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1000));
				conference_schedule_layout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				conference_ticket_layout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	};

	/**
	 * Sets the button in two passes. The first pass decides open versus closed, where closed means
	 * ended or full; the second pass applies the user's attendance state and overrides the first.
	 * For example, an open conference with getUserAttend() == 2 shows "under review" and cannot be
	 * clicked. Any value other than 1, 2 or 3 keeps the first pass's result.
	 */
	private void initBtnRegistration(ConferenceEntry conferenceEntry) {
		if (conferenceEntry.isEnd() || conferenceEntry.isFull()) {
			btn_registration.setClickable(false);
			btn_registration.setText("报名已截止");
			btn_registration.setBackgroundResource(R.drawable.btn_enable_false);
		} else {
			btn_registration.setClickable(true);
			btn_registration.setText(R.string.registration);
			btn_registration.setBackgroundResource(R.drawable.btn_green_bg);
			// setOnClickListener also makes the view clickable, so the attendance checks below,
			// which set clickable to false, must come after it.
			btn_registration.setOnClickListener(this);
		}

		// 用户是否已经报名
		if (conferenceEntry.getUserAttend() == 1) {
			btn_registration.setClickable(false);
			btn_registration.setText("已报名");
			btn_registration.setBackgroundResource(R.drawable.btn_enable_false);
		} else if (conferenceEntry.getUserAttend() == 2) {
			btn_registration.setClickable(false);
			btn_registration.setText("审核中");
			btn_registration.setBackgroundResource(R.drawable.btn_enable_false);
		} else if (conferenceEntry.getUserAttend() == 3) {
			btn_registration.setClickable(false);
			btn_registration.setText("审核未通过");
			btn_registration.setBackgroundResource(R.drawable.btn_enable_false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the web views and ends the analytics page that onResume started.
		conference_descript.onPause();
		web_conference_schedule.onPause();
		wb_conference_ticket.onPause();
		MobclickAgent.onPageEnd(NAME_UMENG);
		// 解除注册
		this.getActivity().unregisterReceiver(receiver);
	}

	/**
	 * Shows the activity's progress dialog, which whenSuccess or whenFailed cancels, then requests
	 * the conference by the id from the arguments.
	 */
	private void initVal() {
		mActivity.showPd();
		mModel.putCallback(ConferenceListModel.OnGetConfInfomationCallback.class, this);
		mModel.getConferenceInformation(getConfId());
	}

	@Override
	public void whenSuccess(ConferenceEntry conferenceEntry) {
		// Drops a response that arrives while the activity is finishing, so a late result does not
		// touch a closing screen.
		if (!mActivity.isFinishing()) {
			mActivity.cancelPd();
			// Caches the entry by its id for onResume, the receiver, sharing and the like and
			// collect callbacks. It is also handed to ConferenceManager for registration and the
			// like count.
			ConferenceListModel.mConferenceEntryHashMap.put(
					conferenceEntry.getConfId(), conferenceEntry);
			location = conferenceEntry.getConfLocation();
			title = "会议地址";
			content = conferenceEntry.getConfName();
			ConferenceManager.setmEntry(conferenceEntry);
			
			// 会议banner
			int screenWidth = ScreenUtils.getScreenWidth(getActivity());
			Glide.with(mActivity)
	        .load(Constant.IMAGE_HOST + StringUtils.replaceLogoImageUrl(conferenceEntry.getLogoPath(),screenWidth,screenWidth *2/5))
			.error(R.drawable.default_logo)
			.placeholder(R.drawable.default_logo)
	        .into(conference_img);
			conference_name.setText(conferenceEntry.getConfName());
			// Keeps the first 16 characters of both the start and end time strings. Each must be
			// at least that long, since subSequence throws otherwise.
			conference_time.setText(conferenceEntry.getStartTime().subSequence(
					0, 16)
					+ "~"
					+ conferenceEntry.getEndTime().subSequence(0, 16));
			conference_address.setText(conferenceEntry.getFullAddress());

			// 主办方
			Glide.with(mActivity)
	        .load(Constant.IMAGE_HOST + StringUtils.replaceLogoImageUrl(conferenceEntry
							.getSponsorLogo()))
	        .into(sponsor_logo);
			sponsor_name.setText(conferenceEntry.getSponsorName());
			// 参加人数
			conference_attend_count.setText(conferenceEntry.getAttendMax()
					+ "人(已报名" + conferenceEntry.getAttendCount() + "人)");
			// 费用
			conference_charge
					.setText(conferenceEntry.getCharge() <= 0 ? "免费"
							: (conferenceEntry.getCharge() + "元/人"));
			conference_trade_name.setText(conferenceEntry.getTradeName());
			conference_type.setText(conferenceEntry.getConferenceName());
			conference_mobile.setText(conferenceEntry.getMobile());
			// 标签
			tags_group.removeAllViews();
			// Tags are separated by single spaces, and each piece gets its own inflated tag view;
			// two spaces in a row yield an empty piece and so an empty tag. The removal above
			// stops a repeated call from duplicating the tags.
			String tags = conferenceEntry.getTags();
			if (tags != null && tags.length() != 0) {
				String[] tagArray = tags.split(" ");
				for (int i = 0; i < tagArray.length; i++) {
					View v = mActivity.getLayoutInflater().inflate(
							R.layout.item_tags_text, null);
					((TextView) v.findViewById(R.id.text)).setText(tagArray[i]);
					tags_group.addView(v);
				}
			}
			// 点赞和收藏
			if (conferenceEntry.isLike()) {
				conference_like.setChecked(true);
			} else {
				conference_like.setChecked(false);
			}
			int likeCount = conferenceEntry.getUpvoteNum();
			if (likeCount > 1000) {
				conference_like.setText(likeCount / 1000 + "K+");
			} else {
				conference_like.setText(String.valueOf(likeCount));
			}
			if (conferenceEntry.isCollect()) {
				chb_collect.setChecked(true);
			} else {
				chb_collect.setChecked(false);
			}

			// 根据会议状态，显示报名进度
			initBtnRegistration(conferenceEntry);

			// With no speakers, the pager area and the speaker section are hidden. Otherwise the
			// speaker list is cut into pages of three, each shown by its own
			// ConferenceHonoredGuestFragment.
			int speakerCount = conferenceEntry.getSpeakerCount();
			if (speakerCount == 0) {
				mView.findViewById(R.id.view_pager_layout).setVisibility(
						View.GONE);
				ll_conference_speaker.setVisibility(View.GONE);

			} else {
				List<SpeakerEntry> mList = conferenceEntry.getSpeakerList();
				HonoredGuestManager.setList(mList);
				List<Fragment> mFragmentList = new ArrayList<Fragment>();
				List<SpeakerEntry> l;
				// For example, seven speakers give j = 0, 3 and 6, which means pages of 3, 3 and 1
				// speakers and three pager dots.
				for (int j = 0; j < mList.size(); j += 3) {
					l = new ArrayList<SpeakerEntry>();
					for (int i = j; i < mList.size() && i < j + 3; i++) {
						l.add(mList.get(i));
					}
					ConferenceHonoredGuestFragment f = new ConferenceHonoredGuestFragment();
					f.setmList(l);
					mFragmentList.add(f);
				}
				// Uses the child fragment manager because the pages live inside this fragment.
				mAdapter = new MyFragmentPageAadpter(
						getChildFragmentManager(), mFragmentList);
				view_pager.setAdapter(mAdapter);

				// RadioButton初始化
				mRadioList = new ArrayList<RadioButton>();
				// Old dots are removed before one dot per page is added, so the number of dots
				// matches the number of pages.
				pager_point.removeAllViews();
				RadioButton mRadioButton;
				for (int i = 0; i < mFragmentList.size(); i++) {
					mRadioButton = initRadioButton();
					mRadioList.add(mRadioButton);
					pager_point.addView(mRadioButton);
				}
				// Checks the first dot and shows the first page. This needs at least one page,
				// which means a non-empty speaker list.
				mRadioList.get(0).setChecked(true);
				view_pager.setCurrentItem(0);
			}

			//会议介绍
			LG.e(ConferenceIntroFragment.class, "","会议介绍："+conferenceEntry.getDescriptNew());
			LG.e(ConferenceIntroFragment.class, "","会议日程："+conferenceEntry.getConfScheduleNew());
			LG.e(ConferenceIntroFragment.class, "","会议门票："+conferenceEntry.getConfTicketNew());
			// A null or empty description hides both the embedded page and the link that opens it
			// full screen. Otherwise both are shown, and url keeps the address for that link.
			if (conferenceEntry.getDescriptNew() == null || conferenceEntry.getDescriptNew().length() == 0) {
				conference_descript_layout.setVisibility(View.GONE);
				tv_webview_info.setVisibility(View.GONE);
				
			} else {
				conference_descript_layout.setVisibility(View.VISIBLE);
				tv_webview_info.setVisibility(View.VISIBLE);
				url = Constant.HTML_HOST + conferenceEntry.getDescriptNew();
				String descUrl = Constant.HTML_HOST + conferenceEntry.getDescriptNew();
				conference_descript.loadUrl(descUrl);
				// This client's onPageFinished queues mWebHandler to resize the layouts, and an
				// SSL error hides the view.
				conference_descript.setWebViewClient(new MyWebViewClient());
			}
			
			//会议日程
			if (StringUtils.isNotNull(conferenceEntry.getConfScheduleNew())) {
				conference_schedule_layout.setVisibility(View.VISIBLE);
				String scheduleUrl = Constant.HTML_HOST + conferenceEntry.getConfScheduleNew();
				web_conference_schedule.loadUrl(scheduleUrl);
				web_conference_schedule.setWebViewClient(new MyWebViewClient1());
			}else{
				conference_schedule_layout.setVisibility(View.GONE);
			}
			
			//会议门票
			if (StringUtils.isNotNull(conferenceEntry.getConfTicketNew())) {
				conference_ticket_layout.setVisibility(View.VISIBLE);
				String ticketUrl = Constant.HTML_HOST + conferenceEntry.getConfTicketNew();
				wb_conference_ticket.loadUrl(ticketUrl);
				wb_conference_ticket.setWebViewClient(new MyWebViewClient2());
			}else{
				conference_ticket_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds one pager dot as a 10dp square with 5dp side margins, taken from dimension resources.
	 * The default radio mark is replaced by a transparent color, and the look comes from the
	 * radio_button_pager_point background.
	 */
	private RadioButton initRadioButton() {
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.layout_dpi_10dp),
				getResources().getDimensionPixelSize(R.dimen.layout_dpi_10dp));
		params.setMargins(
				getResources().getDimensionPixelSize(R.dimen.margin_dpi_5dp),
				0,
				getResources().getDimensionPixelSize(R.dimen.margin_dpi_5dp), 0);

		RadioButton mRadioButton = new RadioButton(mActivity);
		mRadioButton.setLayoutParams(params);
		mRadioButton.setButtonDrawable(R.color.transparent);
		mRadioButton.setBackgroundResource(R.drawable.radio_button_pager_point);

		return mRadioButton;
	}

	@Override
	public void whenFailed(String message) {
		// On a failed fetch, the registration button is disabled while the other views keep their
		// layout defaults.
		if (!mActivity.isFinishing()) {
			mActivity.cancelPd();
			mActivity.toastShort(message);
			btn_registration.setClickable(false);
			btn_registration.setBackgroundResource(R.drawable.btn_enable_false);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The range check stops an out-of-range page index from throwing on the dot list.
		if (position < mRadioList.size() && position >= 0) {
			mRadioList.get(position).setChecked(true);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			((ViewGroup) mView.findViewById(R.id.scrollview))
					.requestDisallowInterceptTouchEvent(false);
		} else {
			((ViewGroup) mView.findViewById(R.id.scrollview))
					.requestDisallowInterceptTouchEvent(true);
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		// Registration passes the entry held by ConferenceManager, which whenSuccess set, on to
		// ConferenceSignUpActivity.
		if (v.getId() == R.id.btn_registration) {
			Intent intent = new Intent(mActivity,
					ConferenceSignUpActivity.class);
			intent.putExtra("conference",
					ConferenceManager.getmEntry());
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);

		} else if (v.getId() == R.id.conference_like) {
			// The shown count is moved by one from the entry's stored count before the server
			// answers, using the same thousands format. For example, a stored 1000 that is liked
			// shows 1K+. The callbacks then update the stored count or restore the text.
			ConferenceEntry conferenceEntry = ConferenceManager.getmEntry();
			int likeCount = conferenceEntry.getUpvoteNum();

			// The checkbox has already toggled when onClick runs, so its new state decides whether
			// to like or unlike; the collect branch below works the same way.
			if (conference_like.isChecked()) {
				like();
				likeCount++;
				if (likeCount > 1000) {
					conference_like.setText(likeCount / 1000 + "K+");
				} else {
					conference_like.setText(String.valueOf(likeCount));
				}
			} else {
				likeCount--;
				if (likeCount > 1000) {
					conference_like.setText(likeCount / 1000 + "K+");
				} else {
					conference_like.setText(String.valueOf(likeCount));
				}
				unLike();
			}
		} else if (v.getId() == R.id.chb_collect) { // 收藏
			if (chb_collect.isChecked()) {
				collect();
			} else {
				unCollect();
			}
		} else if (v.getId() == R.id.tv_share) { // 分享到微信
			// Sharing reads the entry from the static cache, not from ConferenceManager.
			share(ConferenceListModel.mConferenceEntryHashMap.get(getConfId()));
		}else if (v.getId() == R.id.tv_webview_info) {
			// Opens the description page full screen, using the address stored in url.
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("title", "会议介绍");
			intent.putExtra("url", url);
			startActivity(intent);
			mActivity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} else if (v.getId() == R.id.conference_address) {

			// If the package checked by SysUtils.isAvilible is installed, a bdapp intent URI built
			// from location, title and content opens a marker there. Otherwise, BaiduMapActivity
			// receives the same three values as extras.
			if (SysUtils.isAvilible(getActivity(), "com.baidu.BaiduMap")) {
				// 传入指定应用包名
				Intent intent = null;
				try {
					intent = Intent
							.getIntent("intent://map/marker?location="
									+ location + "&title=" + title
									+ "&content=" + content
									+ "&src=会议家#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), BaiduMapActivity.class);
				intent.putExtra("location", location);
				intent.putExtra("title", title);
				intent.putExtra("content", content);
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	/**
	 * Shows a bottom-aligned dialog as wide as the screen, offering cancel and two share options.
	 * Each share option passes the given entry and a SHARE_MEDIA target to ShareUtils, then closes
	 * the dialog.
	 */
	private void share(final ConferenceEntry conferenceEntry) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.dialog_share, null);
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogAnimation);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ScreenUtils.getScreenWidth(getActivity());
		window.setAttributes(lp);
		window.setContentView(view);
		dialog.show();
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView weixin_chat = (TextView) view.findViewById(R.id.weixin_chat);
		TextView weixin_moment = (TextView) view
				.findViewById(R.id.weixin_moment);

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		weixin_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.share(getActivity(), SHARE_MEDIA.WEIXIN,
						conferenceEntry);
				dialog.dismiss();
			}
		});
		weixin_moment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.share(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE,
						conferenceEntry);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Sends a collect request through a new model instance with its own callback. On success, the
	 * cached entry is marked collected and changeTime is raised so onResume refreshes. On failure,
	 * the checkbox is set back to unchecked.
	 */
	private void collect() {
		ConferenceListModel conferenceListModel = new ConferenceListModel(
				getActivity());
		conferenceListModel.putCallback(
				ConferenceListModel.OnCollectConferenceCallback.class,
				new ConferenceListModel.OnCollectConferenceCallback() {

					@Override
					public void whenCollectSuccess() {
						Toast.makeText(getActivity(), "收藏成功",
								Toast.LENGTH_SHORT).show();
						ConferenceListModel.mConferenceEntryHashMap.get(
								getConfId()).setCollect(true);
						ConferenceListModel.changeTime = System
								.currentTimeMillis();
					}

					@Override
					public void whenCollectFailed(String message) {
						mActivity.hasErrorNeedToast(R.string.message_collect_error);
						chb_collect.setClickable(true);
						chb_collect.setChecked(false);
					}
				});
		conferenceListModel.collectConference(String.valueOf(getConfId()));
	}

	/**
	 * Works like collect in reverse. On success, the cached entry is marked not collected and
	 * changeTime is raised. On failure, the checkbox is set back to checked and the server message
	 * is shown too.
	 */
	private void unCollect() {
		ConferenceListModel conferenceListModel = new ConferenceListModel(
				getActivity());
		conferenceListModel.putCallback(
				ConferenceListModel.OnCollectConferenceCallback.class,
				new ConferenceListModel.OnCollectConferenceCallback() {

					@Override
					public void whenCollectSuccess() {
						Toast.makeText(getActivity(), "取消收藏成功",
								Toast.LENGTH_SHORT).show();
						chb_collect.setClickable(true);
						ConferenceListModel.mConferenceEntryHashMap.get(
								getConfId()).setCollect(false);
						ConferenceListModel.changeTime = System
								.currentTimeMillis();
					}

					@Override
					public void whenCollectFailed(String message) {
						mActivity.hasErrorNeedToast(R.string.message_collect_error);
						chb_collect.setClickable(true);
						chb_collect.setChecked(true);
						Toast.makeText(getActivity(), message,
								Toast.LENGTH_SHORT).show();
					}
				});
		conferenceListModel.unCollectConference(String.valueOf(getConfId()));
	}

	/**
	 * On success, the cached entry's count goes up by one, it is marked liked and changeTime is
	 * raised. On failure, the checkbox is unchecked and the text is reset from ConferenceManager's
	 * entry.
	 */
	private void like() {
		ConferenceListModel conferenceListModel = new ConferenceListModel(
				getActivity());
		conferenceListModel.putCallback(
				ConferenceListModel.OnLikeConferenceCallback.class,
				new ConferenceListModel.OnLikeConferenceCallback() {
					@Override
					public void whenLikeSuccess() {
						conference_like.setClickable(true);
						Toast.makeText(getActivity(), "点赞成功",
								Toast.LENGTH_SHORT).show();
						ConferenceEntry conferenceEntry = ConferenceListModel.mConferenceEntryHashMap
								.get(getConfId());
						conferenceEntry.setUpvoteNum(conferenceEntry
								.getUpvoteNum() + 1);
						conferenceEntry.setLike(true);
						ConferenceListModel.changeTime = System
								.currentTimeMillis();
					}

					@Override
					public void whenLikeFailed() {
						conference_like.setClickable(true);
						conference_like.setChecked(false);
						conference_like.setText(StringUtils.countText(ConferenceManager.getmEntry().getUpvoteNum()));
						Toast.makeText(getActivity(), "点赞失败，请检查网络后再试",
								Toast.LENGTH_SHORT).show();
					}
				});
		conferenceListModel.likeConference(getConfId());
	}

	/**
	 * Works like like in reverse. Success lowers the cached count by one and clears the liked
	 * flag. Failure re-checks the box and restores the text from ConferenceManager's entry.
	 */
	private void unLike() {
		ConferenceListModel conferenceListModel = new ConferenceListModel(
				getActivity());
		conferenceListModel.putCallback(
				ConferenceListModel.OnLikeConferenceCallback.class,
				new ConferenceListModel.OnLikeConferenceCallback() {
					@Override
					public void whenLikeSuccess() {
						conference_like.setClickable(true);
						ConferenceEntry conferenceEntry = ConferenceListModel.mConferenceEntryHashMap
								.get(getConfId());
						conferenceEntry.setUpvoteNum(conferenceEntry
								.getUpvoteNum() - 1);
						conferenceEntry.setLike(false);
						ConferenceListModel.changeTime = System
								.currentTimeMillis();
					}

					@Override
					public void whenLikeFailed() {
						conference_like.setClickable(true);
						conference_like.setChecked(true);
						conference_like.setText(StringUtils.countText(ConferenceManager.getmEntry().getUpvoteNum()));
						Toast.makeText(getActivity(), "取消点赞失败，请检查网络后再试",
								Toast.LENGTH_SHORT).show();
					}
				});
		conferenceListModel.unLikeConference(getConfId());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the three web views when the fragment is destroyed.
		conference_descript.destroy();
		web_conference_schedule.destroy();
		wb_conference_ticket.destroy();
		
	}

	/**
	 * Client for the description page; onPageFinished queues the delayed layout adjustment. On an
	 * SSL error, the default handling in super cancels the load, and the view with the failing id
	 * is hidden. For the description, its full-screen link is hidden as well.
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mWebHandler.sendEmptyMessageDelayed(1, 2000);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
			switch (view.getId()) {
			case R.id.conference_descript:
				conference_descript.setVisibility(View.GONE);
				tv_webview_info.setVisibility(View.GONE);
				break;
			case R.id.wb_conference_schedule:
				web_conference_schedule.setVisibility(View.GONE);
				break;
			case R.id.wb_conference_ticket:
				wb_conference_ticket.setVisibility(View.GONE);
			default:
				break;
			}
		}

	}
	
	/**
	 * Client for the schedule page, with the same delayed layout adjustment; the schedule view is
	 * hidden on an SSL error.
	 */
	class MyWebViewClient1 extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mWebHandler.sendEmptyMessageDelayed(1, 2000);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
			web_conference_schedule.setVisibility(View.GONE);
		}

		}
	/**
	 * Client for the ticket page, the same as the schedule client except that it hides the ticket
	 * view.
	 */
	class MyWebViewClient2 extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mWebHandler.sendEmptyMessageDelayed(1, 2000);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
			wb_conference_ticket.setVisibility(View.GONE);
		}
		}

}
