/*
 * Full-width dialog with a title, a text field and either one button or a cancel/confirm pair. The
 * confirm or single button hands the field's current text to an EnterListener. The button type and
 * title are read once, in initView during onCreate, so they must be set before the first show;
 * listeners are read at click time. Cancelability is left at the Dialog default, so the back key
 * can close it.
 */
package im.huiyijia.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.huiyijia.app.R;
import im.huiyijia.app.util.ScreenUtils;

public class InputDialog extends Dialog implements View.OnClickListener {

	public static int BUTTON_TYPE_SINGLE = 1;
	public static int BUTTON_TYPE_COMMON = 2;
	private int mBtnType = BUTTON_TYPE_SINGLE;
	
	private Context mContext;
	private TextView dialog_title;
	private EditText  dialog_edit;
	private TextView      common_btn_cancel;
	private TextView      common_btn_enter;
	private TextView      single_btn;
	private LinearLayout  common_btn;
	private String       mTitle;
	private String       mMsg;

	private EnterListener mEnterListener;
	private CancelListener mCancelListener;

	public InputDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public InputDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input);
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = ScreenUtils.getScreenWidth(mContext);
		w.setAttributes(lp);
		initView();
	}


	private void initView(){

		dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_edit = (EditText) findViewById(R.id.dialog_edit);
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
		
		// A null title keeps the layout's own text.
		if(mTitle != null){
			dialog_title.setText(mTitle);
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
		// Confirm and single buttons pass the field's text, possibly empty, and leave closing to
		// the listener. Cancel reaches CancelListener without the text. With no listener, any
		// button just cancels.
		if (v.getId() == R.id.common_btn_cancel) {

			if(mCancelListener != null){
				mCancelListener.onClickEnter(this);
			}else{
				cancel();
			}
			
		} else if (v.getId() == R.id.common_btn_enter) {
			
			if(mEnterListener != null){
				mEnterListener.onClickEnter(this,dialog_edit.getText().toString());
			}else{
				cancel();
			}
		}else if (v.getId() == R.id.single_btn) {
			if(mEnterListener != null){
				mEnterListener.onClickEnter(this,dialog_edit.getText().toString());
			}else{
				cancel();
			}
		}
		
	}

	public interface EnterListener{
		public void onClickEnter(InputDialog inputDialog,String content);
	}

	public interface CancelListener{
		public void onClickEnter(InputDialog inputDialog);
	}

	public void setmEnterListener(EnterListener listener) {
		this.mEnterListener = listener;
	}

	public void setmCancelListener(CancelListener mCancelListener) {
		this.mCancelListener = mCancelListener;
	}

	public void setmTitle(String title) {
		this.mTitle = title;
	}

	public void setmMsg(String msg) {
		this.mMsg = msg;
	}
}
