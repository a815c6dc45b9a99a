package im.huiyijia.app.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import im.huiyijia.app.R;

/**
 * Even spacing around the trade chips of a grid: 5dp on every side of each chip, so neighbours
 * stand 10dp apart.
 */
public class TradeItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public TradeItemDecoration(Context context) {
        mSpace = context.getResources().getDimensionPixelSize(R.dimen.margin_dpi_5dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
