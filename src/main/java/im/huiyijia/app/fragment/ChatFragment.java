/*
 * Shows one Easemob chat conversation and sends messages into it. onActivityCreated reads the
 * arguments, binds the views and registers a receiver. MessageAdapter reads the conversation's
 * message list live, so notifyDataSetChanged is enough to show any change. A text is added to the
 * conversation before it is sent, so its row appears at once with a spinner, and redrawWhenSent
 * redraws the list when the SDK reports the result. Cards and parties are created by other
 * screens. The REFRRESH_CHAT_LIST broadcast makes this fragment send what they added, mark the
 * chat read if it is on screen, and redraw. In the scene chat the same receiver drives the
 * lucky-draw banner.
 */
package im.huiyijia.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.CardInfoActivity;
import im.huiyijia.app.activity.CardListActivity;
import im.huiyijia.app.activity.DinnerPartyDetailActivity;
import im.huiyijia.app.activity.StartDinnerPartyActivity;
import im.huiyijia.app.chat.HuiMaiHXSDKHelper;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.ChatModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.CardEntry;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.InteractionEntry;
import im.huiyijia.app.model.entry.PartyEntry;
import im.huiyijia.app.model.entry.RegistrationEntry;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.system.service.LuckDrawService;
import im.huiyijia.app.util.DateUtils;
import im.huiyijia.app.util.StringUtils;
import im.huiyijia.app.util.chat.ChatSmileUtils;

import java.util.Date;
import java.util.List;

/**
 * 聊天界面: the conversation with "userId" (a user id for chatType 1, the group id for chatType 2,
 * the scene chat of "conference"). Shows text, card (text_type 2) and party (text_type 1)
 * messages, sends text, starts a party and sends a card.
 */
public class ChatFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Messages closer together than this share one time label.
     */
    private static final long TIME_LABEL_INTERVAL = 30 * 1000;

    private ListView listView;
    private EditText et_sendmessage;
    private View more;
    private View rl_interaction;
    private TextView tv_time_remaining;

    /**
     * Id of the other side, read from "userId". It also keys the conversation, the unread count
     * and the name given to HuiMaiHXSDKHelper.
     */
    private String toChatUsername;
    /**
     * 1 单聊, 2 群聊 (the scene chat)
     */
    private int chatType;
    /**
     * Set only when a "conference" argument is given. getRegistration, startParty and the
     * lucky-draw branch read it without a check; selectCard checks for null.
     */
    private ConferenceEntry conference;
    /**
     * Both flags default to true, so a private chat stays open until a setter clears one of them.
     */
    private boolean isMyFriend = true;
    private boolean isHisFriend = true;

    private EMConversation conversation;
    private MessageAdapter adapter;
    /**
     * The local user, loaded once. Its avatar goes on every text sent, in both chat types.
     */
    private UserEntry userEntry;

    /**
     * Expects "userId", an optional "chatType" and, for the scene chat, "conference".
     */
    public static ChatFragment newInstance(Bundle args) {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setIsMyFriendFlg(boolean isMyFriend) {
        this.isMyFriend = isMyFriend;
    }

    public void setIsHisFriendFlg(boolean isHisFriend) {
        this.isHisFriend = isHisFriend;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        toChatUsername = args.getString("userId");
        // chatType falls back to 1, a private chat, when the argument is missing.
        chatType = args.getInt("chatType", 1);
        conference = (ConferenceEntry) args.getSerializable("conference");

        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        userEntry = new UserModel(getActivity()).getLocalUser();

        View view = getView();
        listView = (ListView) view.findViewById(R.id.list);
        et_sendmessage = (EditText) view.findViewById(R.id.et_sendmessage);
        more = view.findViewById(R.id.more);
        rl_interaction = view.findViewById(R.id.rl_interaction);
        tv_time_remaining = (TextView) view.findViewById(R.id.tv_time_remaining);

        // The adapter holds no copy of the messages, so adding to the conversation and notifying
        // is enough to show a message.
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        view.findViewById(R.id.btn_send).setOnClickListener(this);
        view.findViewById(R.id.btn_more).setOnClickListener(this);
        view.findViewById(R.id.btn_party).setOnClickListener(this);
        view.findViewById(R.id.btn_card).setOnClickListener(this);

        // The scene chat also follows the lucky-draw countdown of its conference.
        IntentFilter filter = new IntentFilter("im.huiyijia.app.REFRRESH_CHAT_LIST");
        if (chatType != 1) {
            filter.addAction("im.huiyijia.app.LUCK_DRAW");
        }
        // Registered here and unregistered in onDestroy, so the receiver also runs while the
        // fragment is paused. That is why it checks isResumed before marking messages read.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // No sound or vibration for messages of the conversation on screen.
        HuiMaiHXSDKHelper.getInstance().setChatUserName(toChatUsername);
        // Opening or returning to the chat clears its unread count, then scrolls to the newest
        // message.
        markRead();
        refreshUIWithNewMessage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null ends that exemption while the chat is off screen.
        HuiMaiHXSDKHelper.getInstance().setChatUserName(null);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // canChat is checked inside sendText, after the blank check, so pressing send with
                // an empty box shows no toast.
                sendText(et_sendmessage.getText().toString());
                break;
            case R.id.btn_more:
                hideKeyboard();
                // Each press toggles the more panel between shown and gone, after the keyboard has
                // been closed.
                more.setVisibility(more.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_party:
                // The friend rule is checked before opening the party or card screen; a refusal
                // shows a toast and the user stays here.
                if (canChat()) {
                    startParty();
                }
                break;
            case R.id.btn_card:
                if (canChat()) {
                    selectCard();
                }
                break;
        }
    }

    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(et_sendmessage.getWindowToken(), 0);
    }

    /**
     * Redraws the message list from the conversation and shows its newest message.
     */
    public void refreshUIWithNewMessage() {
        adapter.notifyDataSetChanged();
        // Selecting the last index scrolls to the newest row; with an empty conversation the index
        // passed is -1.
        listView.setSelection(adapter.getCount() - 1);
    }

    /**
     * Both sides must be friends for a private chat; the scene chat is open to everyone in it.
     */
    private boolean canChat() {
        // For example, in chatType 1 with isMyFriend true and isHisFriend false the chat refuses.
        // Any chatType other than 1 always passes.
        if (chatType == 1 && !(isMyFriend && isHisFriend)) {
            toastShort("你们还不是好友，不能发送消息");
            return false;
        }
        return true;
    }

    private void markRead() {
        // Clears the app's own stored unread count and the SDK's count for this conversation. Then
        // REFRRESH_CHAT_NUM is broadcast so that listeners of that action can refresh their
        // totals.
        new ChatModel(getActivity()).clearUnReadCount(toChatUsername);
        conversation.resetUnreadMsgCount();
        getActivity().sendBroadcast(new Intent("im.huiyijia.app.REFRRESH_CHAT_NUM"));
    }

    private void sendText(String content) {
        // Whitespace-only text is dropped silently before the friend check, so only a real message
        // can trigger the toast.
        if (content.trim().length() == 0 || !canChat()) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(content));
        // The receipt is the target id: a user id for Chat and the group id for GroupChat.
        message.setReceipt(toChatUsername);
        // Sender attributes as every other message of the app carries them: the profile in a
        // private chat, the registration for the conference in the scene chat.
        if (chatType == 1) {
            message.setChatType(EMMessage.ChatType.Chat);
            message.setAttribute("nk", userEntry.getName());
            message.setAttribute("cn", userEntry.getCompanyName());
            message.setAttribute("cp", userEntry.getTitle());
            message.setAttribute("user_type", 0);
        } else {
            message.setChatType(EMMessage.ChatType.GroupChat);
            // The sender's name, company, title and user type come from the local registration for
            // this conference, so conference must be set here.
            RegistrationEntry registrationEntry = getRegistration();
            message.setAttribute("nk", registrationEntry.getName());
            message.setAttribute("cn", registrationEntry.getCompany_name());
            message.setAttribute("cp", registrationEntry.getTitle());
            message.setAttribute("user_type", registrationEntry.getUserType());
        }
        // The avatar always comes from the local user, rewritten by
        // StringUtils.replaceLogoImageUrl. MessageAdapter puts Constant.IMAGE_HOST in front of it
        // when loading.
        message.setAttribute("ap", StringUtils.replaceLogoImageUrl(userEntry.getAvatarPath()));

        // Adding before sending makes the row show at once, because the adapter reads the
        // conversation.
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, redrawWhenSent);
        et_sendmessage.setText("");
        refreshUIWithNewMessage();
        // This broadcast also reaches this fragment's own receiver. That sends any pending
        // messages, marks the chat read and redraws the list once more.
        getActivity().sendBroadcast(new Intent("im.huiyijia.app.REFRRESH_CHAT_LIST"));
    }

    /**
     * A card picked in the card or friend list is only added to the conversation: the chat sends
     * what of ours has not gone yet.
     */
    private void sendPending() {
        // Only our own messages still in CREATE are handed to the SDK. Messages that are in
        // progress, sent or failed are left alone, so a failed message is not retried here.
        for (EMMessage message : conversation.getAllMessages()) {
            if (message.direct == EMMessage.Direct.SEND && message.status == EMMessage.Status.CREATE) {
                EMChatManager.getInstance().sendMessage(message, redrawWhenSent);
            }
        }
    }

    /**
     * Redraws the list once a message of ours has gone or failed.
     */
    private final EMCallBack redrawWhenSent = new EMCallBack() {
        @Override
        public void onSuccess() {
            refreshOnUiThread();
        }

        @Override
        public void onError(int i, String s) {
            // Errors redraw too, so the row swaps its spinner for the failure icon.
            refreshOnUiThread();
        }

        // Progress is ignored; the spinner stays until success or error.
        @Override
        public void onProgress(int i, String s) {
        }
    };

    /**
     * The send callbacks may come on another thread; the list redraws on the UI thread.
     */
    private void refreshOnUiThread() {
        // post runs the redraw on the list's UI thread. It only notifies the adapter and does not
        // scroll.
        listView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private RegistrationEntry getRegistration() {
        // Looks up the locally stored registration for the conference, so it is called only on
        // paths where conference is set.
        return new UserModel(getActivity()).queryRegistrationLocForreturn(conference.getConfId());
    }

    /**
     * 发起会一会: StartDinnerPartyActivity sends the party into this conversation. In the scene
     * chat the sender shows as registered for the conference.
     */
    private void startParty() {
        Bundle bundle = new Bundle();
        // A private chat passes only chat_id. The scene chat adds the conference id and the
        // registration's name, company, title and user type, so the party is sent under that
        // identity.
        bundle.putString("chat_id", toChatUsername);
        if (chatType != 1) {
            RegistrationEntry registrationEntry = getRegistration();
            bundle.putLong("confId", conference.getConfId());
            bundle.putString("nk", registrationEntry.getName());
            bundle.putString("cn", registrationEntry.getCompany_name());
            bundle.putString("cp", registrationEntry.getTitle());
            bundle.putInt("user_type", registrationEntry.getUserType());
        }
        toActivity(StartDinnerPartyActivity.class, bundle);
    }

    /**
     * 发名片: the card list in its sending mode (type 1) adds the picked card to this
     * conversation.
     */
    private void selectCard() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("chat_id", toChatUsername);
        bundle.putInt("chatType", chatType);
        // confId is put only when a conference argument was given.
        if (conference != null) {
            bundle.putLong("confId", conference.getConfId());
        }
        toActivity(CardListActivity.class, bundle);
    }

    /**
     * Handles both actions registered in onActivityCreated. Any action other than
     * REFRRESH_CHAT_LIST is taken as the lucky-draw update, and that action is registered only
     * when chatType is not 1.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("im.huiyijia.app.REFRRESH_CHAT_LIST")) {
                // Pending card messages are sent first, so the redraw that follows shows their
                // sending state.
                sendPending();
                // Only a chat on screen marks new messages read; a paused chat leaves them unread.
                if (isResumed()) {
                    markRead();
                }
                refreshUIWithNewMessage();
            } else {
                InteractionEntry entry = (InteractionEntry) intent.getSerializableExtra("entry");
                // Draw updates for other conferences are ignored.
                if (entry.getConfId() != conference.getConfId()) {
                    return;
                }
                // time is in seconds relative to the draw start, and a missing extra reads as 0.
                // For example, BEFORE_LUCK_DRAW with 125 shows the countdown. Another type with
                // -30 shows "抽奖进行中", and with -60 the banner is hidden.
                int time = intent.getIntExtra("time", 0);
                // 300..0 s before the draw a countdown, then the draw itself for a minute; the
                // broadcast at -60 s is the last one.
                if (intent.getIntExtra("type", 0) == LuckDrawService.BEFORE_LUCK_DRAW) {
                    rl_interaction.setVisibility(View.VISIBLE);
                    tv_time_remaining.setText("距离抽奖开始 " + DateUtils.secondToString(time));
                } else if (time > -60) {
                    rl_interaction.setVisibility(View.VISIBLE);
                    tv_time_remaining.setText("抽奖进行中");
                } else {
                    rl_interaction.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * The rows of the conversation, oldest first: text, card and party, each sent or received.
     */
    private class MessageAdapter extends BaseAdapter {
        private static final int TEXT = 0;
        private static final int CARD = 1;
        private static final int PARTY = 2;
        /**
         * Both arrays are indexed by TEXT, CARD and PARTY, so their order must match those
         * constants.
         */
        private final int[] SENT_LAYOUTS = {R.layout.row_sent_message, R.layout.row_sent_card, R.layout.row_sent_party};
        private final int[] RECEIVED_LAYOUTS = {R.layout.row_received_message, R.layout.row_received_card, R.layout.row_received_party};

        /**
         * One Gson instance parses the JSON of every card and party row.
         */
        private final Gson gson = new Gson();

        private List<EMMessage> messages() {
            // The list is read on every call and never copied, so counts and positions always
            // follow the conversation's current list.
            return conversation.getAllMessages();
        }

        @Override
        public int getCount() {
            return messages().size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids.
            return position;
        }

        private int kind(EMMessage message) {
            // text_type is an extended attribute: 2 is a card, 1 is a party, and 0 or any other
            // value is plain text.
            int textType = message.getIntAttribute("text_type", 0);
            if (textType == 2) {
                return CARD;
            } else if (textType == 1) {
                return PARTY;
            }
            return TEXT;
        }

        @Override
        public int getViewTypeCount() {
            // Three kinds times two directions gives six types. This must stay one more than the
            // largest value getItemViewType returns.
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            // For example, a received party is 2*2+1 = 5 and a sent card is 1*2+0 = 2. The
            // ListView recycles a view only into a row of the same type, so the layout chosen when
            // it was inflated stays right.
            return kind(message) * 2 + (message.direct == EMMessage.Direct.SEND ? 0 : 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            int kind = kind(message);
            boolean sent = message.direct == EMMessage.Direct.SEND;
            // Inflating only for a new row works because the view type already fixes both the kind
            // and the direction.
            if (convertView == null) {
                int layout = sent ? SENT_LAYOUTS[kind] : RECEIVED_LAYOUTS[kind];
                convertView = LayoutInflater.from(getActivity()).inflate(layout, parent, false);
            }

            TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            // Each row compares only with the row above it. For example, messages at 10:00:00,
            // 10:00:25 and 10:01:00 show labels on the first and third, since the gaps are 25 s
            // and 35 s.
            if (position == 0 || message.getMsgTime() - getItem(position - 1).getMsgTime() > TIME_LABEL_INTERVAL) {
                timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                timestamp.setVisibility(View.VISIBLE);
            } else {
                timestamp.setVisibility(View.GONE);
            }

            // The default head shows while the image loads and when the load fails.
            Glide.with(getActivity())
                    .load(Constant.IMAGE_HOST + message.getStringAttribute("ap", ""))
                    .placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head)
                    .into((ImageView) convertView.findViewById(R.id.iv_userhead));

            if (sent) {
                // A sent row shows the spinner while the message is CREATE or INPROGRESS and the
                // failure icon on FAIL, so a successful message shows neither.
                convertView.findViewById(R.id.pb_sending).setVisibility(message.status == EMMessage.Status.CREATE
                        || message.status == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
                convertView.findViewById(R.id.msg_status).setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
            } else {
                // Names are shown in the group chat only.
                TextView tv_userid = (TextView) convertView.findViewById(R.id.tv_userid);
                tv_userid.setText(message.getStringAttribute("nk", ""));
                tv_userid.setVisibility(chatType == 1 ? View.GONE : View.VISIBLE);
            }

            // Card and party rows carry their data as JSON in extend_message_content; text rows
            // use the message body instead.
            String content = message.getStringAttribute("extend_message_content", "");
            if (kind == CARD) {
                final CardEntry card = gson.fromJson(content, CardEntry.class);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(card.getName());
                ((TextView) convertView.findViewById(R.id.tv_company_name)).setText(card.getCompanyName());
                ((TextView) convertView.findViewById(R.id.tv_position)).setText(card.getTitle());
                // The listener is set on every bind because rows are recycled, and each one
                // captures the card parsed for this position.
                convertView.findViewById(R.id.rl_chatcontent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("card", card);
                        toActivity(CardInfoActivity.class, bundle);
                    }
                });
            } else if (kind == PARTY) {
                final PartyEntry party = gson.fromJson(content, PartyEntry.class);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(party.getPartyName());
                ((TextView) convertView.findViewById(R.id.tv_time)).setText(party.getPartySTime());
                ((TextView) convertView.findViewById(R.id.tv_location)).setText(party.getPartyAddress());
                // Opens the party detail with the party id and conference id taken from the
                // party's JSON.
                convertView.findViewById(R.id.rl_chatcontent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("partyId", party.getPartyId());
                        bundle.putLong("confId", party.getConfId());
                        toActivity(DinnerPartyDetailActivity.class, bundle);
                    }
                });
            } else {
                // A text row displays the body's string after ChatSmileUtils.getSmiledText has
                // processed it.
                TextMessageBody body = (TextMessageBody) message.getBody();
                ((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(ChatSmileUtils.getSmiledText(getActivity(), body.getMessage()));
            }
            return convertView;
        }
    }
}
