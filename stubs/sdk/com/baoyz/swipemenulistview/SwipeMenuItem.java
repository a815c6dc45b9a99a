// Stand-in for SwipeMenuListView's SwipeMenuItem: one item of a row's menu.
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {

    String title;
    /** In sp. */
    int titleSize;
    int titleColor;
    /** A drawable or color resource. */
    int background;
    /** In pixels. */
    int width;

    public SwipeMenuItem(Context context) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
