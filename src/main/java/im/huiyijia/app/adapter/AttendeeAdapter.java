/*
 * Fills a ListView with conference attendees. Each row shows a circular avatar loaded with Glide,
 * plus name, company, title and signature. A verification badge appears for user type 1, and a top
 * divider appears only on the first row. Tapping a row opens UserInfoActivity with the attendee
 * id, avatar path and conference id. The list can be replaced or appended, but neither call
 * refreshes the view.
 */
package im.huiyijia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.UserInfoActivity;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.entry.AttendeeEntry;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.util.StringUtils;

import java.util.List;

public class AttendeeAdapter extends BaseAdapter {
    private Context mContext;
    private List<AttendeeEntry> mList;
    private ConferenceEntry mConferenceEntry;

    public AttendeeAdapter(Context context, List<AttendeeEntry> list, ConferenceEntry conferenceEntry) {
        mContext = context;
        mList = list;
        mConferenceEntry = conferenceEntry;
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so getView is never asked for one.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mList == null) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an attendee when the list changes.
        return position;
    }

    public void addmList(List<AttendeeEntry> list) {
        // Requires mList to be non-null. Callers must call notifyDataSetChanged themselves.
        mList.addAll(list);
    }

    public void setmList(List<AttendeeEntry> list) {
        mList = list;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Rows are recycled, so every visibility and text below is set on each call; otherwise
        // values from an earlier attendee would remain.
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_participants, parent, false);
        }

        final AttendeeEntry mEntry = mList.get(position);
        final ImageView participants_portrait = (ImageView) v.findViewById(R.id.participants_portrait);
        TextView participants_name = (TextView) v.findViewById(R.id.participants_name);
        TextView participants_company_name = (TextView) v.findViewById(R.id.participants_company_name);
        TextView tv_participant_job = (TextView) v.findViewById(R.id.tv_participant_job);
        TextView tv_participant_describe = (TextView) v.findViewById(R.id.tv_participant_describe);
        //个人实名认证标示
        ImageView iv_id_type = (ImageView) v.findViewById(R.id.iv_id_type);
        TextView tv_id_type = (TextView) v.findViewById(R.id.tv_id_type);

        // Both branches hide tv_isfriend, so the marker stays hidden whatever isMyfriend returns.
        if (mEntry.isMyfriend()) {
            v.findViewById(R.id.tv_isfriend).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.tv_isfriend).setVisibility(View.GONE);
        }

        // Badge and label show only when getUserType() equals the boxed value 1; they are hidden
        // otherwise.
        if (mEntry.getUserType().equals(1)) {
            iv_id_type.setVisibility(View.VISIBLE);
            tv_id_type.setVisibility(View.VISIBLE);
        } else {
            iv_id_type.setVisibility(View.GONE);
            tv_id_type.setVisibility(View.GONE);
        }

        // The avatar path is rewritten by StringUtils.replaceHeadImageUrl and then prefixed with
        // Constant.IMAGE_HOST.
        String filePath = Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(mEntry.getAvatarPath());
        Glide.with(mContext).
                load(filePath).asBitmap().centerCrop().
                error(R.drawable.default_head).
                placeholder(R.drawable.default_head).into(new BitmapImageViewTarget(participants_portrait) {
            // Wraps the loaded bitmap in a circular RoundedBitmapDrawable, so the avatar is drawn
            // as a circle. default_head shows while loading and on error.
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                participants_portrait.setImageDrawable(circularBitmapDrawable);
            }
        });
        participants_name.setText(mEntry.getOrderName());
        // Falls back to empty text when StringUtils.isNotNull rejects the value, so a recycled row
        // shows no stale company. The same applies to the two lines below.
        participants_company_name.setText(StringUtils.isNotNull(mEntry.getOrderCompanyName()) ? mEntry.getOrderCompanyName() : "");
        tv_participant_job.setText(StringUtils.isNotNull(mEntry.getOrderTitle()) ? mEntry.getOrderTitle() : "");
        tv_participant_describe.setText(StringUtils.isNotNull(mEntry.getSignatrue()) ? mEntry.getSignatrue() : "");

        // Only the first row shows the top divider.
        if (position != 0) {
            v.findViewById(R.id.line_top).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.line_top).setVisibility(View.VISIBLE);
        }
        // The listener is replaced on each call, so it captures this row's entry. mContext must be
        // an Activity for the transition cast.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, UserInfoActivity.class);
                Bundle b = new Bundle();
                b.putInt("type", 2);
                b.putString("user_id", mEntry.getUserId());
                b.putLong("confId", mConferenceEntry.getConfId());
                b.putString("avatar", mEntry.getAvatarPath());
                intent.putExtras(b);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        return v;
    }
}
