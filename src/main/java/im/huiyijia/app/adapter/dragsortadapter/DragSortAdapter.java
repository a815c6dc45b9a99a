package im.huiyijia.app.adapter.dragsortadapter;

import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;

/**
 * RecyclerView adapter whose items are reordered by dragging. Items need stable ids: the dragged
 * item is followed by its id while the list changes under it.
 * A holder starts the drag; the RecyclerView then receives the drag events, and each time the
 * finger is over another item the subclass's move is asked to put the dragged item there.
 */
public abstract class DragSortAdapter<VH extends DragSortAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final RecyclerView mRecyclerView;
    /**
     * Id of the item being dragged, RecyclerView.NO_ID while no drag is on.
     */
    private long mDraggingId = RecyclerView.NO_ID;

    public DragSortAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        setHasStableIds(true);
        recyclerView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return handleDrag(event);
            }
        });
    }

    /**
     * Current position of the item with this id.
     */
    public abstract int getPositionForId(long id);

    /**
     * Moves the item at fromPosition to toPosition in the data. False refuses the move.
     */
    public abstract boolean move(int fromPosition, int toPosition);

    public long getDraggingId() {
        return mDraggingId;
    }

    private boolean handleDrag(DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                // While the last move is still animating, the item under the finger may be the one
                // just moved away; the next location event looks again.
                if (mRecyclerView.getItemAnimator() != null && mRecyclerView.getItemAnimator().isRunning()) {
                    return true;
                }
                View child = mRecyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    int to = mRecyclerView.getChildAdapterPosition(child);
                    int from = getPositionForId(mDraggingId);
                    if (to != RecyclerView.NO_POSITION && to != from && move(from, to)) {
                        notifyItemMoved(from, to);
                    }
                }
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                // The item is shown again where it was left.
                int position = getPositionForId(mDraggingId);
                mDraggingId = RecyclerView.NO_ID;
                notifyItemChanged(position);
                return true;
            default:
                return true;
        }
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        private final DragSortAdapter<?> mAdapter;

        public ViewHolder(DragSortAdapter<?> adapter, View itemView) {
            super(itemView);
            mAdapter = adapter;
        }

        /**
         * Starts dragging this holder's item. The shadow is a picture of the item; the item itself
         * is rebound, so the adapter can draw it hidden while getDraggingId() is its id.
         */
        public void startDrag() {
            mAdapter.mDraggingId = getItemId();
            itemView.startDrag(null, new View.DragShadowBuilder(itemView), null, 0);
            mAdapter.notifyItemChanged(getAdapterPosition());
        }
    }
}
