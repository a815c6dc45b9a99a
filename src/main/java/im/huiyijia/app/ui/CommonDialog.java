/*
 * Full-width, non-cancelable dialog showing an optional title and message with either one button
 * or a cancel/confirm pair. The button type, title and message are read only once, in initView
 * during onCreate, so callers set them before the first show. The button text setters, by
 * contrast, need views that exist only after onCreate. Listeners are read at click time, and with
 * none set a click just cancels the dialog.
 */
package im.huiyijia.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.util.ScreenUtils;

public class CommonDialog extends Dialog implements View.OnClickListener {

	public static int BUTTON_TYPE_SINGLE = 1;
	public static int BUTTON_TYPE_COMMON = 2;

	private int mBtnType = BUTTON_TYPE_SINGLE;

	private Context mContext;
	private TextView     dialog_title;
	private TextView 	  dialog_msg;
	private TextView 	  common_btn_cancel;
	private TextView      common_btn_enter;
	private TextView      single_btn;
	private LinearLayout  common_btn;	
	
	private String        mTitle;
	private String        mMsg;
	private EnterListener mEnterListener;
	private CancelListener mCancelListener;

	public CommonDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public CommonDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common);
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = ScreenUtils.getScreenWidth(mContext);
		w.setAttributes(lp);
		initView();
		// With this set, neither the back key nor a touch outside closes the dialog; only the
		// buttons do.
		setCancelable(false);
	}


	private void initView(){

		dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_msg = (TextView) findViewById(R.id.dialog_msg);
		common_btn_cancel = (TextView) findViewById(R.id.common_btn_cancel);
		common_btn_enter  = (TextView) findViewById(R.id.common_btn_enter);
		single_btn        = (TextView) findViewById(R.id.single_btn);
		common_btn        = (LinearLayout) findViewById(R.id.common_btn);

		// Any type other than BUTTON_TYPE_COMMON, including unknown values, falls back to the
		// single button.
		if(mBtnType == BUTTON_TYPE_SINGLE){
			common_btn.setVisibility(View.GONE);
			single_btn.setVisibility(View.VISIBLE);
		}else if(mBtnType == BUTTON_TYPE_COMMON){
			common_btn.setVisibility(View.VISIBLE);
			single_btn.setVisibility(View.GONE);
		}else{
			common_btn.setVisibility(View.GONE);
			single_btn.setVisibility(View.VISIBLE);
		}

		common_btn_cancel.setOnClickListener(this);
		common_btn_enter.setOnClickListener(this);
		single_btn.setOnClickListener(this);
		
		// A null title keeps the layout's own text, while a null message hides the message view
		// entirely.
		if(mTitle != null){
			dialog_title.setText(mTitle);
		}
		if(mMsg != null){
			dialog_msg.setText(mMsg);
		}else{
			dialog_msg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Read only in initView, so this must be called before the first show.
	 */
	public void initBtnType(int btnType){
		this.mBtnType = btnType;
	}

	@Override
	public void onClick(View v) {
		// The cancel button goes to CancelListener.onClickEnter; the confirm button and the single
		// button go to EnterListener. A listener is left to dismiss the dialog itself.
		if (v.getId() == R.id.common_btn_cancel) {

			if(mCancelListener != null){
				mCancelListener.onClickEnter(this);
			}else{
				cancel();
			}
			
		} else if (v.getId() == R.id.common_btn_enter) {
			
			if(mEnterListener != null){
				mEnterListener.onClickEnter(this);
			}else{
				cancel();
			}
		}else if (v.getId() == R.id.single_btn) {
			if(mEnterListener != null){
				mEnterListener.onClickEnter(this);
			}else{
				cancel();
			}
		}
		
	}
	
	/**
	 * Valid only after the dialog has been created, since the button views are assigned in
	 * initView; called earlier, it throws a NullPointerException.
	 */
	public void setCancelText(String message){
		common_btn_cancel.setText(message);
	}
	
	public void setOKText(String message){
		common_btn_enter.setText(message);
	}


	public interface EnterListener{
		public void onClickEnter(CommonDialog commonDialog);
	}

	public interface CancelListener{
		public void onClickEnter(CommonDialog commonDialog);
	}

	public void setmEnterListener(EnterListener listener) {
		this.mEnterListener = listener;
	}
	
	public void setmCancelListener(CancelListener listener) {
		this.mCancelListener = listener;
	}

	public void setmTitle(String title) {
		this.mTitle = title;
	}

	public void setmMsg(String msg) {
		this.mMsg = msg;
	}
}
