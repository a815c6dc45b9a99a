/*
 * Shows the chat history list, with private chats and conference group chats taken from the chat
 * SDK's conversations plus pending sign-in groups. When the "type" argument is 1, it instead lets
 * the user pick chats to send a party invitation to. onActivityCreated reads the mode and builds
 * the action bar, adapter and receiver; refresh then rebuilds friendList from local friend and
 * group data, sorts it newest first and passes it to the adapter. Broadcasts, resume and delete
 * actions all lead into refresh, while pending sign-in groups arrive separately through
 * MyNeedSignCallBack. friendList is shared state: both loaders clear and refill it.
 */
package im.huiyijia.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.BaseFragmentActivity;
import im.huiyijia.app.activity.PersonalActivity;
import im.huiyijia.app.activity.PrivateChatActivity;
import im.huiyijia.app.activity.SceneActivity;
import im.huiyijia.app.activity.TicketQRCodeActivity;
import im.huiyijia.app.adapter.ChatMessageHistoryAdapter;
import im.huiyijia.app.model.ChatGroupModel;
import im.huiyijia.app.model.ChatModel;
import im.huiyijia.app.model.FriendModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.ChatFriendEntry;
import im.huiyijia.app.model.entry.ChatGroupEntry;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.FriendEntry;
import im.huiyijia.app.model.entry.InteractionEntry;
import im.huiyijia.app.model.entry.NeedSignGroupEntry;
import im.huiyijia.app.model.entry.PartyEntry;
import im.huiyijia.app.model.entry.RegistrationEntry;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.ui.CommonDialog;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class CommunicationFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Page name reported to the Umeng analytics agent in onResume and onPause so time on this
     * screen is tracked.
     */
    private static final String YOUMENG_NAME_COMMUNICATION = "交流";

    private ListView list_view;
    private ChatMessageHistoryAdapter adapter;
    /**
     * Cached in onActivityCreated; callbacks, the receiver and the click handlers use it for
     * context, broadcasts and finishing, so it is null before that point.
     */
    private FragmentActivity activity;
    /**
     * Rows shown as chats; each entry's username is a chat SDK conversation id (friend id or group
     * id), which sorting and click handling use to look up the conversation.
     */
    private List<ChatFriendEntry> friendList = new ArrayList<ChatFriendEntry>();
    /**
     * Filled asynchronously from the local user record; until the callback arrives it is null, so
     * no row matches it in onItemClick.
     */
    private String mUserId;
    private int type;//type为1时,则是选择好友,如果类型为0.则是交流界面;
    /**
     * Sender profile used for message attributes in sendPartyChat; null until the local user
     * lookup succeeds.
     */
    private UserEntry userEntry;
    /**
     * Created on the first initNeedGroup call and reused afterwards, so its callback is registered
     * once.
     */
    private ChatGroupModel groupModel;

    /**
     * Pending sign-in dialog, kept in a field so the click listeners created with it can cancel
     * it.
     */
    Dialog dialog;

    /**
     * Always attaches a Bundle, so getArguments() in onActivityCreated and in the send button is
     * non-null for fragments built here.
     */
    public static CommunicationFragment newInstance(Bundle args) {
        CommunicationFragment fragment = new CommunicationFragment();
        fragment.setArguments(args == null ? new Bundle() : args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_communicate, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The mode must be read first, because initActionBar and the listener and receiver
        // registration below all branch on it.
        type = getArguments().getInt("type", 0);
        initActionBar();

        activity = getActivity();
        list_view = (ListView) getView().findViewById(R.id.list_view);

        // Runs before the adapter exists only to fill friendList for the empty-state check below;
        // refresh skips its work until adapter is set.
        loadFriendConversationsWithRecentChat();
        adapter = new ChatMessageHistoryAdapter(activity, type);
        list_view.setAdapter(adapter);

        // Only the communication screen opens chats on tap and deletes on long press; in selection
        // mode no item listeners are set here and the send button reads the adapter's selection
        // list instead.
        if (type == 0) {
            list_view.setOnItemClickListener(this);
            list_view.setOnItemLongClickListener(this);
        }

        if (friendList.size() <= 0) {
            getView().findViewById(R.id.show_title).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.show_title).setVisibility(View.GONE);
        }

        UserModel userModel = new UserModel(activity);
        // The local lookup delivers the user through this callback; failure is ignored, leaving
        // userEntry and mUserId null.
        userModel.putCallback(UserModel.GetUserInfoCallBack.class, new UserModel.GetUserInfoCallBack() {
            @Override
            public void onSuccess(UserEntry entry) {
                userEntry = entry;
                mUserId = String.valueOf(entry.getUserId());
            }

            @Override
            public void onFailure(String error) {
            }
        });
        userModel.getUser(UserModel.QueryType.FROM_LOCATION);

        // Only the communication screen listens for list refreshes, pending sign-in group
        // refreshes and luck-draw events; onDestroyView unregisters under the same condition.
        if (type == 0) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("im.huiyijia.app.REFRRESH_CHAT_LIST");
            filter.addAction("im.huiyijia.app.REFRRESH_NEED_GROUP_LIST");
            filter.addAction("im.huiyijia.app.LUCK_DRAW");
            activity.registerReceiver(refreshChatListBroadcast, filter);
        }

        // Fills the adapter now that it exists, which the earlier load could not do.
        refresh();
    }

    TextView tv_back;
    TextView tv_title;
    ImageView iv_edit;
    RelativeLayout rl_edit;

    /**
     * Selection mode (type 1) turns the header into Cancel and Send buttons; any other type shows
     * the titled communication header, whose edit area opens the pop menu under the edit icon.
     */
    private void initActionBar() {
        tv_back = (TextView) getView().findViewById(R.id.tv_back);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        iv_edit = (ImageView) getView().findViewById(R.id.iv_edit);
        rl_edit = (RelativeLayout) getView().findViewById(R.id.rl_edit);

        if (type == 1) {
            tv_back.setVisibility(View.VISIBLE);
            tv_back.setText("取消");
            iv_edit.setVisibility(View.GONE);

            TextView tv_save = (TextView) getView().findViewById(R.id.tv_save);
            tv_save.setVisibility(View.VISIBLE);
            tv_save.setText("发送");
            tv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The invitation being shared arrives as a serializable argument; one message
                    // is sent per selected row, then the list-refresh broadcast lets registered
                    // communication screens update before this screen closes.
                    PartyEntry entry = (PartyEntry) getArguments().getSerializable("partyEntry");
                    List<ChatFriendEntry> list = adapter.getSelectList();
                    for (ChatFriendEntry chatFriendEntry : list) {
                        sendPartyChat(entry, chatFriendEntry);
                    }
                    activity.sendBroadcast(new Intent("im.huiyijia.app.REFRRESH_CHAT_LIST"));
                    activity.finish();
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            });

            tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                    getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                }
            });

        } else {
            tv_back.setVisibility(View.INVISIBLE);
            tv_title.setText("交流");
            iv_edit.setVisibility(View.VISIBLE);
            rl_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopMenu.showAsDropDown(iv_edit);
                }
            });
        }
    }

    /**
     * Asks the group model for groups still needing sign-in; results land in MyNeedSignCallBack,
     * which updates the adapter.
     */
    private void initNeedGroup() {
        if (groupModel == null) {
            groupModel = new ChatGroupModel(activity);
            groupModel.putCallback(ChatGroupModel.NeedSignCallBack.class, new MyNeedSignCallBack());
        }
        groupModel.needSign();
    }

    /**
     * Rebuilds the chat rows only once the adapter exists: the friend and group loader runs first,
     * then loadConversationsWithRecentChat clears friendList again before refilling it from all
     * SDK conversations.
     */
    public void refresh() {
        if (adapter != null) {
            loadFriendConversationsWithRecentChat();
            loadConversationsWithRecentChat();
            adapter.setChatFriendEntryList(friendList);
            adapter.notifyDataSetChanged();

            // The empty hint follows the adapter's total row count rather than friendList alone.
            if (adapter.getCount() <= 0) {
                getView().findViewById(R.id.show_title).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.show_title).setVisibility(View.GONE);
            }

            // Every refresh sends the chat-number refresh broadcast to other receivers of that
            // action.
            activity.sendBroadcast(new Intent("im.huiyijia.app.REFRRESH_CHAT_NUM"));
        }
    }

    /**
     * Builds one row per SDK conversation that has messages: group chats are resolved through the
     * local group table, known friends from the local friend list, and strangers from attributes
     * on their last received message, and the result is then sorted newest first.
     */
    private void loadConversationsWithRecentChat() {
        // The SDK returns its conversations as a Hashtable keyed by conversation id; only the
        // values are iterated.
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        FriendModel model = new FriendModel(activity);
        List<FriendEntry> friendEntries = model.getFriendListFromLocal();
        friendList.clear();
        // Holding the Hashtable's own lock while iterating keeps its synchronized methods from
        // changing the table mid-loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations without messages or without a last message are skipped, so cleared
                // chats do not reappear as rows.
                if (conversation.getAllMsgCount() > 0 && conversation.getLastMessage() != null) {
                    // The chat type of the last message decides whether the conversation id is
                    // treated as a group id.
                    if (conversation.getLastMessage().getChatType() == EMMessage.ChatType.GroupChat) {
                        ChatGroupModel chatGroupModel = new ChatGroupModel(activity);
                        // For group conversations the SDK user name is the group id used for the
                        // local group lookup.
                        final String userId = conversation.getUserName();
                        chatGroupModel.putCallback(ChatGroupModel.QueryChatGroupEntryCallBack.class, new ChatGroupModel.QueryChatGroupEntryCallBack() {
                            @Override
                            public void querySuccess(ChatGroupEntry entry) {
                                if (entry != null) {
                                    ChatFriendEntry entry1 = new ChatFriendEntry();
                                    entry1.setUsername(entry.getGroupid());
                                    entry1.setNick(entry.getGroup_name());
                                    entry1.setAvatarPath(entry.getChatgroup_logo());
                                    // Chat type 2 marks a group row; onItemClick sends any row
                                    // whose type is not 1 to the conference scene.
                                    entry1.setChatType(2);
                                    entry1.setConfId(String.valueOf(entry.getConf_id()));
                                    friendList.add(entry1);
                                }
                            }

                            @Override
                            public void queryError(String error) {

                            }
                        });
                        chatGroupModel.queryLocGroupByGroupId(userId);
                    } else {
                        boolean isFriend = false;
                        ChatFriendEntry entry = new ChatFriendEntry();
                        String userId = conversation.getUserName();
                        // Matches the conversation id against each friend id as text, e.g.
                        // conversation "1024" matches a friend whose id is 1024.
                        for (FriendEntry fEntry : friendEntries) {
                            if (!userId.equals(String.valueOf(fEntry.getFriendId())))
                                continue;
                            entry.setUsername(userId);
                            entry.setNick(fEntry.getFriendName());
                            entry.setAvatarPath(fEntry.getAvatarPath());
                            entry.setSex(fEntry.getFriend_sex());
                            entry.setIsHisFriend(fEntry.getIsHisFriend());
                            entry.setIsMyFriend(fEntry.getIsMyFriend());
                            entry.setFriendType(fEntry.getFriendType());
                            // The matched friend is removed so later conversations do not compare
                            // against it, and the break right after stops the loop before the
                            // iterator would notice the changed list and throw
                            // ConcurrentModificationException.
                            friendEntries.remove(fEntry);
                            isFriend = true;
                            friendList.add(entry);
                            break;
                        }
                        // Not a friend: the stranger's display data is read from the last message
                        // they sent to this user.
                        if (!isFriend) {
                            EMMessage message = getLastReceiveMessage(conversation);

                            entry.setUsername(userId);

                            // A conversation holding only outgoing messages has no profile to
                            // read, so it is deleted from the SDK, its unread count is reset, and
                            // no row is added.
                            if(message==null){
                                EMChatManager.getInstance().clearConversation(userId);

                                ChatModel chatModel=new ChatModel(getContext());
                                chatModel.clearUnReadCount(userId);

                                continue;
                            }
                            // Attribute "nk" falls back to 陌生人 and "ap" to an empty string when
                            // absent.
                            entry.setNick(message.getStringAttribute("nk", "陌生人"));
                            entry.setAvatarPath(message.getStringAttribute("ap", ""));
                            // "sx" may be stored as a number or as text; if reading it as an int
                            // throws ClassCastException, the string form is parsed instead, e.g.
                            // "1" gives 1.
                            try {
                                entry.setSex(message.getIntAttribute("sx", 0));
                            } catch (ClassCastException e) {
                                entry.setSex(Integer.valueOf(message.getStringAttribute("sx", "0")));
                            }
                            friendList.add(entry);
                        }
                    }
                }
            }
        }
        sortUserByLastChatTime(friendList);
    }

    //获取最后一条接收到的消息
    private EMMessage getLastReceiveMessage(EMConversation conversation) {
        // Walks from the end of the list backwards and returns the received message closest to the
        // end; e.g. [received A, sent B, sent C] gives A, and a list of only sent messages gives
        // null.
        List<EMMessage> list = conversation.getAllMessages();
        EMMessage message;
        for (int i = list.size() - 1; i >= 0; i--) {
            message = list.get(i);
            if (message.direct == EMMessage.Direct.RECEIVE) {
                return message;
            }
        }
        return null;
    }

    /**
     * Builds rows from locally stored chat groups whose conversations have messages, then sorts
     * friendList by last message time.
     */
    public void loadFriendConversationsWithRecentChat() {
        FriendModel model = new FriendModel(activity);
        List<FriendEntry> friendEntries = model.getFriendListFromLocal();
        friendList.clear();
        if (friendList.size() > 0) {
            for (FriendEntry friendEntry : friendEntries) {
                EMConversation conversation = EMChatManager.getInstance().getConversation(String.valueOf(friendEntry.getFriendId()));
                List<EMMessage> msgs = conversation.getAllMessages();
                int msgCount = msgs != null ? msgs.size() : 0;
                if (msgCount < conversation.getAllMsgCount() && msgCount < 2) {
                    String msgId = null;
                    if (msgs != null && msgs.size() > 0) {
                        msgId = msgs.get(0).getMsgId();
                    }
                    conversation.loadMoreMsgFromDB(msgId, 2);
                }
                if (conversation.getMsgCount() > 0) {
                    ChatFriendEntry entry = new ChatFriendEntry();
                    entry.setUsername(String.valueOf(friendEntry.getFriendId()));
                    entry.setNick(friendEntry.getFriendName());
                    entry.setAvatarPath(friendEntry.getAvatarPath());
                    entry.setSex(friendEntry.getFriend_sex());
                    entry.setIsHisFriend(friendEntry.getIsHisFriend());
                    entry.setIsMyFriend(friendEntry.getIsMyFriend());
                    entry.setFriendType(friendEntry.getFriendType());
                    friendList.add(entry);
                }
            }
        }

        //只显示群信息
        ChatGroupModel chatGroupModel = new ChatGroupModel(activity);
        // Each local group becomes a row only if its conversation holds messages after the
        // database top-up below.
        chatGroupModel.putCallback(ChatGroupModel.QueryChatGroupEntryAllCallBack.class, new ChatGroupModel.QueryChatGroupEntryAllCallBack() {
            @Override
            public void queryAllSuccess(List<ChatGroupEntry> entries) {
                if (entries != null) {
                    for (ChatGroupEntry entry : entries) {
                        EMConversation conversation = EMChatManager.getInstance().getConversation(entry.getGroupid());
                        List<EMMessage> msgs = conversation.getAllMessages();
                        int msgCount = msgs != null ? msgs.size() : 0;
                        // When fewer than two messages are in memory but the conversation has more
                        // overall, two more are loaded from the database, starting from the first
                        // in-memory message's id, or from null when none are in memory; e.g. 1 in
                        // memory of 5 total triggers a load, while 3 in memory does not.
                        if (msgCount < conversation.getAllMsgCount() && msgCount < 2) {
                            String msgId = null;
                            if (msgs != null && msgs.size() > 0) {
                                msgId = msgs.get(0).getMsgId();
                            }
                            conversation.loadMoreGroupMsgFromDB(msgId, 2);
                        }
                        // Checked after the load, so messages just read from the database count
                        // toward showing the group.
                        if (conversation.getMsgCount() > 0) {
                            ChatFriendEntry groupEntry = new ChatFriendEntry();
                            groupEntry.setUsername(entry.getGroupid());
                            groupEntry.setNick(entry.getGroup_name());
                            groupEntry.setAvatarPath(entry.getChatgroup_logo());
                            groupEntry.setChatType(2);
                            groupEntry.setConfId(String.valueOf(entry.getConf_id()));
                            friendList.add(groupEntry);
                        }
                    }
                }
            }

            @Override
            public void queryAllError(String error) {

            }
        });
        chatGroupModel.queryLocGroupAll();
        sortUserByLastChatTime(friendList);
    }

    /**
     * Orders rows newest first by last message time: for times 100 (user1) and 200 (user2),
     * compare returns 1 and user1 goes after user2; equal times, or a conversation with no last
     * message, compare as 0 and leave that pair unordered.
     */
    private void sortUserByLastChatTime(List<ChatFriendEntry> contactList) {
        Collections.sort(contactList, new Comparator<ChatFriendEntry>() {
            @Override
            public int compare(ChatFriendEntry user1, ChatFriendEntry user2) {
                // Each comparison looks up both conversations in the SDK by username, so every row
                // must carry its conversation id.
                EMConversation conversation1 = EMChatManager.getInstance().getConversation(user1.getUsername());
                EMConversation conversation2 = EMChatManager.getInstance().getConversation(user2.getUsername());
                EMMessage user2LastMessage = conversation2.getLastMessage();
                EMMessage user1LastMessage = conversation1.getLastMessage();
                if (user1LastMessage == null || user2LastMessage == null || user2LastMessage.getMsgTime() == user1LastMessage.getMsgTime()) {
                    return 0;
                } else
                    return user2LastMessage.getMsgTime() > user1LastMessage.getMsgTime() ? 1 : -1;
            }
        });
    }

    /**
     * Registered only for type 0. List refreshes are posted to the UI thread, pending sign-in
     * refreshes re-query groups, and luck-draw broadcasts with type 4 update the adapter's
     * interaction list.
     */
    private BroadcastReceiver refreshChatListBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("im.huiyijia.app.REFRRESH_CHAT_LIST")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            } else if (intent.getAction().equals("im.huiyijia.app.REFRRESH_NEED_GROUP_LIST")) {
                initNeedGroup();
            } else if (intent.getAction().equals("im.huiyijia.app.LUCK_DRAW") && intent.getIntExtra("type", 0) == 4) {
                // Only luck-draw intents whose "type" extra is 4 reach here; other intents with
                // that action are ignored.
                int time = intent.getIntExtra("time", 0);
                InteractionEntry interactionEntry = (InteractionEntry) intent.getSerializableExtra("entry");

                // A time of exactly -60 removes the conference from the interaction list; any
                // other time adds it once, and refresh runs only when an add actually happens.
                if (time == -60) {
                    adapter.removeInteractionList(interactionEntry.getConfId());
                    refresh();
                } else {
                    if (!adapter.isInInteractionList(interactionEntry.getConfId())) {
                        adapter.addInteractionList(interactionEntry.getConfId());
                        refresh();
                    }
                }
            }
        }
    };

    /**
     * Type 1 rows are chats and open the matching screen after their unread count is cleared;
     * other rows are pending sign-in groups and show a dialog leading to the ticket QR code.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatMessageHistoryAdapter.Item item = adapter.getItem(position);

        if (item.type == 1) {
            final ChatFriendEntry entry = (ChatFriendEntry) item.value;
            ChatModel model = new ChatModel(activity);
            // The unread count is cleared on tap, before any screen opens.
            model.clearUnReadCount(entry.getUsername());

            // A row whose id equals the current user's id opens the personal page instead of a
            // chat.
            if (entry.getUsername().equals(mUserId)) {
                toActivity(PersonalActivity.class);
            } else {
                Intent intent = new Intent();
                Bundle args = new Bundle();
                // Chat type 1 opens a private chat, turning the stored friendship flags into
                // booleans where 1 means true; any other type opens the conference scene built
                // from the row's conf id and nick.
                if (entry.getChatType() == 1) {
                    intent.setClass(activity, PrivateChatActivity.class);
                    args.putString("chatAvatarPath", entry.getAvatarPath());
                    args.putBoolean("isMyFriend", entry.getIsMyFriend() == 1);
                    args.putBoolean("isHisFriend", entry.getIsHisFriend() == 1);
                    args.putInt("userType", entry.getFriendType());
                } else {
                    intent.setClass(activity, SceneActivity.class);

                    ConferenceEntry mConferenceEntry = new ConferenceEntry();
                    mConferenceEntry.setConfId(Long.valueOf(entry.getConfId()));
                    mConferenceEntry.setConfName(entry.getNick());
                    args.putSerializable("conference", mConferenceEntry);
                }

                // These extras are set for both destinations.
                args.putString("userId", entry.getUsername());
                args.putString("chatName", entry.getNick());
                args.putInt("chatType", entry.getChatType());
                intent.putExtras(args);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        } else {
            final NeedSignGroupEntry entry = (NeedSignGroupEntry) item.value;
            // Content is set after show() and the views are looked up from it afterwards, so the
            // listeners below attach to the dialog_need_sign views.
            dialog = new AlertDialog.Builder(activity).create();
            dialog.show();
            dialog.setContentView(R.layout.dialog_need_sign);
            // With cancel disabled, the back key does not close it; only its own buttons do.
            dialog.setCancelable(false);

            // Both the go button and the title open the ticket QR screen for this group's ticket
            // and then dismiss the dialog.
            dialog.findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("ticketId", Long.valueOf(entry.getTicketId()));
                    Intent intent = new Intent(activity, TicketQRCodeActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    ((BaseFragmentActivity) activity).toActivityAnimal();

                    dialog.cancel();
                }
            });
            dialog.findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("ticketId", Long.valueOf(entry.getTicketId()));
                    Intent intent = new Intent(activity, TicketQRCodeActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    ((BaseFragmentActivity) activity).toActivityAnimal();

                    dialog.cancel();
                }
            });
            // The close icon only dismisses the dialog.
            dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Only chat rows offer deletion, and returning true consumes that long press; pending sign-in
     * rows return false.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ChatMessageHistoryAdapter.Item item = adapter.getItem(position);
        boolean result = false;
        if (item.type == 1) {
            final ChatFriendEntry entry = (ChatFriendEntry) item.value;
            ((BaseFragmentActivity) activity).showDialog(null, "确认要删除该聊天记录？",
                    CommonDialog.BUTTON_TYPE_COMMON, null,
                    new CommonDialog.EnterListener() {
                        @Override
                        public void onClickEnter(CommonDialog dialog) {
                            // On confirmation the SDK conversation is cleared, the unread count
                            // reset, and the list refreshed; the loaders skip conversations
                            // without messages.
                            EMChatManager.getInstance().clearConversation(entry.getUsername());

                            ChatModel model = new ChatModel(activity);
                            model.clearUnReadCount(entry.getUsername());

                            refresh();
                            dialog.cancel();
                        }
                    });
            result = true;
        }
        return result;
    }

    /**
     * Each resume rebuilds the list and, on the communication screen, re-queries pending sign-in
     * groups.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(YOUMENG_NAME_COMMUNICATION);

        // onResume runs on the UI thread, so runOnUiThread executes refresh immediately.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                refresh();
            }
        });

        if (type == 0) {
            initNeedGroup();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering mirrors the type-0 registration; any exception here, such as one for a
        // receiver that was never registered, is swallowed so view teardown continues.
        try {
            if (type == 0) {
                activity.unregisterReceiver(refreshChatListBroadcast);
            }
        } catch (Exception e) {

        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(YOUMENG_NAME_COMMUNICATION);
    }

    /**
     * Sends the invitation as a text message to one selected row: the body is fixed text, the
     * party is serialized to JSON under "extend_message_content" with "text_type" 1, and sender
     * attributes come from userEntry for private chats or from the local registration for the
     * row's conference in group chats.
     */
    private void sendPartyChat(PartyEntry result, ChatFriendEntry chatFriendEntry) {
        EMConversation conversation = EMChatManager.getInstance().getConversation(chatFriendEntry.getUsername());
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody("发起了一个会一会");
        message.addBody(txtBody);
        message.setReceipt(chatFriendEntry.getUsername());

        // Compares with a boxed 1 via equals; chat type 1 sends a private message, anything else a
        // group message.
        if (chatFriendEntry.getChatType().equals(1)) {
            message.setChatType(EMMessage.ChatType.Chat);
            // Requires userEntry to have been loaded by the lookup started in onActivityCreated.
            message.setAttribute("nk", userEntry.getName());
            message.setAttribute("ap", StringUtils.replaceLogoImageUrl(userEntry.getAvatarPath()));
            message.setAttribute("cn", userEntry.getCompanyName());
            message.setAttribute("cp", userEntry.getTitle());
            message.setAttribute("user_type", 0);
        } else {
            message.setChatType(EMMessage.ChatType.GroupChat);
            UserModel userModel = new UserModel(activity);
            // The registration for the row's conference supplies name, company, title and user
            // type, while the avatar still comes from userEntry.
            RegistrationEntry registrationEntry = userModel.queryRegistrationLocForreturn(Long.valueOf(chatFriendEntry.getConfId()));
            message.setAttribute("nk", registrationEntry.getName());
            message.setAttribute("ap", StringUtils.replaceLogoImageUrl(userEntry.getAvatarPath()));
            message.setAttribute("cn", registrationEntry.getCompany_name());
            message.setAttribute("cp", registrationEntry.getTitle());
            message.setAttribute("user_type", registrationEntry.getUserType());
        }


        Gson gson = new Gson();
        String res = gson.toJson(result);
        message.setAttribute("extend_message_content", res);
        message.setAttribute("text_type", 1);

        // Added to the local conversation first; the send callback then acts on no outcome.
        conversation.addMessage(message);

        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Receives the pending sign-in groups; updates are skipped when the activity is finishing, and
     * the empty-hint check is skipped once the view is gone, since findViewById needs it.
     */
    private class MyNeedSignCallBack implements ChatGroupModel.NeedSignCallBack {
        @Override
        public void onSuccess(List<NeedSignGroupEntry> list) {
            if (!activity.isFinishing()) {
                adapter.setNeedSignGroupEntryList(list);
                adapter.notifyDataSetChanged();

                if (getView() == null) {
                    return;
                }

                if (adapter.getCount() <= 0) {
                    getView().findViewById(R.id.show_title).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.show_title).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFailure(String error) {
        }
    }
}
