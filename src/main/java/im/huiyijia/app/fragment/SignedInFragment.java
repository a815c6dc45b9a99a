/*
 * Shows a paged list of attendees for the one conference passed in as a serialized argument. Pages
 * are fetched through ConferenceListModel and appended to a list that the adapter also reads. Only
 * the first view creation triggers a fetch. Later pages send the stored lastId as their cursor,
 * and a page of other than ten entries, or an empty one, marks the list complete and hides the
 * load-more footer. Tapping a row opens UserInfoActivity, and page start and end are reported to
 * Umeng on resume and pause.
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
import im.huiyijia.app.activity.UserInfoActivity;
import im.huiyijia.app.adapter.AttendeeAdapter;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.AttendeeEntry;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.ui.LoadmoreRefreshPinnedListView;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SignedInFragment extends BaseListViewFragment implements ConferenceListModel.OnGetAttendeeListCallback {

	/**
	 * The adapter is built with this same list, so appending to it or clearing it here changes
	 * what the adapter shows once it is notified.
	 */
	private List<AttendeeEntry> mList = new ArrayList<>();
	private AttendeeAdapter mAAdapter;
	/**
	 * Set on the first onCreateView, so a recreated view skips the fetch and only restores the
	 * hidden footer if loading had already completed.
	 */
	private boolean isGetConf = false;

    private static final String NAME_UMENG = "已经签到的参会者列表"; // umeng name

	/**
	 * Stores the conference under the key "conference", which configViews, getBaseEntrys and the
	 * item click all read back, so instances need these arguments.
	 */
	public static SignedInFragment getInstance(ConferenceEntry conferenceEntry) {
		SignedInFragment signedInFragment = new SignedInFragment();
		Bundle arg = new Bundle();
		arg.putSerializable("conference", conferenceEntry);
		signedInFragment.setArguments(arg);
		return signedInFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_base_listview, null);

		findViews(view);
		configViews();
		if (isGetConf == false) {
			isGetConf = true;
			getBaseEntrys(lastId);
		}
		else {
			if (isCompelete) {
				mListView.onLoadComplete();
				mListView.loadMoreView.setVisibility(View.GONE);
			}
		}
		return view;
	}

	
	@Override
	protected void findViews(View view) {
		mListView = (LoadmoreRefreshPinnedListView) view.findViewById(R.id.lv_list);
	}
	
	@Override
	protected void configViews() {
		super.configViews();
		
		mAAdapter = new AttendeeAdapter(getActivity(), mList, (ConferenceEntry)getArguments().getSerializable("conference"));
		mListView.setAdapter(mAAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent();
				// Header rows shift list positions; with one header, tapping position 3 maps to
				// adapter index 2.
				int location = position - mListView.getHeaderViewsCount();
				if (mList.size() > 0) {
					AttendeeEntry e = (AttendeeEntry) mAAdapter.getItem(location);
					UserModel userModel = new UserModel(getActivity());
					UserEntry u = userModel.getLocalUser();
					Bundle b;
					// Compared as strings because the attendee id is a String while the local
					// user's id goes through String.valueOf.
					if (e.getUserId().equals(String.valueOf(u.getUserId()))) {
						intent.setClass(getActivity(), UserInfoActivity.class);
						b = new Bundle();
				        b.putInt("type", 2);
				        b.putString("user_id", e.getUserId());
				        intent.putExtras(b);
					} else {
						intent.setClass(getActivity(), UserInfoActivity.class);
						intent.putExtra("type", 2);
						intent.putExtra("attendeeEntry", e);
						intent.putExtra("conference", getArguments().getSerializable("conference"));
					}

					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
	}

	@Override
	protected void getBaseEntrys(long lastId) {

		ConferenceEntry conferenceEntry = (ConferenceEntry) getArguments().getSerializable("conference");

		ConferenceListModel mModel = new ConferenceListModel(getActivity());
		mModel.putCallback(ConferenceListModel.OnGetAttendeeListCallback.class, this);
		// A lastId of 0 requests the first page, so no cursor key is sent.
		if (lastId != 0) {
			mModel.getSceneAttendeeList(conferenceEntry.getConfId(), String.valueOf(lastId));
		} else {
			mModel.getSceneAttendeeList(conferenceEntry.getConfId(), null);
		}
	}

	@Override
	public void whenGetAttendeeListSuccess(List<AttendeeEntry> list, String nextKey, String timeStamp) {

		// The reply can arrive after the fragment has lost its activity, and returning here keeps
		// the views from being touched then.
		if ((getActivity() == null) || getActivity().isFinishing()) {
			return;
		}
		
		if (needClear) {
			needClear = false;
			mList.clear();
		}
		if (mListView.getVisibility() == View.GONE) {
			mListView.setVisibility(View.VISIBLE);
		}

		isLoading = false;
		List<AttendeeEntry> results = list;
		if (StringUtils.isNotNull(nextKey)) {
			// nextKey is parsed as an integer and becomes the cursor for the next getBaseEntrys
			// call.
			lastId = Integer.valueOf(nextKey).intValue();
		}

		// With a null list only isLoading is reset, and neither the adapter nor the refresh
		// indicator is updated.
		if (results != null) {
			mList.addAll(results);
			if (results.size() > 0) {
				// a page shorter than 10 entries means there is nothing more to load
				if (results.size() != 10) {
					isCompelete = true;
					mListView.onLoadComplete();
					mListView.loadMoreView.setVisibility(View.GONE);
				} else {
					mListView.onLoadComplete();
				}
			} else {
				isCompelete = true;
				mListView.onLoadComplete();
				mListView.loadMoreView.setVisibility(View.GONE);
			}
			mAAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		}
	}

	@Override
	public void whenGetAttendeeListFailed(String err_msg) {
		if ((getActivity() == null) || getActivity().isFinishing()) {
			return;
		}

		// Clearing the flag lets a later scroll or pull retry, and the list keeps the entries
		// already loaded.
		isLoading = false;
		mListView.onLoadComplete();
		mListView.onRefreshComplete();
		Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();;
	}
	
	// 友盟统计
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is counted once under the same
        // page name.
        MobclickAgent.onPageStart(NAME_UMENG); // 统计页面
    }

    // 友盟统计
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(NAME_UMENG);
    }

}
