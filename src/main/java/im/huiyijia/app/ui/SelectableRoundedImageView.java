package im.huiyijia.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import im.huiyijia.app.R;

/**
 * ImageView with its own radius for each corner, or an oval shape, and an optional border. The
 * image is drawn clipped to the shape, whatever the drawable and scale type, and the border is
 * stroked along the shape's edge.
 */
public class SelectableRoundedImageView extends ImageView {

	/**
	 * Corner radii in px: left top, right top, right bottom, left bottom.
	 */
	private float[] mCornerRadii = new float[4];
	private boolean mOval = false;
	protected float mBorderWidth = 0;
	protected int mBorderColor = Color.BLACK;

	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SelectableRoundedImageView(Context context) {
		super(context);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundedImageView, defStyle, 0);
		mCornerRadii[0] = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_left_top_corner_radius, 0);
		mCornerRadii[1] = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_right_top_corner_radius, 0);
		mCornerRadii[2] = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_right_bottom_corner_radius, 0);
		mCornerRadii[3] = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_left_bottom_corner_radius, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.SelectableRoundedImageView_sriv_border_width, 0);
		mBorderColor = a.getColor(R.styleable.SelectableRoundedImageView_sriv_border_color, Color.BLACK);
		mOval = a.getBoolean(R.styleable.SelectableRoundedImageView_sriv_oval, false);
		a.recycle();
	}

	public void setOval(boolean oval) {
		mOval = oval;
		invalidate();
	}

	public void setBorderColor(int color) {
		mBorderColor = color;
		invalidate();
	}

	public void setBorderWidthDP(float width) {
		mBorderWidth = width * getResources().getDisplayMetrics().density;
		invalidate();
	}

	public void setCornerRadiiDP(float leftTop, float rightTop, float leftBottom, float rightBottom) {
		float density = getResources().getDisplayMetrics().density;
		mCornerRadii[0] = leftTop * density;
		mCornerRadii[1] = rightTop * density;
		mCornerRadii[2] = rightBottom * density;
		mCornerRadii[3] = leftBottom * density;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The shape is inset by half the border, so the stroke lies fully inside the view.
		float inset = mBorderWidth / 2;
		mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		mPath.reset();
		if (mOval) {
			mPath.addOval(mRect, Path.Direction.CW);
		} else {
			mPath.addRoundRect(mRect, new float[]{
					mCornerRadii[0], mCornerRadii[0], mCornerRadii[1], mCornerRadii[1],
					mCornerRadii[2], mCornerRadii[2], mCornerRadii[3], mCornerRadii[3]}, Path.Direction.CW);
		}

		int save = canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);

		if (mBorderWidth > 0) {
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			mBorderPaint.setColor(mBorderColor);
			canvas.drawPath(mPath, mBorderPaint);
		}
	}
}
