/*
 * Places children in wrapped rows. onMeasure and onLayout apply the same break rule to the same
 * measured sizes. onMeasure totals the widest line and the summed line heights. onLayout rebuilds
 * the lines, then positions each line by the container's horizontal gravity and each child by its
 * own vertical gravity. The cast to FlowLayout.LayoutParams in both passes relies on
 * checkLayoutParams and the generateLayoutParams overrides converting every child's params.
 */
package im.huiyijia.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import im.huiyijia.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit.
 * android:gravity places each line horizontally (left, centre or right); a child's
 * android:layout_gravity places it vertically within its line (top, centre or bottom). Children's
 * margins are kept.
 */
public class FlowLayout extends ViewGroup {

	private int gravity = Gravity.LEFT | Gravity.TOP;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		gravity = a.getInt(R.styleable.FlowLayout_android_gravity, gravity);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An unspecified width never breaks a line, so all children go on one line.
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

		int width = 0;
		int height = 0;
		int lineWidth = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Each child is measured against the whole padded width, not against the space left on
			// its line.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// A line breaks only when it already holds something. So a child wider than
			// maxLineWidth gets a line of its own, and no line is left empty. With maxLineWidth
			// 100, widths 60 and 50 give two lines because 110 > 100.
			if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
				width = Math.max(width, lineWidth);
				height += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
		width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
		height += lineHeight + getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the width actually assigned, which can differ from the measure spec's size. When a
		// parent overrides the measured width, lines may break differently from onMeasure.
		int maxLineWidth = r - l - getPaddingLeft() - getPaddingRight();

		// Break the children into lines as onMeasure did.
		List<List<View>> lines = new ArrayList<List<View>>();
		List<Integer> lineWidths = new ArrayList<Integer>();
		List<Integer> lineHeights = new ArrayList<Integer>();
		List<View> line = new ArrayList<View>();
		int lineWidth = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
				lines.add(line);
				lineWidths.add(lineWidth);
				lineHeights.add(lineHeight);
				line = new ArrayList<View>();
				lineWidth = 0;
				lineHeight = 0;
			}
			line.add(child);
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
		// The last line is always added, so with no visible children there is one empty line of
		// width 0.
		lines.add(line);
		lineWidths.add(lineWidth);
		lineHeights.add(lineHeight);

		int top = getPaddingTop();
		for (int i = 0; i < lines.size(); i++) {
			int left = getPaddingLeft();
			switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
				case Gravity.CENTER_HORIZONTAL:
					left += (maxLineWidth - lineWidths.get(i)) / 2;
					break;
				case Gravity.RIGHT:
					left += maxLineWidth - lineWidths.get(i);
					break;
			}
			int height = lineHeights.get(i);
			for (View child : lines.get(i)) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				int childTop = top + lp.topMargin;
				int free = height - child.getMeasuredHeight() - lp.topMargin - lp.bottomMargin;
				switch (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
					case Gravity.CENTER_VERTICAL:
						childTop += free / 2;
						break;
					case Gravity.BOTTOM:
						childTop += free;
						break;
				}
				int childLeft = left + lp.leftMargin;
				child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
				left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			}
			top += height;
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Only width and height carry over from a plain ViewGroup.LayoutParams. Margins start at
		// zero and gravity at TOP.
		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	public static class LayoutParams extends MarginLayoutParams {
		/**
		 * Vertical place of the child within its line.
		 */
		public int gravity = Gravity.TOP;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
			gravity = a.getInt(R.styleable.FlowLayout_Layout_android_layout_gravity, gravity);
			a.recycle();
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
