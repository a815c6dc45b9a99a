package im.huiyijia.app.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of a picture grid, in px: each item keeps space on its left and top, so a row of n
 * items takes n * space of the width.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
	private int space;

	public ItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.left = space;
		outRect.top = space;
	}
}
