// Stand-in for SwipeMenuListView: a ListView whose rows scroll sideways to show the items that
// the SwipeMenuCreator put in their menu. A tap on the row's content is an item click.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new MenuAdapter(adapter));
    }

    /** A row: the adapter's view as wide as the list, followed by the menu items. */
    private class Row extends HorizontalScrollView {

        final View content;
        int position;
        private int menuWidth;

        Row(View content) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            setHorizontalScrollBarEnabled(false);
            LinearLayout line = new LinearLayout(getContext());
            ViewGroup.LayoutParams params = content.getLayoutParams();
            line.addView(content, new LinearLayout.LayoutParams(0,
                    params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height));
            SwipeMenu menu = new SwipeMenu();
            menuCreator.create(menu);
            for (SwipeMenuItem item : menu.items) {
                TextView view = new TextView(getContext());
                view.setText(item.title);
                view.setTextSize(item.titleSize);
                view.setTextColor(item.titleColor);
                view.setBackgroundResource(item.background);
                view.setGravity(Gravity.CENTER);
                // The item views get no click listener, so tapping a menu item does nothing in
                // this stub. In the library, such a tap is reported to the list's
                // OnMenuItemClickListener.
                line.addView(view, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
                menuWidth += item.width;
            }
            addView(line);
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(Row.this, position, getAdapter().getItemId(position));
                }
            });
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        /** On release the menu snaps fully open or shut. */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean handled = super.onTouchEvent(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
            }
            return handled;
        }
    }

    /** The app's adapter, with each of its views put in a Row. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = (Row) convertView;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null || row.content != content) {
                row = new Row(content);
            }
            row.position = position;
            row.scrollTo(0, 0);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
