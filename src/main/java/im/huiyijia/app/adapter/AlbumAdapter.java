/*
 * Shows local images in a RecyclerView grid with multi-selection capped at mNum. checkedList holds
 * the selection and is the single source for checkbox state. onBindViewHolder rebuilds each cell's
 * checkbox from that list and attaches listeners. These listeners update the list and notify
 * LocalAlbumActivity, or open the image in AlbumImageActivity for a result. addChecked and
 * removeChecked let outside code change the selection and redraw the grid.
 */
package im.huiyijia.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.AlbumImageActivity;
import im.huiyijia.app.activity.LocalAlbumActivity;
import im.huiyijia.app.model.entry.LocalImageFileEntry;
import im.huiyijia.app.ui.AlbumCheckBox;
import im.huiyijia.app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyViewHolder> {
    private Context mContext;
    private List<LocalImageFileEntry> mList;
    /**
     * Membership is tested by getId in bind, addChecked and removeChecked. The checkbox listener
     * instead uses List.add and List.remove on the entry object itself.
     */
    private List<LocalImageFileEntry> checkedList;
    private LayoutInflater mLayoutInflater;
    /**
     * Upper limit on selected images, enforced by BeforeOnCheckedChangeListener.
     */
    private int mNum;
    private LocalAlbumActivity.OnCheckListener mListener;
    private AlbumAdapter.BeforeOnCheckedChangeListener beforeOnCheckedChangeListener;

    public AlbumAdapter(Context context, List<LocalImageFileEntry> list, int num,
                        LocalAlbumActivity.OnCheckListener listener) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mList = list;
        checkedList = new ArrayList<LocalImageFileEntry>();
        mNum = num;
        mListener = listener;
        beforeOnCheckedChangeListener = new AlbumAdapter.BeforeOnCheckedChangeListener();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_image, parent,
                false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final LocalImageFileEntry localFile = mList.get(position);
        Glide.with(mContext).load(localFile.getThumbnailUri()).into(holder.iv_image);
        // Detaching the listener first stops a recycled holder's old listener from firing during
        // the reset below and editing checkedList for the previous item.
        holder.ckb_select.setOnCheckedChangeListener(null);
        holder.ckb_select.setChecked(false);
        // The box ends up checked if any selected entry has the same id.
        for (LocalImageFileEntry lif : checkedList) {
            if (lif.getId() == localFile.getId()) {
                holder.ckb_select.setChecked(true);
            }
        }
        holder.ckb_select
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Each toggle edits the selection and then tells the activity, which can
                        // refresh counts or buttons from getCheckedList.
                        if (isChecked) {
                            checkedList.add(localFile);
                        } else {
                            checkedList.remove(localFile);
                        }
                        mListener.onCheck();
                    }
                });

        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AlbumImageActivity.class);
                intent.putExtra("entry", localFile);
                // 10 marks the image as unselected. It becomes 11 when its id is already in
                // checkedList, so the preview opens knowing its state. mContext must be a
                // FragmentActivity for the casts below.
                intent.putExtra("type", 10);
                for (LocalImageFileEntry entry : checkedList) {
                    if (entry.getId() == localFile.getId()) {
                        intent.putExtra("type", 11);
                    }
                }
                ((FragmentActivity) mContext).startActivityForResult(intent, 0);
                ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // The one shared hook is attached to every cell; its onChecked result says whether a
        // change may proceed.
        holder.ckb_select.setBeforeOnCheckedChangeListener(beforeOnCheckedChangeListener);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_image)
        ImageView iv_image;

        @Bind(R.id.ckb_select)
        AlbumCheckBox ckb_select;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each cell is a square one third of the screen wide. For example, a 1080 px screen
            // gives 360 × 360 images, three per row.
            int screenWidth = ScreenUtils.getScreenWidth(mContext) / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            iv_image.setLayoutParams(params);
            iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public List<LocalImageFileEntry> getCheckedList() {
        return checkedList;
    }

    /**
     * Replaces the list reference, so later toggles write into the caller's list. No redraw
     * happens here.
     */
    public void setCheckedList(List<LocalImageFileEntry> checkedList) {
        this.checkedList = checkedList;
    }

    /**
     * Ignores an entry whose id is already selected; otherwise it adds the entry and redraws the
     * whole grid.
     */
    public void addChecked(LocalImageFileEntry entry) {
        for (LocalImageFileEntry e : checkedList) {
            if (e.getId() == entry.getId()) {
                return;
            }
        }
        checkedList.add(entry);
        notifyDataSetChanged();
    }

    public void removeChecked(LocalImageFileEntry entry) {
        for (LocalImageFileEntry e : checkedList) {
            if (e.getId() == entry.getId()) {
                // The break right after removing avoids continuing the for-each over a modified
                // list, which would throw ConcurrentModificationException.
                checkedList.remove(e);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public class BeforeOnCheckedChangeListener {
        public Boolean onChecked(boolean isChecked) {
            Boolean flag = true;
            // Only checking is refused, and only once the limit is reached. With mNum = 9 and 9
            // selected, checking a tenth shows the toast and returns false. Unchecking is always
            // allowed, and with mNum = 0 nothing can be checked.
            if (checkedList.size() >= mNum && isChecked) {
                Toast.makeText(mContext, "最多只能选取" + mNum + "图", Toast.LENGTH_SHORT).show();
                flag = false;
            }

            return flag;
        }
    }
}
