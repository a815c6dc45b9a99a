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
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.NewFriendActivity;
import im.huiyijia.app.adapter.FriendAdapter;
import im.huiyijia.app.manage.FriendManager;
import im.huiyijia.app.model.FriendModel;
import im.huiyijia.app.model.NewFriendMessageModel;
import im.huiyijia.app.model.entry.FriendEntry;
import im.huiyijia.app.ui.IndexableListView;
import im.huiyijia.app.util.DipPxTransformUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendFragment extends Fragment implements FriendModel.OnGetFriendListCallback {


    private IndexableListView lv_friend;
    private View headerview;
    private LinearLayout ll_new_friend;
    private TextView tv_count_new_friend;

    private static final int REQUEST_CODE_FRAGMENT = 11;

    private boolean isGetCompele = false;

    private static final String TAG = FriendFragment.class.getName();
    public static final String YOUMENG_NAME = "会友界面";

    private FriendAdapter mAdapter;

    private List<FriendEntry> mFriendEntries = new ArrayList<>();

    private int num_friend;

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        setFriendMessageNum();
        MobclickAgent.onPageStart(YOUMENG_NAME);
        int position = mAdapter.getClickPosition();
        if (position != -1){
            //更新item
            long id = mFriendEntries.get(position).getFriendId();
            FriendManager friendManager = new FriendManager(getActivity());
            mFriendEntries.remove(position);
            mFriendEntries.add(position,friendManager.getFriendById(id));
            mAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(YOUMENG_NAME);
    }


    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("im.huiyijia.app.ACTION_NEW_FRIEND");
        filter.addAction("ASK_CARD");
        filter.addAction("SEND_CARD");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_friends, null);
        findViews(view);
        configViews();
        initUnRead();
        return view;
    }

    private void findViews(View view) {
        headerview = LayoutInflater.from(getActivity()).inflate(R.layout.headview_contacts, null);
        lv_friend = (IndexableListView) view.findViewById(R.id.lv_friend);
        ll_new_friend = (LinearLayout) headerview.findViewById(R.id.ll_new_friend);
        tv_count_new_friend = (TextView) headerview.findViewById(R.id.tv_count_new_friend);
    }

    private void configViews() {
        mAdapter = new FriendAdapter(getActivity(), mFriendEntries);
        View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DipPxTransformUtil.dip2px(getActivity(), 50.0F)));
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        lv_friend.addHeaderView(headerview);
        lv_friend.addFooterView(footerView);
        lv_friend.setAdapter(mAdapter);
        lv_friend.setFastScrollEnabled(true);
        ll_new_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tv_count_new_friend.getVisibility() == View.VISIBLE){
                    tv_count_new_friend.setVisibility(View.GONE);
                }
                num_friend = 0;
                NewFriendMessageModel newFriendMessageModel = new NewFriendMessageModel(getActivity());
                newFriendMessageModel.updateAllMessageRead();
                Intent intent = new Intent(getActivity(), NewFriendActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FRAGMENT);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (!isGetCompele){
            isGetCompele = true;
            getFriendList();
        }
        getAllStatus();
        super.onActivityCreated(savedInstanceState);
        registerBroadcaseReceive();
    }

    private void initUnRead() {
        NewFriendMessageModel newFriendMessageModel = new NewFriendMessageModel(getActivity());
        num_friend = newFriendMessageModel.getUnReadNum();
    }

    private void getAllStatus() {
        setFriendMessageNum();
    }


    private void setFriendMessageNum() {
        NewFriendMessageModel newFriendMessageModel = new NewFriendMessageModel(getActivity());
        num_friend = newFriendMessageModel.getUnReadNum();
        if (num_friend > 0) {
            tv_count_new_friend.setVisibility(View.VISIBLE);
            tv_count_new_friend.setText(String.valueOf(num_friend));
        } else {
            tv_count_new_friend.setVisibility(View.GONE);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("im.huiyijia.app.ACTION_NEW_FRIEND")){
                setFriendMessageNum();
            }
        }
    };

    public void refresh(){
        if(tv_count_new_friend != null){
            if(tv_count_new_friend.getVisibility() == View.GONE){
                tv_count_new_friend.setText("1");
                tv_count_new_friend.setVisibility(View.VISIBLE);
            }else {
                tv_count_new_friend.setText(String.valueOf(Integer.valueOf(tv_count_new_friend.getText().toString())+1));
            }
        }
    }

    //////////////////// 好友模块 ////////////////////
    private void getFriendList() {
        FriendModel friendModel = new FriendModel(getActivity());
        friendModel.putCallback(FriendModel.OnGetFriendListCallback.class, this);
        friendModel.getFriendList();
    }


    @Override
    public void whenLocalFriendListSuccess(List<FriendEntry> friendEntries) {
        mFriendEntries.clear();
        mFriendEntries.addAll(friendEntries);
        mAdapter.notifyDataSetChanged();
        Intent i = new Intent("im.huiyijia.app.REFRRESH_CHAT_LIST");
        getActivity().sendBroadcast(i);
    }

    @Override
    public void whenGetFriendListSuccess(List<FriendEntry> friendEntries) {
        mFriendEntries.clear();
        mFriendEntries.addAll(friendEntries);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void whenGetFriendListFailed() {
        /** 获取好友列表接口，failed回调 */

    }

    private BroadcastReceiver newFriendReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "好友列表:newFriendReceive");
            if (intent.getAction().equals("im.huiyijia.app.ACTION_NEW_FRIEND") || intent.getAction().equals("im.huiyijia.app.ACTION_DELETE_FRIEND")||intent.getAction().equals("im.huiyijia.app.AGREE_FRIEND_REQUEST")) {
                Log.i(TAG, "好友列表改变");
                getFriendList();
            } else if (intent.getAction().equals("ASK_CARD")) {
            } else if (intent.getAction().equals("SEND_CARD")) {
            }
        }
    };

    private void registerBroadcaseReceive() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("im.huiyijia.app.ACTION_NEW_FRIEND");
        filter.addAction("im.huiyijia.app.AGREE_FRIEND_REQUEST");
        filter.addAction("im.huiyijia.app.ACTION_DELETE_FRIEND");
        getActivity().registerReceiver(newFriendReceive, filter);
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "注销掉所有监听");
        getActivity().unregisterReceiver(newFriendReceive);
        super.onDestroyView();
    }


}
