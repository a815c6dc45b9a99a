/*
 * Horizontal scroll view that smoothly scrolls so a chosen child of its inner layout sits at the
 * screen's horizontal centre.
 */
package im.huiyijia.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import im.huiyijia.app.util.ScreenUtils;

public class CenterLockHorizontalScrollview extends HorizontalScrollView{
	
	Context context;
	int prevIndex = 0;
	
	public CenterLockHorizontalScrollview(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.context = context;
	    setSmoothScrollingEnabled(true);
	}
	
    public void setCenter(int index){
		// Expects child 0 to be a ViewGroup. An index outside its children gives a null view, and
		// the following lines then throw.
		ViewGroup vgroup = (ViewGroup)this.getChildAt(0);
		 View view = vgroup.getChildAt(index);
		 int width = ScreenUtils.getScreenWidth(context);
	     // Centres the child's midpoint against the screen width, not the view width. Example:
	     // left 900, width 200, screen 1080 gives 900 - 540 + 100 = 460. Negative results for
	     // early children are clamped by smoothScrollTo.
	     int pos = view.getLeft() - width/2 + view.getWidth()/2;
	   
	     this.smoothScrollTo(pos, 0);
		 prevIndex = index;
	}
}
