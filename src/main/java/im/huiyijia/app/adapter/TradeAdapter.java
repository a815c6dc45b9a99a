/*
 * Backs a RecyclerView of TradeListEntry tags that can be drag-sorted through DragSortAdapter.
 * Item ids come from each entry's numeric trade id, and getPositionForId maps an id back to its
 * index. In edit mode a long press on a row starts a drag, and move reorders the list. A tap hands
 * the tapped view's tag entry to the OnRecyclerViewItemClickListener. setIsEditMode rebinds every
 * row so that the mode change takes effect.
 */
package im.huiyijia.app.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.dragsortadapter.DragSortAdapter;
import im.huiyijia.app.model.entry.TradeListEntry;

import java.util.List;

/**
 * <className>TradeAdapter</className>
 * <discription>标签适配器</discription>
 *
 */
public class TradeAdapter extends DragSortAdapter<TradeAdapter.TagViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<TradeListEntry> mTagEntries;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private boolean isEditMode = false;

    public TradeAdapter(Context context, RecyclerView recyclerView, List<TradeListEntry> tagEntries) {
        super(recyclerView);
        mContext = context;
        mTagEntries = tagEntries;
    }


    @Override
    public int getPositionForId(long id) {
        for (int i = 0; i < mTagEntries.size(); i++) {
            TradeListEntry tagEntry = mTagEntries.get(i);
            if (tagEntry.getTradeId().equals(String.valueOf(id))) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The trade id string must parse as an int, or this throws NumberFormatException.
        return Integer.parseInt(mTagEntries.get(position).getTradeId());
    }

    @Override
    public boolean move(int fromPosition, int toPosition) {
        // A drop at position 0 is refused. Any other move removes the item and reinserts it, so
        // moving index 3 to 1 turns [A,B,C,D] into [A,D,B,C].
        boolean result = true;
        if (toPosition == 0) {
            result = false;
        } else {
            mTagEntries.add(toPosition, mTagEntries.remove(fromPosition));
        }
        return result;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false);
        TagViewHolder vh = new TagViewHolder(this, view);
        // The click listener is set once per created row, on its root view. onClick then reads the
        // TradeListEntry from the clicked view's tag.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final TagViewHolder holder, int position) {
        final long itemId = Long.parseLong(mTagEntries.get(position).getTradeId());
        if (isEditMode) {
            // A long press starts a drag only in edit mode. Returning false reports the long click
            // as not consumed.
            holder.rl_tags.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.startDrag();
                    return false;
                }
            });
            // The row whose id equals the dragging id is kept invisible. Every other row is made
            // visible, in case an earlier bind hid it.
            if (getDraggingId() == itemId) {
                holder.rl_tags.setVisibility(View.INVISIBLE);
            } else {
                holder.rl_tags.setVisibility(View.VISIBLE);
            }
            holder.iv_delete.setVisibility(View.VISIBLE);
        } else {

            holder.iv_delete.setVisibility(View.GONE);
            // Removing the listener stops recycled rows from starting drags once edit mode is off.
            holder.rl_tags.setOnLongClickListener(null);
        }

        holder.tv_tag_name.setText(mTagEntries.get(position).getTradeName());
        holder.rl_tags.setTag(mTagEntries.get(position));
    }

    @Override
    public int getItemCount() {
        return mTagEntries.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (TradeListEntry) v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, TradeListEntry tagEntry);
    }

    class TagViewHolder extends DragSortAdapter.ViewHolder {
        @Nullable
        @Bind(R.id.tv_tag_name)
        TextView tv_tag_name;
        @Nullable
        @Bind(R.id.rl_tags)
        RelativeLayout rl_tags;
        @Nullable
        @Bind(R.id.iv_delete)
        ImageView iv_delete;

        public TagViewHolder(DragSortAdapter adapter, View itemView) {
            super(adapter, itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        this.notifyDataSetChanged();
    }
}
