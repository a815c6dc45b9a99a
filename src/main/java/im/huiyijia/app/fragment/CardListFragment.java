/*
 * Lists the user's cards in an indexed list, in a mode chosen by the type argument. With type 0 it
 * shows a header with the unread new-card count, opens CardInfoActivity on tap and keeps the count
 * current through a broadcast receiver while resumed. With type 1 it loads the user's profile and,
 * for group chats, the conference registration; with any non-zero type, a tap packs the tapped
 * card into a text message for the chat named by chat_id and closes the activity. Card data
 * reaches MyGetCardsCallBack from a local query at creation and a getCards call on each resume.
 */
package im.huiyijia.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.CardInfoActivity;
import im.huiyijia.app.activity.NewCardMessageActivity;
import im.huiyijia.app.adapter.CardAdapter;
import im.huiyijia.app.model.CardModel;
import im.huiyijia.app.model.NewCardMessageModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.CardEntry;
import im.huiyijia.app.model.entry.RegistrationEntry;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.ui.IndexableListView;
import im.huiyijia.app.util.StringUtils;

import java.util.List;

public class CardListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private IndexableListView listView;

    private CardAdapter adapter;

    private LinearLayout ll_new_card;

    private int type;

    private FragmentActivity activity;

    private TextView tv_count_new_card;

    private CardModel model;

    private long confId;

    private RegistrationEntry registrationEntry;

    private UserEntry userEntry;

    public static CardListFragment newInstance(Bundle args) {
        CardListFragment fragment = new CardListFragment();
        // A null bundle is replaced with an empty one, so getArguments() is never null here and
        // the defaults below apply.
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_friends, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        Bundle bundle = getArguments();
        // Missing values default to type 0 and confId -1.
        type = bundle.getInt("type", 0);
        confId = bundle.getLong("confId", -1);

        model = new CardModel(activity);
        // Registered before initView, whose queryCardsLoc delivers its result to this callback.
        model.putCallback(CardModel.GetCardsCallBack.class, new MyGetCardsCallBack());

        initBundle();

        initView();
    }

    /**
     * 初始化bundle中的值
     */
    private void initBundle() {
        // The callbacks only store results for sendCardMessage; a failure leaves userEntry or
        // registrationEntry null.
        if (type == 1) {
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
            // chatType defaults to 1, which sendCardMessage treats as a single chat; the
            // registration for confId is fetched only for other chat types, matching the group
            // branch there.
            int chatType = getArguments().getInt("chatType", 1);
            newUserModel.getUser(UserModel.QueryType.FROM_LOCATION);
            if (chatType != 1) {
                newUserModel.queryRegistrationLoc(confId);
            }
        }
    }

    private void initView() {
        listView = (IndexableListView) getView().findViewById(R.id.lv_friend);
        View headerview = LayoutInflater.from(getActivity()).inflate(R.layout.headview_contacts, null);
        // The header hides the new-friend row and shows the new-card row with its unread counter.
        headerview.findViewById(R.id.ll_new_friend).setVisibility(View.GONE);
        ll_new_card = (LinearLayout) headerview.findViewById(R.id.ll_new_card);
        ll_new_card.setVisibility(View.VISIBLE);
        tv_count_new_card = (TextView) headerview.findViewById(R.id.tv_count_new_card);

        // The header is attached only in type 0, so in other modes the header count is 0.
        if (type == 0) {
            listView.addHeaderView(headerview);
        }
        adapter = new CardAdapter(getActivity());
        listView.setAdapter(adapter);
        ll_new_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(NewCardMessageActivity.class);
            }
        });
        listView.setOnItemClickListener(this);

        model.queryCardsLoc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh model and callback are made on each resume before getCards, so the list is
        // refetched every time the fragment returns.
        model = new CardModel(activity);
        model.putCallback(CardModel.GetCardsCallBack.class, new MyGetCardsCallBack());
        model.getCards();

        // Registration here and unregistration in onPause share the type 0 guard, so they stay
        // paired; the count is refreshed first because broadcasts sent while paused were not
        // received.
        if (type == 0) {
            refreshUnRead();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("im.huiyijia.app.RECEIVE_CARD_MESSAGE");
            activity.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (type == 0) {
            activity.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions: in type 0 the single header makes a tap at position 3 map
        // to adapter index 2; other types have no header, so the position is used as is.
        CardEntry cardEntry = adapter.getItem(position - listView.getHeaderViewsCount());
        if (type == 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("card", cardEntry);
            toActivity(CardInfoActivity.class, bundle);
        } else {

            // A group chat card needs the user's registration for the conference.
            if (getArguments().getInt("chatType", 1) != 1 && registrationEntry == null) {
                return;
            }

            sendCardMessage(cardEntry);

            // The picker closes only after the message has been added and the broadcast sent.
            activity.finish();
            baceActivityAnimal();
        }
    }

    /**
     * 名片发送事件
     */
    private void sendCardMessage(CardEntry cardEntry) {
        // chat_id names both the conversation and the message receiver; it is empty when absent.
        String toChatUsername = getArguments().getString("chat_id", "");
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        int chatType = getArguments().getInt("chatType", 1);
        if (chatType == 1) {
            message.setChatType(EMMessage.ChatType.Chat);
        } else {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // The body is the user's name plus a fixed suffix, so userEntry has to be loaded by the
        // time a card is tapped.
        TextMessageBody txtBody = new TextMessageBody(userEntry.getName() + "发了一张名片");
        message.addBody(txtBody);
        message.setReceipt(toChatUsername);
        // Single chats take name, company and title from the profile with user_type 0; group chats
        // take them and the user type from the conference registration, while the avatar comes
        // from the profile in both.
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
            message.setAttribute("user_type", registrationEntry.getUserType());
        }
        Gson gson = new Gson();
        // The card is serialized with sendId 0 into extend_message_content; this also changes the
        // CardEntry held by the adapter.
        cardEntry.setSendId(0L);
        String res = gson.toJson(cardEntry);
        message.setAttribute("extend_message_content", res);
        message.setAttribute("text_type", 2);
        // Adds the message to the conversation for chat_id, then broadcasts REFRRESH_CHAT_LIST so
        // that listeners for that action can refresh.
        conversation.addMessage(message);
        activity.sendBroadcast(new Intent("im.huiyijia.app.REFRRESH_CHAT_LIST"));
    }

    /**
     * Reads the unread count from NewCardMessageModel; the badge shows only when the count is
     * non-zero, so 0 hides it and 3 shows "3".
     */
    public void refreshUnRead() {
        NewCardMessageModel newCardMessageModel = new NewCardMessageModel(activity);
        int unRead = newCardMessageModel.getUnReadCount();
        tv_count_new_card.setText(String.valueOf(unRead));
        if (unRead != 0) {
            tv_count_new_card.setVisibility(View.VISIBLE);
        } else {
            tv_count_new_card.setVisibility(View.GONE);
        }
    }

    /**
     * Registered only in type 0 and only while resumed; each RECEIVE_CARD_MESSAGE broadcast
     * recomputes the badge.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("im.huiyijia.app.RECEIVE_CARD_MESSAGE")) {
                refreshUnRead();
            }
        }
    };

    private class MyGetCardsCallBack implements CardModel.GetCardsCallBack {

        @Override
        public void onSuccess(List<CardEntry> list) {
            // Results are dropped once the activity is finishing; otherwise the new list replaces
            // the adapter's contents whole.
            if (!activity.isFinishing()) {
                adapter.setList(list);

                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(String message) {
            if (!activity.isFinishing()) {
                toastShort(message);
            }
        }
    }
}
