package im.huiyijia.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import im.huiyijia.app.R;

/**
 * Dialog with a message and two buttons, confirm on the right and cancel on the left. The texts
 * are given when it is built; the buttons call the click listener, which closes the dialog itself.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

	private String content;
	private String confirmText;
	private String cancelText;
	private ClickListenerInterface clickListenerInterface;

	public CustomDialog(Context context, String content, String confirmText, String cancelText) {
		super(context, R.style.MyDialogStyle);
		this.content = content;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custom_layout);
		// Four fifths of the screen wide.
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
		w.setAttributes(lp);

		TextView tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
		TextView dialog_right_confirm = (TextView) findViewById(R.id.dialog_right_confirm);
		TextView dialog_left_cancel = (TextView) findViewById(R.id.dialog_left_cancel);
		tv_dialog_content.setText(content);
		dialog_right_confirm.setText(confirmText);
		dialog_left_cancel.setText(cancelText);
		dialog_right_confirm.setOnClickListener(this);
		dialog_left_cancel.setOnClickListener(this);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_right_confirm) {
			clickListenerInterface.doConfirm();
		} else if (v.getId() == R.id.dialog_left_cancel) {
			clickListenerInterface.doCancel();
		}
	}

	public interface ClickListenerInterface {
		void doConfirm();

		void doCancel();
	}
}
