package im.huiyijia.app.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout manager for a RecyclerView inside a ScrollView: given an unbounded height
 * it lays out every item, so the RecyclerView wraps all of its content. RecyclerView's own
 * measuring (auto-measure, on by default here) does this; the class names that intent at the
 * call site.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
