package im.huiyijia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.BaseFragmentActivity;
import im.huiyijia.app.adapter.FriendAdapter;
import im.huiyijia.app.model.FriendModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.CardEntry;
import im.huiyijia.app.model.entry.FriendEntry;
import im.huiyijia.app.model.entry.RegistrationEntry;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.ui.IndexableListView;
import im.huiyijia.app.util.StringUtils;

import java.util.List;

public class FriendListFragemnt extends BaseFragment  {

    @Bind(R.id.lv_friend)
    IndexableListView lv_friend;

    private FriendAdapter mAdapter;

    private int type;
    private long confId;
    private RegistrationEntry registrationEntry;
    private UserEntry userEntry;
    private String toChatUsername;
    private BaseFragmentActivity activity;

    public static FriendListFragemnt newInstance( Bundle bundle) {
        FriendListFragemnt fragemnt = new FriendListFragemnt();
        fragemnt.setArguments(bundle);
        return fragemnt;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_friends, null);
        ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundle();
        activity = (BaseFragmentActivity) getActivity();
        FriendModel friendModel = new FriendModel(activity);
        List<FriendEntry> list = friendModel.getFriendListFromLocal()  ;
        //排除类型为1的好友
        for(FriendEntry entry : list){
            if(entry.getFriendType() == 1){
                list.remove(entry);
                break;
            }
        }
        mAdapter = new FriendAdapter(activity, list);
        mAdapter.setIsClick(false);
        mAdapter.notifyDataSetChanged();
        lv_friend.setAdapter(mAdapter);
        lv_friend.setOnItemClickListener(new MyOnItemClickListener());
    }


    private void initBundle() {
        Bundle bundle = getArguments();
        if(bundle == null){
            bundle = new Bundle();
        }
        type = bundle.getInt("type", 0);
        confId = bundle.getLong("confId", -1);

        //拿去自己的名片
        if(type == 1) {
            UserModel newUserModel = new UserModel(getActivity());
            newUserModel.putCallback(UserModel.GetRegistrationCallBack.class, new UserModel.GetRegistrationCallBack() {
                @Override
                public void onSuccess(RegistrationEntry entry) {
                    registrationEntry = entry;
                }

                @Override
                public void onFailure(String message) {

                }
            });
            newUserModel.putCallback(UserModel.GetUserInfoCallBack.class, new UserModel.GetUserInfoCallBack() {
                @Override
                public void onSuccess(UserEntry entry) {
                    userEntry = entry;
                }

                @Override
                public void onFailure(String message) {

                }
            });

            int chatType = getArguments().getInt("chatType",1);
            newUserModel.getUser(UserModel.QueryType.FROM_LOCATION);
            if (chatType != 1){
                newUserModel.queryRegistrationLoc(confId);
            }
        }

    }


    public void sendCardMessage(FriendEntry friendEntry) {
        toChatUsername = getArguments().getString("chat_id", "");

        int chatType = getArguments().getInt("chatType", 1);
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        if (chatType == 1) {
            message.setChatType(EMMessage.ChatType.Chat);
        } else {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        TextMessageBody txtBody = new TextMessageBody(userEntry.getName() + "发了一张名片");
        message.addBody(txtBody);
        message.setReceipt(toChatUsername);
        if (chatType == 1) {
            message.setAttribute("nk", userEntry.getName());
            message.setAttribute("ap", StringUtils.replaceLogoImageUrl(userEntry.getAvatarPath()));
            message.setAttribute("cn", userEntry.getCompanyName());
            message.setAttribute("cp", userEntry.getTitle());
            message.setAttribute("user_type", 0);
        } else {
            message.setAttribute("nk", registrationEntry.getName());
            message.setAttribute("ap", StringUtils.replaceLogoImageUrl(userEntry.getAvatarPath()));
            message.setAttribute("cn", registrationEntry.getCompany_name());
            message.setAttribute("cp", registrationEntry.getTitle());
            message.setAttribute("user_type", registrationEntry.getUserType().intValue());
        }
        Gson gson = new Gson();
        CardEntry cardEntry = new CardEntry(friendEntry, chatType);
        cardEntry.setSendId(0L);
        String res = gson.toJson(cardEntry);

        message.setAttribute("extend_message_content", res);
        message.setAttribute("text_type", 2);
        conversation.addMessage(message);
        getActivity().sendBroadcast(new Intent("im.huiyijia.app.REFRRESH_CHAT_LIST"));
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FriendEntry entry = mAdapter.getItem(position);
            sendCardMessage(entry);
            activity.finish();
            activity.baceActivityAnimal();
        }
    }




}
