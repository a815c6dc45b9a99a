/*
 * Shows friend-request messages with an avatar, a name, a validation message and a status label,
 * and lets the user accept pending requests. getView maps friendStatus to a label: 0 gets an
 * active accept button, 1, 2, 3, 4 and 9 get fixed grey labels, and any other value gets an
 * unknown-status label. Accepting sets the status to 3 and redraws, and agreeFriend sends the
 * request. Success sets status 1 and stores it through NewFriendMessageModel, while failure sets 9
 * and redraws. isChange records that an accept was attempted, and callers read it through
 * getChanged.
 */
package im.huiyijia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.NewFriendMessageModel;
import im.huiyijia.app.model.SocialModel;
import im.huiyijia.app.model.entry.NewFriendMessageEntry;
import im.huiyijia.app.ui.SelectableRoundedImageView;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewFriendAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This field holds the caller's own list, not a copy, so status changes made here are visible
     * to the caller.
     */
    private List<NewFriendMessageEntry> mFriendEntries=new ArrayList<>();
    /**
     * agreeFriend sets this to true and nothing in this class sets it back.
     */
    private boolean isChange;

    public NewFriendAdapter(Context context,List<NewFriendMessageEntry> friendEntries) {
        this.mContext = context;
        this.mFriendEntries=friendEntries;
    }

    @Override
    public int getCount() {
        return mFriendEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return mFriendEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_friend, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_head = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tv_friend_status = (TextView) convertView.findViewById(R.id.tv_friend_status);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_validmsg = (TextView) convertView.findViewById(R.id.tv_validmsg);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final  NewFriendMessageEntry mFriendEntry = mFriendEntries.get(position);
        // The avatar URL is Constant.IMAGE_HOST plus the path rewritten by
        // StringUtils.replaceHeadImageUrl.
        Glide.with(mContext).load(Constant.IMAGE_HOST+ StringUtils.replaceHeadImageUrl(mFriendEntry.getAvatarPath())).
                placeholder(R.drawable.default_logo).error(R.drawable.default_head).
                into(viewHolder.iv_head);
        viewHolder.tv_name.setText(mFriendEntry.getFriendName());
        viewHolder.tv_validmsg.setText(mFriendEntry.getValidmsg());
        // A null status is read as 0, so such an entry shows the accept button.
        int friendStatus= (mFriendEntry.getFriendStatus()==null?0:mFriendEntry.getFriendStatus());
        if (friendStatus==1) {
            viewHolder.tv_friend_status.setText("已添加");
            viewHolder.tv_friend_status.setBackgroundDrawable(null);
            viewHolder.tv_friend_status.setClickable(false);
            viewHolder.tv_friend_status.setTextColor(mContext.getResources().getColor(R.color.color_save));
        }else if (friendStatus==2) {
            viewHolder.tv_friend_status.setText("已拒绝");
            viewHolder.tv_friend_status.setBackgroundDrawable(null);
            viewHolder.tv_friend_status.setClickable(false);
            viewHolder.tv_friend_status.setTextColor(mContext.getResources().getColor(R.color.color_save));
        }else if (friendStatus==3) {
            viewHolder.tv_friend_status.setText("请求已同意");
            viewHolder.tv_friend_status.setBackgroundDrawable(null);
            viewHolder.tv_friend_status.setTextColor(mContext.getResources().getColor(R.color.color_save));
            viewHolder.tv_friend_status.setClickable(false);
        } else if (friendStatus==4) {
            viewHolder.tv_friend_status.setText("请求已拒绝");
            viewHolder.tv_friend_status.setBackgroundDrawable(null);
            viewHolder.tv_friend_status.setTextColor(mContext.getResources().getColor(R.color.color_save));
            viewHolder.tv_friend_status.setClickable(false);
        }else if(friendStatus==0) {
                viewHolder.tv_friend_status.setText("接受");
                viewHolder.tv_friend_status.setTextColor(0xffffffff);
                viewHolder.tv_friend_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.button_common_green_small_submit));
                // The holder is copied into a final local so the click listener can reach it.
                final ViewHolder holder = viewHolder;
            viewHolder.tv_friend_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled at once, so a second tap cannot send a second request
                    // before the row redraws.
                    holder.tv_friend_status.setClickable(false);
                    //同意添加好友
                    agreeFriend(mFriendEntry, 0);
                    // The row changes to status 3 right after the request is sent; the callbacks
                    // then set 1 on success or 9 on failure.
                    mFriendEntry.setFriendStatus(3);
                    notifyDataSetChanged();
                }
            });
                viewHolder.tv_friend_status.setClickable(true);
        }else if (friendStatus==9) {
            viewHolder.tv_friend_status.setText("请求验证中");
            viewHolder.tv_friend_status.setBackgroundDrawable(null);
            viewHolder.tv_friend_status.setTextColor(mContext.getResources().getColor(R.color.color_save));
            viewHolder.tv_friend_status.setClickable(false);
        }else {
            viewHolder.tv_friend_status.setTextColor(mContext.getResources().getColor(R.color.color_save));
            viewHolder.tv_friend_status.setClickable(false);
            viewHolder.tv_friend_status.setText("状态不明");
            viewHolder.tv_friend_status.setBackgroundDrawable(null);
            viewHolder.tv_friend_status.setClickable(false);
        }
        return convertView;
    }

    /**
     * 同意好友请求
     * @param type   0为同意
     */
    private void agreeFriend(final NewFriendMessageEntry friendEntry, final int type) {
        // The flag is set even if the request later fails.
        isChange=true;
        SocialModel socialModel = new SocialModel();
        socialModel.putCallback(SocialModel.OnAgreeFriendCallback.class, new SocialModel.OnAgreeFriendCallback() {
            @Override
            public void whenAgreeFriendSuccess() {
                // Success stores status 1 but does not call notifyDataSetChanged, so the row keeps
                // the status 3 label until something else redraws the list.
                friendEntry.setFriendStatus(1);
                NewFriendMessageModel model=new NewFriendMessageModel(mContext);
                model.update(friendEntry);
            }

            @Override
            public void whenAgreeFriendFailed() {
                // Failure sets status 9, which draws the pending-verification label rather than
                // bringing back the accept button.
                friendEntry.setFriendStatus(9);
                notifyDataSetChanged();
                Toast.makeText(mContext, "添加失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
        // friendId is unboxed with intValue, so the entry must have a non-null id.
        socialModel.agreeFriend(friendEntry.getFriendId().intValue(), type);
    }

    /**
     * Reports whether any accept was attempted through this adapter.
     */
    public boolean getChanged(){
        return isChange;
    }

    class ViewHolder{
        SelectableRoundedImageView iv_head;
        TextView tv_friend_status;
        TextView tv_name;
        TextView tv_validmsg;
    }

}
