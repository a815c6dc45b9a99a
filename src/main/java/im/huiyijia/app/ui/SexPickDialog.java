/*
 * A full-width dialog in which tapping the man or woman row reports MAN (1) or WOMAN (2) to an
 * OnSureClickListener, and the sure button only cancels. onCreate sets the layout, widens the
 * window to the screen width with DialogAnimation, and then wires the three clickable views.
 */
package im.huiyijia.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import im.huiyijia.app.R;
import im.huiyijia.app.util.ScreenUtils;

/**
 * 选择性别对话框
 */
public class SexPickDialog extends Dialog implements android.view.View.OnClickListener{

    /**
     * Codes passed as the sex argument of OnSureClickListener.onClick.
     */
    public static int MAN = 1;
    public static int WOMAN = 2;
    public static int ERROR = 0;
    private Context mContext;
    private OnSureClickListener mOnSureClickListener;
    private LinearLayout man,woman;
    private Button sure;
    
    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        mOnSureClickListener = onSureClickListener;
    }

    public SexPickDialog(Context context,int theme) {
        super(context,theme);
        mContext  = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sexpick);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // 设置屏幕显示宽度
        lp.width = ScreenUtils.getScreenWidth(mContext); 
        w.setWindowAnimations(R.style.DialogAnimation);
        // The attributes are written back so that the width change takes effect.
        w.setAttributes(lp);
        // initView must follow setContentView, because it looks the views up in that layout.
        initView();
    }
    
    private void initView(){
    	man = (LinearLayout)findViewById(R.id.man);
    	woman = (LinearLayout)findViewById(R.id.woman);
    	sure = (Button)findViewById(R.id.sure);
    	man.setOnClickListener(this);
    	woman.setOnClickListener(this);
    	sure.setOnClickListener(this);
    }

    public interface OnSureClickListener {
        void onClick(SexPickDialog dialog, int sex);
    }

	@Override
	public void onClick(View v) {
		// A gender pick does not dismiss the dialog by itself; the listener receives the dialog so
		// it can close it. With no listener set, the tap just cancels.
		if(v.getId()==R.id.man){
			if (mOnSureClickListener != null) {
                mOnSureClickListener.onClick(this,MAN);
            } else {
                cancel();
            }
		}else if(v.getId()==R.id.woman){
			if (mOnSureClickListener != null) {
                mOnSureClickListener.onClick(this, WOMAN);
            } else {
                cancel();
            }
		}else if(v.getId()==R.id.sure){
			cancel();
		}
	}
}
