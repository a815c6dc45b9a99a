/*
 * Turns a list of chat groups into rows and recycles row views through a holder kept in the view's
 * tag. The list starts empty and is replaced as a whole by setList, which redraws. Each row loads
 * the group logo through Glide from the image host, with a group placeholder shown while loading
 * or on error.
 */
package im.huiyijia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.entry.ChatGroupEntry;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the group chats the user belongs to: logo, group name and member count.
 */
public class GroupChatAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty so the list view can attach before data arrives; getCount is 0 until setList is
     * called.
     */
    private List<ChatGroupEntry> mList = new ArrayList<ChatGroupEntry>();

    public GroupChatAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<ChatGroupEntry> list) {
        // The caller's list is kept by reference, so later changes to it show only after another
        // notify.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ChatGroupEntry getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across setList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled row is offered. The holder in the tag saves the
        // findViewById lookups for reused rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_group, parent, false);
            holder = new ViewHolder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatGroupEntry entry = mList.get(position);
        // Group logos use the same URL form and placeholder as the group rows of the chat list.
        Glide.with(mContext)
                .load(Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(entry.getChatgroup_logo()))
                .placeholder(R.drawable.group_chat)
                .error(R.drawable.group_chat)
                .into(holder.iv_head);
        holder.tv_name.setText(entry.getGroup_name());
        // Member count followed by 人; for example, 12 is shown as 12人.
        holder.tv_count.setText(entry.getMembers_num() + "人");
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_count;
    }
}
