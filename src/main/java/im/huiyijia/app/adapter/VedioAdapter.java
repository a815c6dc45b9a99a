/*
 * Binds the fragment's video list to rows and recycles row views through a holder kept in the
 * view's tag. Each row shows a cover loaded by Glide, with a default logo placeholder, and the
 * name, source and start time as given.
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
import im.huiyijia.app.model.entry.VideoEntry;

import java.util.List;

/**
 * Rows of the video list: cover, name, source and start time. The list is the fragment's own; it
 * is filled there and then notified.
 */
public class VedioAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must be non-null from construction, since getCount reads its size.
     */
    private List<VideoEntry> mList;

    public VedioAdapter(Context context, List<VideoEntry> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public VideoEntry getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change as the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when the list view offers none to reuse. attachToRoot false
        // leaves adding the row to the list view itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vedio_list, parent, false);
            holder = new ViewHolder();
            holder.iv_vedio = (ImageView) convertView.findViewById(R.id.iv_vedio);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_provider = (TextView) convertView.findViewById(R.id.tv_provider);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            // Reused rows carry their holder in the tag, so the view lookups are not repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        VideoEntry entry = mList.get(position);
        // The cover is used as given: the server sends a full address.
        Glide.with(mContext).load(entry.getVideoCover())
                .placeholder(R.drawable.default_logo)
                .error(R.drawable.default_logo)
                .into(holder.iv_vedio);
        holder.tv_name.setText(entry.getVideoName());
        holder.tv_provider.setText(entry.getVideoSource());
        // The start time is shown exactly as the server's string, without formatting.
        holder.tv_time.setText(entry.getVideoSTime());
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_vedio;
        TextView tv_name;
        TextView tv_provider;
        TextView tv_time;
    }
}
