/*
 * Shows a conference's guest list and its paged attendee list as two collapsible sections that
 * hide each other when opened. The view is built, both lists are requested from
 * ConferenceListModel, and the model answers through this fragment's callback methods. The flags
 * isRefresh, isLoading and isCompelete, together with lastId, are shared by pull-to-refresh,
 * scroll-to-load, the public refresh() and a broadcast receiver. These decide whether a reply
 * replaces or extends the attendee adapter, and whether more pages may be requested. The receiver
 * is registered only between onResume and onPause.
 */
package im.huiyijia.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.ConferenceInfoActivity;
import im.huiyijia.app.activity.HonoredGuestInfoActivity;
import im.huiyijia.app.activity.SceneActivity;
import im.huiyijia.app.adapter.AttendeeAdapter;
import im.huiyijia.app.adapter.ParticipantsAdapter;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.entry.AttendeeEntry;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.SpeakerEntry;
import im.huiyijia.app.ui.LoadmoreRefreshPinnedListView;

import java.util.List;

public class ConferenceParticipantsFragment extends Fragment implements
		View.OnClickListener, ConferenceListModel.OnGetSpeakerListCallback,
		ConferenceListModel.OnGetAttendeeListCallback,
		AbsListView.OnScrollListener {
	private static final String NAME_UMENG = "参会人员";
	private static final int TYPE_SCENE = 1;
	private static final int TYPE_CONFERENCE_INFO = 2;
	private View mView;
	private LinearLayout honored_guest_title;
	private LinearLayout participants_title;
	private TextView honored_guest_text;
	private TextView participants_text;
	private ImageView honored_guest_img;
	private ImageView participants_img;
	private ListView honored_guest_list;
	private LoadmoreRefreshPinnedListView attendee_list;
	private ParticipantsAdapter mPAdapter;
	private AttendeeAdapter mAAdapter;
	private ConferenceEntry mConferenceEntry;
	private ConferenceListModel mModel;
	private int type;
	private boolean isRefresh = false;
	private boolean isLoading = false;
	private boolean isCompelete = false;
	private String lastId;
	private RotateAnimation rotateAnimation;

	/**
	 * Passes the entry through the arguments bundle so it is restored when the system recreates
	 * the fragment; the key must match the one read in onCreate.
	 */
	public static ConferenceParticipantsFragment getInstance(
			ConferenceEntry conferenceEntry) {
		ConferenceParticipantsFragment fg = new ConferenceParticipantsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("conferenceEntry", conferenceEntry);
		fg.setArguments(bundle);
		return fg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mConferenceEntry = (ConferenceEntry) getArguments().getSerializable(
				"conferenceEntry");
		// type is chosen by the host activity's class and stays 0 for any other host.
		if (getActivity() instanceof SceneActivity) {
			type = TYPE_SCENE;
		} else if (getActivity() instanceof ConferenceInfoActivity) {
			type = TYPE_CONFERENCE_INFO;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused, but initView and initVal still run on every call,
		// so each view creation rewires listeners, builds a new model and reissues both requests.
		if (mView == null) {
			mView = inflater.inflate(
					R.layout.fragment_conference_info_participants, null);
		}
		initView();
		initVal();
		return mView;
	}

	private void initView() {
		rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
				getActivity(), R.anim.reverse_anim);
		honored_guest_title = (LinearLayout) mView
				.findViewById(R.id.honored_guest_title);
		participants_title = (LinearLayout) mView
				.findViewById(R.id.participants_title);
		honored_guest_text = (TextView) mView
				.findViewById(R.id.honored_guest_text);
		participants_text = (TextView) mView
				.findViewById(R.id.participants_text);
		honored_guest_img = (ImageView) mView
				.findViewById(R.id.honored_guest_img);
		participants_img = (ImageView) mView.findViewById(R.id.participants_img);
		honored_guest_list = (ListView) mView
				.findViewById(R.id.honored_guest_list);
		attendee_list = (LoadmoreRefreshPinnedListView) mView
				.findViewById(R.id.attendee_list);
		honored_guest_title.setOnClickListener(this);
		participants_title.setOnClickListener(this);
		// Pull-to-refresh is ignored while a page load is running; it clears lastId so the request
		// starts again from the first page.
		attendee_list
				.setonRefreshListener(new LoadmoreRefreshPinnedListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (!isLoading) {
							Log.v("状态", "这是刷新");
							isRefresh = true;
							isLoading = false;
							isCompelete = false;
							lastId = null;
							getAttendeeList(lastId, "10");
						}
					}
				});
		// Scroll loading is ignored while a refresh is pending and continues from the lastId saved
		// by the previous successful reply.
		attendee_list
				.setonLoadListener(new LoadmoreRefreshPinnedListView.OnLoadListener() {
					@Override
					public void onLoad() {
						if (!isRefresh) {
							Log.v("状态", "这是加载");
							isLoading = true;
							isRefresh = false;
							getAttendeeList(lastId, "10");
						}
					}
				});
		// The load-more footer starts hidden and is shown only after a reply decides more pages
		// may exist.
		attendee_list.loadMoreView.setVisibility(View.GONE);
		attendee_list.setOnScrollListener(this);
		honored_guest_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Reads the speaker from the guest adapter, so it relies on
				// whenGetSpeakerListSuccess having set mPAdapter before any item can be clicked.
				SpeakerEntry entry = (SpeakerEntry) mPAdapter.getItem(position);
				Intent mIntent = new Intent(getActivity(),
						HonoredGuestInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("speakerid", entry.getSpeakerid());
				mIntent.putExtras(bundle);
				startActivity(mIntent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
	}

	/**
	 * Registers for the speaker callback before requesting speakers, then starts the first
	 * attendee page the same way a refresh does.
	 */
	private void initVal() {
		mModel = new ConferenceListModel(getActivity());
		mModel.putCallback(ConferenceListModel.OnGetSpeakerListCallback.class, this);
		mModel.getSpeakerList(mConferenceEntry.getConfId());
		if (!isLoading) {
			isRefresh = true;
			isLoading = false;
			isCompelete = false;
			lastId = null;
			getAttendeeList(lastId, "10");
		}
	}

	private void getAttendeeList(String lastId, String listNum) {
		// The attendee callback is re-registered before every request, whether it comes from
		// refresh, load, resume or broadcast.
		mModel.putCallback(ConferenceListModel.OnGetAttendeeListCallback.class, this);
		Log.d("参会者列表", "lastId:" + lastId + ";confId:" + mConferenceEntry.getConfId());
		mModel.getAttendeeList(mConferenceEntry.getConfId(), lastId,
				listNum);
	}

	@Override
	public void onClick(View v) {
		// Opening one section collapses the other and swaps both icons; clicking the open section
		// only collapses it, so both sections can end up hidden.
		if (v.getId() == R.id.honored_guest_title) {
			if (honored_guest_list.getVisibility() == View.GONE) {
				participants_img.setImageResource(R.drawable.btn_close);
				attendee_list.setVisibility(View.GONE);
				honored_guest_img.setImageResource(R.drawable.btn_open);
				honored_guest_list.setVisibility(View.VISIBLE);
			} else {
				honored_guest_list.setVisibility(View.GONE);
				honored_guest_img.setImageResource(R.drawable.btn_close);
			}
		} else if (v.getId() == R.id.participants_title) {
			if (attendee_list.getVisibility() == View.GONE) {
				honored_guest_img.setImageResource(R.drawable.btn_close);
				honored_guest_list.setVisibility(View.GONE);
				participants_img.setImageResource(R.drawable.btn_open);
				attendee_list.setVisibility(View.VISIBLE);
			} else {
				participants_img.setImageResource(R.drawable.btn_close);
				attendee_list.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Forwards the count only when hosted by ConferenceInfoActivity; under any other host it does
	 * nothing.
	 */
	protected void setAttendeeCount(int attendeeCount) {
		if (getActivity() instanceof ConferenceInfoActivity) {
			((ConferenceInfoActivity) getActivity())
					.setAttendeeCount(attendeeCount);
		}
	}

	protected void setSpeakCount(int speakerCount) {
		if (getActivity() instanceof ConferenceInfoActivity) {
			((ConferenceInfoActivity) getActivity())
					.setSpeakCount(speakerCount);
		}
	}

	@Override
	public void whenGetSpeakerListSuccess(List<SpeakerEntry> list) {
		// Replies can arrive after the fragment has left its activity, so the UI is touched only
		// while an activity is attached and not finishing.
		if (getActivity() != null && !getActivity().isFinishing()) {
			honored_guest_text.setText("嘉宾(" + list.size() + ")");
			setSpeakCount(list.size());
			mPAdapter = new ParticipantsAdapter(getActivity(), list);
			honored_guest_list.setAdapter(mPAdapter);
		}
	}

	@Override
	public void whenGetSpeakerListFailed(String message) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			honored_guest_text.setText("嘉宾(0)");
		}
	}

	@Override
	public void whenGetAttendeeListSuccess(List<AttendeeEntry> list,
			String lastId, String count) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			// count must be a decimal integer string, because Integer.parseInt throws
			// NumberFormatException on anything else.
			setAttendeeCount(Integer.parseInt(count));
			this.lastId = lastId;
			participants_text.setText("已报名(" + count + ")");
			// The first reply creates the adapter. Later replies replace its list after a refresh
			// and append to it after a page load.
			if (mAAdapter == null) {
				mAAdapter = new AttendeeAdapter(getActivity(), list,
						mConferenceEntry);
				attendee_list.setAdapter(mAAdapter);
			} else {
				if (isRefresh && !isLoading) {
					mAAdapter.setmList(list);
				} else {
					mAAdapter.addmList(list);
				}
			}
			// A page of exactly 10 items shows the load-more footer. A page of 7 leaves a
			// remainder, so the footer is hidden.
			if (list.size() % 10 != 0) {
				attendee_list.loadMoreView.setVisibility(View.GONE);
			} else {
				attendee_list.loadMoreView.setVisibility(View.VISIBLE);
			}
			mAAdapter.notifyDataSetChanged();
			Log.v("listView", "长度:" + mAAdapter.getCount());
			attendee_list.onLoadComplete();
			attendee_list.onRefreshComplete();
			// Both flags are cleared after the list view is told loading finished, which lets the
			// next refresh or scroll load start.
			isLoading = false;
			isRefresh = false;
			// isCompelete becomes true only when the returned lastId is the empty string. This
			// stops onScrollStateChanged from asking for more until a refresh resets it.
			if ("".equals(lastId)) {
				isCompelete = true;
			} else {
				isCompelete = false;
			}
		}
	}

	@Override
	public void whenGetAttendeeListFailed(String message) {
		// The flags are reset before the activity check, so a failure after detachment still does
		// not block later requests.
		isLoading = false;
		isRefresh = false;
		if (getActivity() != null && !getActivity().isFinishing()) {
			participants_text.setText("已报名(0)");
			attendee_list.onLoadComplete();
			attendee_list.onRefreshComplete();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Asks the list to load only once scrolling stops with the last row visible, and only if
		// no request is running and the last page has not been reached.
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& scrollState == SCROLL_STATE_IDLE && !isLoading
				&& !isCompelete) {
			attendee_list.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 刷新操作
	 */
	public void refresh() {
		if (!isLoading) {
			Log.v("状态", "这是刷新");
			isRefresh = true;
			isLoading = false;
			isCompelete = false;
			lastId = null;
			getAttendeeList(lastId, "10");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(NAME_UMENG);
		IntentFilter filter = new IntentFilter();
		// Analytics page timing and the receiver both start here and end in onPause. Keeping them
		// paired matters because unregisterReceiver throws IllegalArgumentException for a receiver
		// that is not registered.
		filter.addAction("im.huiyijia.app.TICKET_CREATED");
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(NAME_UMENG);
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * A ticket-created broadcast reloads attendees from the first page so the sign-up count and
	 * list include the new ticket.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("im.huiyijia.app.TICKET_CREATED")
					&& !isLoading) {
				Log.v("状态", "这是刷新");
				isRefresh = true;
				isLoading = false;
				isCompelete = false;
				lastId = null;
				getAttendeeList(lastId, "10");
			}
		}
	};
}
