/*
 * onMeasure and onLayout walk the visible children with the same wrapping rule: a child starts a
 * new line when it would pass the inner width and is not first on its line. Measuring adds up the
 * widest line and the line heights. Layout places children from the padding corner using those
 * measured sizes, so it relies on onMeasure having run first.
 */
package im.huiyijia.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import im.huiyijia.app.R;

/**
 * Tags laid out left to right, starting a new line when the next tag does not fit. Tags are
 * inflated without a parent, so they bring no margins: the group keeps a fixed gap between them
 * and between lines.
 */
public class LineFeedViewGroup extends ViewGroup {

	private int space;

	public LineFeedViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		space = getResources().getDimensionPixelSize(R.dimen.margin_dpi_8dp);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width limit every child stays on one line.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int width = 0;
		int height = 0;
		int x = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// The x > 0 test keeps a child wider than the row on a line of its own rather than
			// opening an empty line before it.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				height += lineHeight + space;
				x = 0;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth();
			// Width is taken before the trailing gap, so the gap after a line's last child is not
			// counted: tags of 40 and 30 with space 8 give 78.
			width = Math.max(width, x);
			x += space;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// The last line's height is added with no gap below it.
		height += lineHeight;
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = 0;
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				y += lineHeight + space;
				x = 0;
				lineHeight = 0;
			}
			int left = getPaddingLeft() + x;
			int top = getPaddingTop() + y;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + space;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}
