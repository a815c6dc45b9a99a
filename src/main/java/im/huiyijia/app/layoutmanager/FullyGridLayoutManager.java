package im.huiyijia.app.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager for a RecyclerView inside a ScrollView: given an unbounded height it lays
 * out every row, so the RecyclerView wraps all of its content. RecyclerView's own measuring
 * (auto-measure, on by default here) does this; the class names that intent at the call site.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
