/*
 * Feeds SpeakerEntry records to an AdapterView as rows showing a circular avatar, name, company,
 * job title and description. getCount and getItem accept a null list, but getView reads the list
 * directly. setmList swaps the list reference and addmList appends to the list already held.
 * Neither of them notifies observers, so the view changes only after notifyDataSetChanged.
 */
package im.huiyijia.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.entry.SpeakerEntry;
import im.huiyijia.app.ui.CircleImageView;
import im.huiyijia.app.util.StringUtils;

import java.util.List;

public class ParticipantsAdapter extends BaseAdapter {
    private Context mContext;
    private List<SpeakerEntry> mList;

    public ParticipantsAdapter(Context mContext, List<SpeakerEntry> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids shift when items are inserted or removed.
        return position;
    }

    public void addmList(List<SpeakerEntry> mList) {
        // Appends to the list instance currently held, which is the one passed to the constructor
        // or to setmList, so that outside list changes too.
        this.mList.addAll(mList);
    }

    public void setmList(List<SpeakerEntry> mList) {
        this.mList = mList;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            // No holder is kept, so every call looks up its child views again by id.
            v = LayoutInflater.from(mContext).inflate(R.layout.item_participants, parent, false);
        }
        View line_top = v.findViewById(R.id.line_top);
        View line_bottom = v.findViewById(R.id.line_bottom);
        // Both divider lines are hidden on every row, whether it is new or recycled.
        line_top.setVisibility(View.GONE);
        line_bottom.setVisibility(View.GONE);

        SpeakerEntry mEntry = mList.get(position);
        final CircleImageView participants_portrait = (CircleImageView) v.findViewById(R.id.participants_portrait);
        TextView participants_name = (TextView) v.findViewById(R.id.participants_name);
        TextView participants_company_name = (TextView) v.findViewById(R.id.participants_company_name);
        TextView tv_participant_job = (TextView) v.findViewById(R.id.tv_participant_job);
        TextView tv_participant_describe = (TextView) v.findViewById(R.id.tv_participant_describe);
        // The avatar path is rewritten by replaceHeadImageUrl and then prefixed with the image
        // host to form the full URL.
        String filePath = Constant.IMAGE_HOST+StringUtils.replaceHeadImageUrl(mEntry.getAvatarPath());
        // Glide decodes the image to a Bitmap and center-crops it, showing default_head while
        // loading and when loading fails; the custom target then draws the result as a circle.
        Glide
                .with(mContext)
                .load(filePath)
                .asBitmap()
                .error(R.drawable.default_head)
                .placeholder(R.drawable.default_head)
                .centerCrop()
                .into(new BitmapImageViewTarget(participants_portrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Wrapping the bitmap in a RoundedBitmapDrawable with setCircular(true)
                        // clips it to a circle before it reaches the view.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        participants_portrait.setImageDrawable(circularBitmapDrawable);
                    }
                });
        participants_name.setText(mEntry.getSpeakername());
        // Optional fields fall back to an empty string, so a recycled row never keeps the previous
        // speaker's text.
        participants_company_name.setText(StringUtils.isNotNull(mEntry.getCompanyName()) ? mEntry.getCompanyName() : "");
        tv_participant_job.setText(StringUtils.isNotNull(mEntry.getSpeakertitle()) ? mEntry.getSpeakertitle() : "");
        tv_participant_describe.setText(StringUtils.isNotNull(mEntry.getDescript()) ? mEntry.getDescript() : "");
        return v;
    }
}
