/*
 * Shows a paged list of the user's collected or joined conferences, picked by the "type" argument,
 * with "isOver" passed on to the model and adapter. Pull-to-refresh, load-more and scrolling to
 * the bottom all go through getConferences, which asks ConferenceListModel for the page after
 * lastId and registers this fragment as the callback. The success callback either appends to
 * mConferenceEntries or, when needClear is set, replaces it. It then moves lastId forward, or
 * marks the list complete when no last id comes back. isLoading and isCompelete block extra
 * load-more requests, and for the collect type the host activity drives edit, cancel and delete
 * through the EditListener methods.
 */
package im.huiyijia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.ConferenceInfoActivity;
import im.huiyijia.app.activity.MyCollectConferenceActivity;
import im.huiyijia.app.adapter.ConferenceEntrySimpleAdapter;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.gson.BaseConfList;
import im.huiyijia.app.model.entry.gson.CollectConfList;
import im.huiyijia.app.model.entry.gson.JoinConfList;
import im.huiyijia.app.ui.LoadmoreRefreshPinnedListView;
import im.huiyijia.app.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>获取收藏或报名的会议
 */
public class ConferenceChildeSimpleFragment extends Fragment implements ConferenceListModel.OnGetConferenceListCallback,AbsListView.OnScrollListener,MyCollectConferenceActivity.EditListener{
	public static final int TYPE_COLLECT = 1;//收藏会议
	public static final int TYPE_JOIN = 2;//我报名会议
	private List<ConferenceEntry> mConferenceEntries = new ArrayList<ConferenceEntry>();
	private int lastId;
	private LoadmoreRefreshPinnedListView pslv_meeting;
	private boolean isGetConf = false;
	private ConferenceEntrySimpleAdapter mAdapter;
	private boolean needClear;
	private boolean isLoading = false;
	private boolean isCompelete = false;
	private static final String NAME_UMENG = "会议";
	private TextView emptyTextView;
	private FrameLayout fl_no_child;
	private RelativeLayout rl_banner_layout;
    private TextView tv_no_conf;
    private long mChangeTime = 0;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the host is MyCollectConferenceActivity whenever the type is
		// TYPE_COLLECT; isOver 1 registers this fragment as the over-list listener, and any other
		// value registers it as the un-over one.
		if(getType() == TYPE_COLLECT){
    		if(getIsOver() == 1){
    			((MyCollectConferenceActivity) getActivity()).setmIsOverEditListener(this);
    		}else{
    			((MyCollectConferenceActivity) getActivity()).setmUnOverEditListener(this);
    		}
    	}
	}
    
    /**
     * Values go into the arguments Bundle so getType and getIsOver can read them back later; both
     * default to 0 when absent, which matches neither type, and getConferences then sends no
     * request.
     */
    public static ConferenceChildeSimpleFragment newInstance(int type,int isOver){
    	ConferenceChildeSimpleFragment fragment = new ConferenceChildeSimpleFragment();
    	Bundle args = new Bundle();
    	args.putInt("type", type);
    	args.putInt("isOver", isOver);
    	fragment.setArguments(args);
    	return fragment;
    }
    
    public int getType(){
    	return getArguments().getInt("type",0);
    }
    public int getIsOver(){
    	return getArguments().getInt("isOver",0);
    }
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	     View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_conf_child_simple, null);
	     pslv_meeting = (LoadmoreRefreshPinnedListView) view.findViewById(R.id.pslv_meeting);
	     emptyTextView = (TextView) view.findViewById(R.id.tv_empty);
		 pslv_meeting.setEmptyView(emptyTextView);
		 // configListView adds this header before the adapter, so item-click positions are offset
		 // by the header count.
		 fl_no_child = (FrameLayout) getLayoutInflater(savedInstanceState).inflate(R.layout.head_no_child, null);
		 rl_banner_layout = (RelativeLayout) fl_no_child.findViewById(R.id.rl_banner_layout);
	     rl_banner_layout.setVisibility(View.GONE);
	     configListView();
	     // isGetConf lives on the fragment instance, so when the view is rebuilt the first page is
	     // not requested again and the list keeps its existing entries.
	     if(!isGetConf){
	    	 isGetConf = true;
	    	 needClear = false;
	    	 getConferences(0);
	     }
		 return view;
	}
	
	private void configListView(){
		mAdapter = new ConferenceEntrySimpleAdapter(getActivity(),mConferenceEntries,getType(),getIsOver());
		pslv_meeting.addHeaderView(fl_no_child);
		pslv_meeting.setAdapter(mAdapter);
		pslv_meeting.setonRefreshListener(new LoadmoreRefreshPinnedListView.OnRefreshListener() {
		    @Override
		    public void onRefresh() {
		    	
		    	// Refresh restarts paging: lastId 0 with needClear set makes the next success
		    	// replace the list, and the footer is shown again in case an empty result hid it.
		    	if(((LoadmoreRefreshPinnedListView)pslv_meeting).loadMoreView.getVisibility()==View.GONE){
                    ((LoadmoreRefreshPinnedListView)pslv_meeting).loadMoreView.setVisibility(View.VISIBLE);
                }
				isLoading = true;
				isCompelete = false;
				lastId = 0;
				needClear = true;
				getConferences(0);
		    }
		});
		
		pslv_meeting.setonLoadListener(new LoadmoreRefreshPinnedListView.OnLoadListener() {
		    @Override
		    public void onLoad() {
		    	isLoading = true;
				needClear = false;
				// Uses the cursor stored by the last successful page; needClear false keeps the
				// current entries.
				getConferences(lastId);
		    }
		});
		
		pslv_meeting.setOnScrollListener(this);
		
		pslv_meeting.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(getActivity(),ConferenceInfoActivity.class);
				// Subtracting the header count maps a list position to an entry index; with one
				// header, position 1 is entry 0.
				intent.putExtra("conference", (Serializable)mConferenceEntries.get((position - pslv_meeting.getHeaderViewsCount())));
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
	
	/**
	 * The parameter shadows the field. Any type other than the two constants sends no request, so
	 * neither callback fires.
	 */
	private void getConferences(int lastId){
		ConferenceListModel conferenceModel = new ConferenceListModel(getActivity());
		if(getType() == TYPE_COLLECT){
			conferenceModel.putCallback(ConferenceListModel.OnGetConferenceListCallback.class, this);
			conferenceModel.getCollectConferenceList(lastId,getIsOver());
		}else if(getType() == TYPE_JOIN){
			conferenceModel.putCallback(ConferenceListModel.OnGetConferenceListCallback.class, this);
			conferenceModel.getJoinConferenceList(lastId,getIsOver());
		}
		
		
	}

	@Override
	public void whenGetConferenceListSuccess(BaseConfList baseConfList) {
		// Clearing waits for the response, so the old entries stay on screen until the new page
		// arrives.
		if(needClear){
			needClear = false;
			mConferenceEntries.clear();
		}
		isLoading = false;
		List<ConferenceEntry> results = new ArrayList<ConferenceEntry>();
		if(getType() == TYPE_COLLECT){
			CollectConfList conferenceList = (CollectConfList)baseConfList;
			if(conferenceList != null){
				 results = conferenceList.getConferenceEntries();
			 }
		}else{
			JoinConfList conferenceList = (JoinConfList)baseConfList;
			if(conferenceList != null){
				 results = conferenceList.getConferenceEntries();
			 }
		}
		
		
		pslv_meeting.onLoadComplete();
		// A missing or empty last id ends paging and changes the footer text; otherwise parseInt
		// stores it for the next load and throws NumberFormatException if it is not a decimal
		// integer.
		if(baseConfList == null || !StringUtils.isNotNull(baseConfList.getLastId())){
			isCompelete = true;
			pslv_meeting.loadMoreView.setText("没有更多会议了");
		}else{
			lastId = Integer.parseInt(baseConfList.getLastId());
		}
		 
		 
		mConferenceEntries.addAll(results);
		// The footer is hidden for an empty list so only the empty view shows.
		if(mConferenceEntries.size() == 0){
			pslv_meeting.loadMoreView.setVisibility(View.GONE);
			mAdapter.notifyDataSetChanged();
		}else{
			((LoadmoreRefreshPinnedListView)pslv_meeting).loadMoreView.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();
		}
		pslv_meeting.onRefreshComplete();
		
	}
	
	 
	@Override
	public void whenGetConferenceListFailed() {
		// Returns early once the fragment is detached or its activity is finishing, so no views or
		// Toast are touched.
		if(getActivity() == null || getActivity().isFinishing()){
		   return;
		}
		isLoading = false;
		pslv_meeting.onLoadComplete();
		pslv_meeting.onRefreshComplete();
		Toast.makeText(getActivity(), "网络不给力", Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load-more starts only when the last row is visible, scrolling has stopped and paging is
		// not complete; the isLoading check stops a second request for the same lastId.
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& !isCompelete){
			if(!isLoading){
			    pslv_meeting.onLoad();
			}
		}
		
	}

	@Override
	public void onEditListener() {
		mAdapter.setIsDeleteStateTrue();
	}

	@Override
	public void onCancelListener() {
		mAdapter.setIsDeleteStatefalse();
	}

	@Override
	public void onDeleteListener() {
		mAdapter.deleteCollects();
	}

	/**
	 * Only hides the footer when the list is empty; no entries are removed.
	 */
	public void clear() {
		if(mConferenceEntries.size() == 0){
			((LoadmoreRefreshPinnedListView)pslv_meeting).loadMoreView.setVisibility(View.GONE);
		}
	}
	
	public int getConferenceSize(){
		return mConferenceEntries.size();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// If ConferenceListModel.changeTime is newer than the last redraw, the adapter redraws
		// once and mChangeTime moves to now, so later resumes skip it until the next change.
		if (ConferenceListModel.changeTime > mChangeTime) {
			mChangeTime = System.currentTimeMillis();
			mAdapter.notifyDataSetChanged();
		}
		String name;
		// onPause builds the same name, so each page-start event has a matching page-end.
		if(getType() == TYPE_COLLECT){
			name = "我收藏会议";
		}else{
			name = "我报名会议";
		}
		MobclickAgent.onPageStart(name); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		String name;
		if(getType() == TYPE_COLLECT){
			name = "我收藏会议";
		}else{
			name = "我报名会议";
		}
		MobclickAgent.onPageEnd(name); //统计页面
	}
}
