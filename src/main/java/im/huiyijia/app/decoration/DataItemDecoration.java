/*
 * Draws grid lines around RecyclerView items. getItemOffsets reserves a strip mLineWidth pixels
 * wide to the right of and below every item, and onDraw paints each child's strips in a solid
 * colour. Both use the same width, so the lines fill exactly the gaps the offsets create.
 */
package im.huiyijia.app.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import im.huiyijia.app.R;

/**
 * Grid lines between data items: each item is given a 1dp line on its right and bottom, drawn in
 * the data grid's background colour.
 */
public class DataItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel size taken from the dimension resource, rounded by getDimensionPixelSize. It serves as
     * both the gap and the line thickness.
     */
    private int mLineWidth;
    private Paint mPaint;

    public DataItemDecoration(Context context) {
        mLineWidth = context.getResources().getDimensionPixelSize(R.dimen.margin_dpi_1dp);
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.color_data_gridview_bg));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // There is no left or top offset, so the first column and first row get no line on their
        // outer edge.
        outRect.set(0, 0, mLineWidth, mLineWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw runs before the children are drawn, so the lines sit beneath the items; only
        // currently attached children are visited.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Edges are widened by the layout margins so the lines start outside any margin. For
            // example, a child with right 200, rightMargin 4 and a 3px line gets its right line
            // from x 204 to 207.
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // Right line, then bottom line including the corner.
            c.drawRect(right, top, right + mLineWidth, bottom, mPaint);
            c.drawRect(left, bottom, right + mLineWidth, bottom + mLineWidth, mPaint);
        }
    }
}
