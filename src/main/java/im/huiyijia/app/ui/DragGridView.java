package im.huiyijia.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * GridView whose items are dragged after a long press. A picture of the pressed item follows the
 * finger while its cell is left empty; each time the finger comes over another item the listener
 * is told to move the dragged item from its position to that one, and the dragged item is then
 * taken to be at the new position. Reordering the data and notifying the adapter is the
 * listener's job.
 */
public class DragGridView extends GridView {

	private OnChanageListener onChanageListener;

	private int touchSlop;
	private int downX;
	private int downY;
	private int lastX;
	private int lastY;

	private boolean isDrag = false;
	/**
	 * Position of the item being dragged.
	 */
	private int dragPosition = INVALID_POSITION;
	/**
	 * Picture of the dragged item, and where the finger held it.
	 */
	private Bitmap dragBitmap;
	private int offsetX;
	private int offsetY;
	private Paint dragPaint = new Paint();

	private Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		dragPaint.setAlpha(200);
	}

	public void setOnChangeListener(OnChanageListener onChanageListener) {
		this.onChanageListener = onChanageListener;
	}

	/**
	 * Touches are watched here, before the items see them, because items with their own click
	 * listeners would otherwise keep the long press from the grid.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = (int) ev.getX();
				downY = lastY = (int) ev.getY();
				dragPosition = pointToPosition(downX, downY);
				if (dragPosition != INVALID_POSITION) {
					postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isDrag && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
					removeCallbacks(longPressRunnable);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				removeCallbacks(longPressRunnable);
				break;
		}
		if (isDrag) {
			onDragTouch(ev);
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startDrag() {
		View child = getChildAt(dragPosition - getFirstVisiblePosition());
		isDrag = true;
		dragBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
		child.draw(new Canvas(dragBitmap));
		offsetX = downX - child.getLeft();
		offsetY = downY - child.getTop();
		child.setVisibility(View.INVISIBLE);

		// The item under the finger must not take the rest of this touch as a click.
		long now = System.currentTimeMillis();
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, lastX, lastY, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		invalidate();
	}

	private void onDragTouch(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				lastX = (int) ev.getX();
				lastY = (int) ev.getY();
				int position = pointToPosition(lastX, lastY);
				if (position != INVALID_POSITION && position != dragPosition) {
					onChanageListener.onChange(dragPosition, position);
					dragPosition = position;
					requestLayout();
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isDrag = false;
				dragBitmap = null;
				for (int i = 0; i < getChildCount(); i++) {
					getChildAt(i).setVisibility(View.VISIBLE);
				}
				invalidate();
				break;
		}
	}

	/**
	 * Rows are rebuilt when the data changes during a drag; the cell at the dragged position is
	 * kept empty.
	 */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if (isDrag) {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setVisibility(getFirstVisiblePosition() + i == dragPosition ? View.INVISIBLE : View.VISIBLE);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isDrag) {
			canvas.drawBitmap(dragBitmap, lastX - offsetX, lastY - offsetY, dragPaint);
		}
	}

	public interface OnChanageListener {
		/**
		 * The dragged item, at from, is over the item at to.
		 */
		void onChange(int from, int to);
	}
}
