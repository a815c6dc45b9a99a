package im.huiyijia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.ChatModel;
import im.huiyijia.app.model.entry.ChatFriendEntry;
import im.huiyijia.app.model.entry.NeedSignGroupEntry;
import im.huiyijia.app.ui.SelectableRoundedImageView;
import im.huiyijia.app.util.DateUtils;
import im.huiyijia.app.util.StringUtils;
import im.huiyijia.app.util.chat.ChatSmileUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Rows list every need-sign group first, then every chat. When type is 1, each row shows a
 * checkbox, and ticked chats are collected in selectList.
 */
public class ChatMessageHistoryAdapter extends BaseAdapter {
    private List<ChatFriendEntry> chatFriendEntryList;
    private List<NeedSignGroupEntry> needSignGroupEntryList;
    private Context mContext;
    private List<Item> mList;
    private List<Long> interactionList;
    private int type;
    private List<ChatFriendEntry> selectList;

    public ChatMessageHistoryAdapter(Context context, int type) {
        this.type = type;
        this.chatFriendEntryList = new ArrayList<>();
        this.needSignGroupEntryList = new ArrayList<>();
        this.interactionList = new ArrayList<>();
        this.selectList = new ArrayList<>();
        mContext = context;
    }

    public void setChatFriendEntryList(List<ChatFriendEntry> chatFriendEntryList) {
        this.chatFriendEntryList = chatFriendEntryList;

        updateList();
    }

    public void setNeedSignGroupEntryList(List<NeedSignGroupEntry> needSignGroupEntryList) {

        this.needSignGroupEntryList = needSignGroupEntryList;

        updateList();
    }

    public List<Long> getInteractionList() {
        return interactionList;
    }

    public void setInteractionList(List<Long> interactionList) {
        this.interactionList = interactionList;
    }

    public void addInteractionList(Long confId) {
        this.interactionList.add(confId);
    }

    public boolean isInInteractionList(Long confId) {
        return interactionList.contains(confId);
    }

    public void removeInteractionList(Long confId) {
        // The break directly after remove stops the for-each from stepping on after the list has
        // changed, which would throw ConcurrentModificationException. Only the first equal id is
        // removed.
        for (Long id : interactionList) {
            if (id.equals(confId)) {
                interactionList.remove(id);
                break;
            }
        }
    }

    /**
     * Rebuilds mList from scratch, so the need-sign items always come before the chat items. Each
     * setter calls this, so replacing either source list reorders the whole list.
     */
    public void updateList() {
        mList = new ArrayList<Item>();
        for (NeedSignGroupEntry needSignGroup : needSignGroupEntryList) {
            Item item = new Item();
            item.value = needSignGroup;
            item.type = Item.NEEDSIGN;
            mList.add(item);
        }
        for (ChatFriendEntry chat : chatFriendEntryList) {
            Item item = new Item();
            item.value = chat;
            item.type = Item.CHAT;
            mList.add(item);
        }
    }

    @Override
    public int getCount() {
        // mList stays null until one of the setters has run updateList, so the adapter reports 0
        // rows before that.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Item getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 显示会话列表中的一项
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final Item entry = getItem(position);

        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_history_message, parent, false);

        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {

            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_head = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_unread_count = (TextView) convertView.findViewById(R.id.tv_unread_count);
            holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.msg_state = (ImageView) convertView.findViewById(R.id.msg_state);
            holder.iv_id_type = (ImageView) convertView.findViewById(R.id.iv_id_type);
            holder.tv_id_type = (TextView) convertView.findViewById(R.id.tv_id_type);
            holder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.iv_interaction = (ImageView) convertView.findViewById(R.id.iv_interaction);
            holder.ckb_select = (CheckBox) convertView.findViewById(R.id.ckb_select);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            // The row keeps its own checkbox as its tag, so the click listener can reach the
            // checkbox without the holder.
            holder.ll_item.setTag(holder.ckb_select);
        }
        if (type == 1) {
            holder.ckb_select.setVisibility(View.VISIBLE);
            // A row click flips the checkbox, which in turn fires MyOnCheckedChangeListener and
            // updates selectList.
            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) (v.getTag());
                    cb.setChecked(!cb.isChecked());
                }
            });
            holder.ll_item.setClickable(true);
        } else {
            holder.ckb_select.setVisibility(View.GONE);
            holder.ll_item.setClickable(false);
        }

        if (entry.type == Item.CHAT) {
            ChatFriendEntry chatEntry = (ChatFriendEntry) (entry.value);
            ChatModel model = new ChatModel(mContext);
            Integer unReadCount = model.getUnReadCount(chatEntry.getUsername());
            if (unReadCount != 0) {
                // Counts above 99 are capped in the badge. For example, 150 shows as "99+" and 42
                // shows as "42".
                holder.tv_unread_count.setText(unReadCount > 99 ? "99+" : unReadCount.toString());
                holder.tv_unread_count.setVisibility(View.VISIBLE);
            } else {
                holder.tv_unread_count.setVisibility(View.INVISIBLE);
            }
            EMConversation conversation = EMChatManager.getInstance().getConversation(chatEntry.getUsername());
            EMMessage lastMessage = conversation.getLastMessage();

            holder.tv_message.setText(ChatSmileUtils.getSmiledText(mContext, getMessageDigest(lastMessage)));
            if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
                holder.msg_state.setVisibility(View.VISIBLE);
            } else {
                holder.msg_state.setVisibility(View.GONE);
            }
            holder.tv_time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
            holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.base_gray));

            initHead(holder, chatEntry);
            holder.tv_name.setText(chatEntry.getNick());

            // Friend type 1 and 2 show a badge with its label, while 0 and any other value hide
            // the badge.
            if (chatEntry.getFriendType().equals(0)) {
                holder.iv_id_type.setVisibility(View.GONE);
                holder.tv_id_type.setVisibility(View.GONE);
            } else if (chatEntry.getFriendType().equals(1)) {
                holder.iv_id_type.setVisibility(View.VISIBLE);
                holder.tv_id_type.setVisibility(View.VISIBLE);
                holder.tv_id_type.setText("官方");
            } else if (chatEntry.getFriendType().equals(2)) {
                holder.iv_id_type.setVisibility(View.VISIBLE);
                holder.tv_id_type.setVisibility(View.VISIBLE);
                holder.tv_id_type.setText("主办方");
            } else {
                holder.iv_id_type.setVisibility(View.GONE);
                holder.tv_id_type.setVisibility(View.GONE);
            }
            // Chat type 2 is the case that initHead draws with the group icon. For it, a
            // conference id found in interactionList replaces the time area with the interaction
            // icon.
            if (chatEntry.getChatType().equals(2)) {
                holder.ll_time.setVisibility(View.VISIBLE);
                holder.iv_interaction.setVisibility(View.GONE);
                for (Long confId : interactionList) {
                    // The entry keeps its conference id as a string, so the Long is compared in
                    // text form. For example, 1024L matches "1024".
                    if (String.valueOf(confId).equals(chatEntry.getConfId())) {
                        holder.ll_time.setVisibility(View.GONE);
                        holder.iv_interaction.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.ll_time.setVisibility(View.VISIBLE);
                holder.iv_interaction.setVisibility(View.GONE);
            }
            // Set again on every bind so that a recycled checkbox reports the entry now shown, not
            // the one it was first bound to.
            holder.ckb_select.setOnCheckedChangeListener(new MyOnCheckedChangeListener(chatEntry));
            convertView.setBackgroundResource(android.R.color.white);
        } else {
            // Every view this branch uses has its visibility and colour set explicitly, because
            // the row may be a recycled chat row.
            NeedSignGroupEntry entity = (NeedSignGroupEntry) (entry.value);

            holder.tv_time.setText(DateUtils.getTimestampString(new Date(entity.getStartTime())));


            holder.tv_name.setText(entity.getGroupName());
            holder.tv_message.setText("点击完成签到后可进入聊天室");
            holder.tv_unread_count.setVisibility(View.INVISIBLE);
            holder.msg_state.setVisibility(View.GONE);
            holder.tv_time.setTextColor(mContext.getResources().getColor(R.color.time_text_blue));
            String filePath = Constant.IMAGE_HOST + StringUtils.replaceLogoImageUrl(entity.getChatgroupLogo());
            Glide.with(mContext)
                    .load(filePath)
                    .placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head).into((holder.iv_head));
            convertView.setBackgroundResource(R.color.bg_need_group_item);

            holder.iv_id_type.setVisibility(View.GONE);
            holder.tv_id_type.setVisibility(View.GONE);

            holder.ll_time.setVisibility(View.VISIBLE);
            holder.iv_interaction.setVisibility(View.GONE);
        }
        // The holder is stored only here, after binding, so a fresh view gets its tag on its first
        // bind.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * 显示头像
     */
    private void initHead(ViewHolder holder, ChatFriendEntry chatEntry) {
        // Chat type 2 uses the head-image URL form and the group placeholder. All other types use
        // the logo URL form and the default head.
        if (chatEntry.getChatType().intValue() == 2) {
            String path = Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(chatEntry.getAvatarPath());
            Glide.with(mContext)
                    .load(path)
                    .error(R.drawable.group_chat)
                    .placeholder(R.drawable.group_chat)
                    .into(holder.iv_head);
        } else {
            String filePath = Constant.IMAGE_HOST + StringUtils.replaceLogoImageUrl(chatEntry.getAvatarPath());
            Glide.with(mContext)
                    .load(filePath)
                    .placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head).into(holder.iv_head);
        }
    }

    private static class ViewHolder {
        TextView tv_name;
        SelectableRoundedImageView iv_head;
        TextView tv_unread_count;
        TextView tv_message;
        TextView tv_time;
        ImageView msg_state;
        ImageView iv_id_type;
        TextView tv_id_type;
        LinearLayout ll_time;
        LinearLayout ll_item;
        ImageView iv_interaction;

        CheckBox ckb_select;
    }

    /**
     * 根据消息内容和消息类型获取消息内容提示
     */
    private String getMessageDigest(EMMessage message) {
        String digest = "";
        if (message == null)
            return digest;
        switch (message.getType()) {
            case LOCATION:
                digest = mContext.getResources().getString(R.string.location_prefix);
                break;
            case IMAGE:
                digest = mContext.getResources().getString(R.string.picture);
                break;
            case VOICE:
                digest = mContext.getResources().getString(R.string.voice);
                break;
            case VIDEO:
                digest = mContext.getResources().getString(R.string.video);
                break;
            case TXT:
                // The voice and video call flags are checked before text_type, so a call message
                // never shows a text_type label.
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = mContext.getResources().getString(R.string.voice_call) + txtBody.getMessage();
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = mContext.getResources().getString(R.string.video_call) + txtBody.getMessage();
                } else {
                    // text_type 1, 2, 4 and 5 map to fixed labels. Any other value, including the
                    // default 0, shows the raw message text.
                    if (message.getIntAttribute("text_type", 0) == 1) {
                        digest = mContext.getString(R.string.party);
                    } else if (message.getIntAttribute("text_type", 0) == 2) {   // 名片
                        digest = mContext.getString(R.string.card);
                    } else if (message.getIntAttribute("text_type", 0) == 5) {   // 红包
                        digest = mContext.getString(R.string.red_packet);
                    } else if (message.getIntAttribute("text_type", 0) == 4) {   // 提醒
                        digest = mContext.getString(R.string.remind);
                    } else {
                        TextMessageBody txtBody = (TextMessageBody) message.getBody();
                        digest = txtBody.getMessage();
                    }
                }
                break;
            case FILE:
                digest = mContext.getResources().getString(R.string.file);
                break;
            // An unknown message type is logged and leaves the digest as the empty string.
            default:
                System.err.println("error, unknow type");
        }

        return digest;
    }

    /**
     * Entries in selectList are matched by username. Ticking one that is already present adds
     * nothing, and unticking removes only the first match.
     */
    private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private ChatFriendEntry entry = null;

        public MyOnCheckedChangeListener(ChatFriendEntry chatFriendEntry) {
            this.entry = chatFriendEntry;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                for (ChatFriendEntry chatEntry : selectList) {
                    if (chatEntry.getUsername().equals(entry.getUsername())) {
                        return;
                    }
                }
                selectList.add(entry);
            } else {
                Iterator iterator = selectList.iterator();
                while (iterator.hasNext()) {
                    ChatFriendEntry chatEntry = (ChatFriendEntry) iterator.next();
                    if (chatEntry.getUsername().equals(entry.getUsername())) {
                        // Removing through the list and then breaking at once keeps the iterator
                        // from being advanced after the change.
                        selectList.remove(chatEntry);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the live list that the checkbox listeners update, not a snapshot.
     */
    public List<ChatFriendEntry> getSelectList() {
        return selectList;
    }

    /**
     * When type is NEEDSIGN, value holds a NeedSignGroupEntry; when type is CHAT, it holds a
     * ChatFriendEntry. getView casts value by type.
     */
    public class Item {
        public static final int NEEDSIGN = 0;
        public static final int CHAT = 1;
        public Object value;
        public int type;
    }
}
