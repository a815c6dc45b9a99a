package im.huiyijia.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import im.huiyijia.app.R;

/**
 * ListView with an index bar down its right edge in place of the system fast scroller. The bar
 * shows the sections of an adapter that is a SectionIndexer (also behind header and footer
 * views); touching or sliding along it jumps the list to the position the adapter gives for the
 * letter under the finger. setFastScrollEnabled shows and hides the bar.
 */
public class IndexableListView extends ListView {

	/**
	 * Set from AbsListView's constructor too, before this class's fields are initialised, so it
	 * takes no initialiser.
	 */
	private boolean mIndexBarEnabled;
	private boolean mIndexing;
	private Paint mPaint;
	private float mBarWidth;

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(0xFF666666);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(getResources().getDimension(R.dimen.alphabet_size));
		mBarWidth = 20 * getResources().getDisplayMetrics().density;
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		mIndexBarEnabled = enabled;
		invalidate();
	}

	/**
	 * The adapter's section indexer, or null when it has none.
	 */
	private SectionIndexer getIndexer() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		SectionIndexer indexer = getIndexer();
		if (!mIndexBarEnabled || indexer == null) {
			return;
		}
		Object[] sections = indexer.getSections();
		float sectionHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) sections.length;
		float x = getWidth() - mBarWidth / 2;
		// Each letter is centred in its share of the height.
		float baseline = (sectionHeight - mPaint.ascent() - mPaint.descent()) / 2;
		for (int i = 0; i < sections.length; i++) {
			canvas.drawText(sections[i].toString(), x, getPaddingTop() + i * sectionHeight + baseline, mPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		SectionIndexer indexer = getIndexer();
		if (!mIndexBarEnabled || indexer == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (ev.getX() < getWidth() - mBarWidth) {
					return super.dispatchTouchEvent(ev);
				}
				mIndexing = true;
				jumpTo(indexer, ev.getY());
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mIndexing) {
					jumpTo(indexer, ev.getY());
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIndexing) {
					mIndexing = false;
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void jumpTo(SectionIndexer indexer, float y) {
		Object[] sections = indexer.getSections();
		float sectionHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) sections.length;
		int section = (int) ((y - getPaddingTop()) / sectionHeight);
		section = Math.max(0, Math.min(section, sections.length - 1));
		setSelection(indexer.getPositionForSection(section));
	}
}
