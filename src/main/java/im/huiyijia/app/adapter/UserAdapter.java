/*
 * Shows UserEntry records in a RecyclerView as participant rows with an avatar, name, company, a
 * friend label and a user-type label. Tapping a row opens UserInfoActivity for that user and
 * passes the conference id held by the adapter. That id stays 0 until setConfId is called, so it
 * should be set before any tap. mContext must be an Activity, because the click handler casts it
 * to apply the slide transition.
 */
package im.huiyijia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.UserInfoActivity;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.ui.SelectableRoundedImageView;
import im.huiyijia.app.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {

    private List<UserEntry> mUserEntries = new ArrayList<>();
    private Context mContext;
    private long confId;

    public UserAdapter(Context context, List<UserEntry> userEntries) {
        mContext = context;
        mUserEntries = userEntries;

    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_participants, parent, false));
    }


    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        UserEntry userEntry = mUserEntries.get(position);
        // Avatar loading is handed to PicassoUtil along with the raw avatar path.
        PicassoUtil.loadUserAvatar(mContext, userEntry.getAvatarPath(), holder.participants_portrait);
        holder.participants_name.setText(userEntry.getName());
        holder.participants_company_name.setText(userEntry.getCompanyName());
        // An isMyFriend value of 0 hides the friend label, and any other value shows it.
        if (userEntry.getIsMyFriend() == 0) {
            holder.tv_isfriend.setVisibility(View.GONE);
        } else {
            holder.tv_isfriend.setVisibility(View.VISIBLE);
        }
        // Only user type 1 shows the type label.
        if (userEntry.getUserType() == 1) {
            holder.tv_id_type.setVisibility(View.VISIBLE);
        } else {
            holder.tv_id_type.setVisibility(View.GONE);
        }
        // The top divider is hidden on every bound row of this list.
        holder.line_top.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mUserEntries.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @Bind(R.id.participants_portrait)
        SelectableRoundedImageView participants_portrait;
        @Nullable
        @Bind(R.id.participants_name)
        TextView participants_name;
        @Nullable
        @Bind(R.id.participants_company_name)
        TextView participants_company_name;
        @Nullable
        @Bind(R.id.tv_isfriend)
        TextView tv_isfriend;
        @Nullable
        @Bind(R.id.tv_id_type)
        TextView tv_id_type;
        @Nullable
        @Bind(R.id.line_top)
        View line_top;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is attached once, when the holder is created, so it looks up the
            // current position at click time instead of capturing one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, UserInfoActivity.class);
                    Bundle bundle = new Bundle();
                    int position = getAdapterPosition();
                    // NO_POSITION means the row no longer maps to an item, for example after a
                    // removal that has not been laid out yet, so the tap is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    UserEntry userEntry = mUserEntries.get(position);
                    // The detail screen receives type 2, the user id as a string, the adapter's
                    // conference id and the avatar path.
                    bundle.putInt("type", 2);
                    bundle.putString("user_id", String.valueOf(userEntry.getUserId()));
                    bundle.putLong("confId", confId);
                    bundle.putString("avatar", userEntry.getAvatarPath());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }
    }

    public long getConfId() {
        return confId;
    }

    public void setConfId(long confId) {
        this.confId = confId;
    }
}
