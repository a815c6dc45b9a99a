/*
 * Binds a list of comment entries to rows that show the author name, the comment time, the comment
 * text and a circular avatar. Each row is inflated anew from the comment layout, filled from the
 * entry at that position, and the avatar is loaded asynchronously by Glide. The adapter keeps the
 * caller's list by reference, so what it shows follows that list's current contents.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.entry.CommentEntry;
import im.huiyijia.app.util.StringUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter{
    private Context mContext;
    private List<CommentEntry> list;

    /**
     * The list is stored as passed and must be non-null, since getCount dereferences it right
     * away.
     */
    public CommentAdapter(Context context,List<CommentEntry> list) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentEntry entry = list.get(position);
        // A fresh row is inflated on every call and the incoming convertView is replaced, so no
        // view state carries over between rows.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);

        final ImageView iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView expand_text_view = (TextView) convertView.findViewById(R.id.expand_text_view);
        expand_text_view.setText(entry.getCommentMsg());

        tv_name.setText(entry.getUserName());
        tv_time.setText(entry.getCommentUtime());
        // The avatar URL is built from the image host plus the rewritten avatar path; the default
        // head image shows while loading and on failure.
        Glide.with(mContext)
                .load(Constant.IMAGE_HOST + StringUtils.replaceLogoImageUrl(entry.getUserAvater()))
                .asBitmap().centerCrop()
                .error(R.drawable.default_head)
                .placeholder(R.drawable.default_head)
                .into(new BitmapImageViewTarget(iv_userhead) {
                    // Overriding setResource wraps the center-cropped bitmap in a circular
                    // drawable before it is set, so avatars appear round instead of square.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv_userhead.setImageDrawable(circularBitmapDrawable);
                    }
                });

        return convertView;
    }
}
