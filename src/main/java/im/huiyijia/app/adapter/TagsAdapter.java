/*
 * Lists TradeEntry tags, each row showing the tag name and a delete icon that appears in edit
 * mode. In edit mode, a click on a deletable row goes through onClick to the registered
 * OnDeleteClickListener, along with the row's TradeEntry read back from the view's tag. move
 * reorders the backing list for drag sorting.
 */
package im.huiyijia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.model.entry.TradeEntry;

import java.util.List;

public class TagsAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * These fields hold the views and entry of the row most recently built by getView, not those
     * of any particular row.
     */
    private ImageView delete;
    private List<TradeEntry> list;
    private LayoutInflater layoutInflater;
    private TextView tag;
    private OnDeleteClickListener listener = null;
    private boolean isEditMode = false;
    private TradeEntry mTradeEntry;

    public TagsAdapter(Context context, List<TradeEntry> list1) {
        list = list1;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = null;
        if (layoutInflater != null) {
            // A new row is inflated on every call, and convertView is ignored.
            view = layoutInflater.inflate(R.layout.item_tag, null);
            tag = (TextView) view.findViewById(R.id.tv_tag_name);
            delete = (ImageView) view.findViewById(R.id.iv_delete);
            mTradeEntry = list.get(position);
            tag.setText(mTradeEntry.getTradeName());
            view.setTag(list.get(position));
        }
        // The first two and the last tag are never deletable
        if (position != 0 && position != 1 && position != list.size() - 1) {
            // Only positions 2 through size-2 reach this branch. With three tags no row qualifies;
            // with five tags, positions 2 and 3 do.
            if (isEditMode()) {
                delete.setVisibility(View.VISIBLE);
                view.setOnClickListener(this);
            } else {
                delete.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Changing the mode redraws every row, so the delete icons appear or hide at once.
     */
    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        this.notifyDataSetChanged();
    }

    /**
     * A drop at position 0 is refused and returns false. Any other move removes the item and
     * reinserts it, so move(3,1) turns [A,B,C,D] into [A,D,B,C]. Observers are not notified here.
     */
    public boolean move(int fromPosition, int toPosition) {
        boolean result = true;

        if (toPosition == 0) {
            result = false;
        } else {
            list.add(toPosition, list.remove(fromPosition));
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (TradeEntry) v.getTag());
        }
    }

    public void setDeleteClickListener(OnDeleteClickListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteClickListener {
        void onItemClick(View view, TradeEntry tradeEntry);
    }
}
