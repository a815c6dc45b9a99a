/*
 * Draws one dot per page of the attached ViewPager and fills the dot of the current page, sliding
 * it along with the scroll unless snap is set. setViewPager registers this view as the pager's
 * page-change listener and as an observer on its adapter. Each page event updates mCurrentPage and
 * mPageOffset and is then forwarded to the optional listener. The automatic turn is a single
 * posted runnable: scheduleTurn cancels and reposts it on attach, setTimes, setViewPager, each
 * page selection and each turn, and detaching cancels it. setCurrentItem and the drawing code read
 * the pager, so setViewPager must come first.
 */
package im.huiyijia.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import im.huiyijia.app.R;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot filled. The filled dot
 * follows the pager while it scrolls. With setTimes the pager is also turned to the next page
 * every so many seconds while the indicator is on screen, back to the first after the last.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private float mRadius;
	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mCentered;
	private boolean mSnap;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private float mPageOffset;

	/**
	 * Seconds between two automatic page turns; 0 turns nothing.
	 */
	private int mTimes;
	/**
	 * Pages loaded after setViewPager change the number of dots.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}
	};
	/**
	 * Advances one page and wraps around: with 4 pages, page 3 gives (3+1)%4 = 0. It then reposts
	 * itself. With no pages it skips the turn but keeps waiting.
	 */
	private final Runnable mTurnPage = new Runnable() {
		@Override
		public void run() {
			int count = mViewPager.getAdapter().getCount();
			if (count > 0) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
			}
			// setCurrentItem may already have reached scheduleTurn through onPageSelected. The
			// removeCallbacks in scheduleTurn keeps that from leaving two posts.
			scheduleTurn();
		}
	};

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
		mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered, true);
		mSnap = a.getBoolean(R.styleable.CirclePageIndicator_snap, false);
		mRadius = a.getDimension(R.styleable.CirclePageIndicator_radius, 3 * density);
		mPaintPageFill.setStyle(Paint.Style.FILL);
		mPaintPageFill.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, 0x00000000));
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, 0xFFDDDDDD));
		mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, density));
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, 0xFFFFFFFF));
		a.recycle();
	}

	public void setFillColor(int fillColor) {
		mPaintFill.setColor(fillColor);
		invalidate();
	}

	public void setStrokeColor(int strokeColor) {
		mPaintStroke.setColor(strokeColor);
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		mPaintStroke.setStrokeWidth(strokeWidth);
		invalidate();
	}

	public void setPageColor(int pageColor) {
		mPaintPageFill.setColor(pageColor);
		invalidate();
	}

	/**
	 * Turns the pager to its next page every times seconds.
	 */
	public void setTimes(int times) {
		mTimes = times;
		scheduleTurn();
	}

	/**
	 * (Re)starts the wait for the next turn, when there is a pager, an interval and a window.
	 */
	private void scheduleTurn() {
		removeCallbacks(mTurnPage);
		// The window token is null while detached, so nothing is posted off screen.
		// onAttachedToWindow calls back here to restart the wait.
		if (mViewPager != null && mTimes > 0 && getWindowToken() != null) {
			postDelayed(mTurnPage, mTimes * 1000L);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleTurn();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mTurnPage);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}

		// Dots stand three radii apart, centre to centre.
		float threeRadius = mRadius * 3;
		float cy = getPaddingTop() + mRadius;
		float left = getPaddingLeft() + mRadius;
		if (mCentered) {
			// Shifts the row to sit about the middle of the padded width. With width 100, no
			// padding and 4 dots of radius 3, left = 3 + 50 - 18 = 35, so the centres fall at 35,
			// 44, 53 and 62.
			left += ((getWidth() - getPaddingLeft() - getPaddingRight()) / 2.0f) - ((count * threeRadius) / 2.0f);
		}

		float pageFillRadius = mRadius;
		if (mPaintStroke.getStrokeWidth() > 0) {
			// The fill is shrunk by half the stroke so it stays inside the ring: radius 3 and
			// stroke 1 give 2.5. With no stroke the radii stay equal and the ring below is not
			// drawn.
			pageFillRadius -= mPaintStroke.getStrokeWidth() / 2.0f;
		}
		for (int i = 0; i < count; i++) {
			float cx = left + i * threeRadius;
			if (mPaintPageFill.getAlpha() > 0) {
				canvas.drawCircle(cx, cy, pageFillRadius, mPaintPageFill);
			}
			if (pageFillRadius != mRadius) {
				canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
			}
		}

		// In snap mode the dot moves only when onPageSelected sets mCurrentPage. Otherwise it
		// slides: page 1 at offset 0.5 sits 1.5 steps along.
		float position = mSnap ? mCurrentPage : mCurrentPage + mPageOffset;
		canvas.drawCircle(left + position * threeRadius, cy, mRadius, mPaintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = mViewPager == null ? 0 : mViewPager.getAdapter().getCount();
		// Counts count diameters plus count-1 gaps of one radius, which matches onDraw's spacing
		// of three radii, plus 1 against truncation. For example, 4 dots of radius 3 need 24 + 9 +
		// 1 = 34 px before padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius + 1);
		int height = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Unhooks the previous pager and adapter so they stop driving this view.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
			mViewPager.getAdapter().unregisterDataSetObserver(mObserver);
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		mViewPager.getAdapter().registerDataSetObserver(mObserver);
		mCurrentPage = mViewPager.getCurrentItem();
		scheduleTurn();
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		// Set directly so the filled dot is right at once, before any scroll events arrive.
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Without snap the dot follows the page being scrolled from. With snap only the offset is
		// kept, and onPageSelected moves the dot.
		if (!mSnap) {
			mCurrentPage = position;
		}
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (mSnap) {
			mCurrentPage = position;
			invalidate();
		}
		// A page reached by hand gets the full interval before the next turn.
		scheduleTurn();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
