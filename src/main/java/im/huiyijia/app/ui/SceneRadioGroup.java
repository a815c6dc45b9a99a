/*
 * A RadioGroup that records the raw screen Y of touch-down and move events as they pass through
 * interception, exposing the down position in the public downY, while leaving the intercept
 * decision to RadioGroup.
 */
package im.huiyijia.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RadioGroup;

public class SceneRadioGroup extends RadioGroup {
	private int mY;
	public int downY=0;
	public SceneRadioGroup(Context context) {
		super(context);
	}

	public SceneRadioGroup(Context context, AttributeSet attrs) {  
		super(context, attrs);
	}  
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction()==MotionEvent.ACTION_MOVE){
			mY = (int) ev.getRawY();
		}else if(ev.getAction()==MotionEvent.ACTION_DOWN){
			downY =(int) ev.getRawY();
			Log.i(getClass().getName(), "ACTION_DOWN"+downY);
		}else if(ev.getAction()==MotionEvent.ACTION_UP){
			
		}
		//拦截与否交给父类处理
		return super.onInterceptTouchEvent(ev);
	}
}
