/*
 * Shows conference rows with a logo, name, address and start time, using a recycled view holder
 * per row. The first row hides the top bar and shows a top spacer, the last row shows a bottom
 * spacer, and a single-item list shows both spacers. Logos load through Glide with a default image
 * while loading and on error.
 */
package im.huiyijia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.util.DipPxTransformUtil;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议列表
 */

public class ConfJoinTogetherAdapter extends BaseAdapter {
    private List<ConferenceEntry> mConferenceEntries = new ArrayList<>();
    private Context mContext;

    public ConfJoinTogetherAdapter(Context context, List<ConferenceEntry> conferenceEntries) {
        this.mConferenceEntries = conferenceEntries;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mConferenceEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return mConferenceEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views looked up once; a recycled row reuses the
        // holder stored in its tag, skipping the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_conf_join_together, parent, false);
            holder.iv_conf_logo = (ImageView) convertView.findViewById(R.id.iv_conf_logo);
            holder.tv_conf_name = (TextView) convertView.findViewById(R.id.tv_conf_name);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.top_fill = convertView.findViewById(R.id.top_fill);
            holder.bottom_fill = convertView.findViewById(R.id.bottom_fill);
            holder.ll_top = (LinearLayout) convertView.findViewById(R.id.ll_top);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every branch sets all the visibilities it handles because a recycled row keeps whatever
        // its previous position set. With three items, position 0 gets top_fill shown and ll_top
        // gone, position 1 hides both fills, and position 2 shows bottom_fill and ll_top.
        if (position == 0) {
            holder.top_fill.setVisibility(View.VISIBLE);
            holder.ll_top.setVisibility(View.GONE);
            // With exactly one item, position 0 is also the last, so it needs the bottom spacer
            // here since the last-item branch is never reached.
            if (mConferenceEntries.size() == 1) {
                holder.bottom_fill.setVisibility(View.VISIBLE);
            } else {
                holder.bottom_fill.setVisibility(View.GONE);
            }
        } else {
            if (position == mConferenceEntries.size() - 1){
                holder.top_fill.setVisibility(View.GONE);
                holder.bottom_fill.setVisibility(View.VISIBLE);
                holder.ll_top.setVisibility(View.VISIBLE);
            }else {
                holder.top_fill.setVisibility(View.GONE);
                holder.bottom_fill.setVisibility(View.GONE);
                holder.ll_top.setVisibility(View.VISIBLE);
            }
        }

        ConferenceEntry conferenceEntry = mConferenceEntries.get(position);
        // The logo path is passed to the URL helper together with 60 dp and 80 dp converted to
        // pixels for this device.
        Glide.with(mContext)
                .load(Constant.IMAGE_HOST + StringUtils.replaceLogoImageUrl(conferenceEntry.getLogoPath(),
                        DipPxTransformUtil.dip2px(mContext, 60), DipPxTransformUtil.dip2px(mContext, 80)))
                .error(R.drawable.default_logo)
                .placeholder(R.drawable.default_logo)
                .into(holder.iv_conf_logo);
        holder.tv_conf_name.setText(conferenceEntry.getConf_name());
        holder.tv_location.setText(conferenceEntry.getFull_address());
        holder.tv_time.setText(conferenceEntry.getStart_time());

        return convertView;
    }

    /**
     * Holds the row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    class ViewHolder {
        ImageView iv_conf_logo;
        TextView tv_conf_name;
        TextView tv_location;
        TextView tv_time;
        View top_fill, bottom_fill;
        LinearLayout ll_top;
    }
}
