/*
 * Base activity that other screens extend for shared dialogs, toasts and navigation. Each instance
 * adds itself to MyApplication.mActivitys on create and marks the app as in the foreground on
 * resume. A single ProgressDialog is created lazily by either showPd overload and reused, and
 * cancelPd and setPdText act on that same instance. Forward navigation helpers use a left-slide
 * transition and can finish the caller, while back navigation uses a right-slide transition.
 */
package im.huiyijia.app.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import im.huiyijia.app.R;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.ui.CommonDialog;
import im.huiyijia.app.ui.PhotoSelectDialog;
import im.huiyijia.app.util.StringUtils;

/**
 *
 * 基本功能的activity类，具有各项基本功能。其他activity需要继承
 */
public class BaseFragmentActivity extends FragmentActivity {
    /**
     * 是否可以在右侧点击滑动
     */
    protected boolean canNotSwipeBack = false;
	/**
	 * 加载中对话框
	 */
	private ProgressDialog mpd;
	/**
	 * 自定义的对话框
	 */
	private CommonDialog mdialog;
	private PhotoSelectDialog mPhotoDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyApplication.mActivitys.add(this);
		
		super.onCreate(savedInstanceState);

	}

	/**
	 * A resource id of 0 is read as "no error"; any other id is resolved to its string and
	 * toasted.
	 */
	public boolean hasErrorNeedToast(int id) {
		if (id==0) {
			return false;
		} else {
			return hasErrorNeedToast(getResources().getString(id));
		}

	}

	/**
	 * Returns true only when a message was given and toasted, so callers can pass a null error and
	 * branch on the result.
	 */
	public boolean hasErrorNeedToast(String error) {
		boolean hasError = false;
		if (error != null) {
			Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
			hasError = true;
		}
		return hasError;
	}
	/**
	 * 设置加载对话框
	 */
	public void showPd() {
		// Reusing one instance lets cancelPd and setPdText reach whatever dialog showPd last
		// opened.
		if (mpd == null) {
			mpd = new ProgressDialog(this);
		}
		// show() runs the dialog's own creation first, so the custom layout set next replaces the
		// default progress view rather than being replaced by it.
		mpd.show();
		mpd.setContentView(R.layout.dialog_progress);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.dialog_progress_rotate);
		LinearInterpolator lir = new LinearInterpolator();
		// A linear interpolator gives the rotation a constant speed with no easing at each turn.
		anim.setInterpolator(lir);
		mpd.findViewById(R.id.progress_img).setAnimation(anim);
	}
	/**
	 * 设置不可取消的加载对话框
	 */
	public void showPdUnCancel() {
		showPd();
		mpd.setCancelable(false);
	}
	/**
	 * 取消加载页面
	 */
	public void cancelPd() {
		// Does nothing if the activity is finishing, the dialog was never created or it is already
		// hidden.
		if (!isFinishing()&&null != mpd && mpd.isShowing()) {
			mpd.cancel();
		}
	}
	/**
	 * 设置自定义对话框
	 *
	 * @param title
	 */
	public void showDialog(String title, String msg,int buttonType,
			final CommonDialog.CancelListener cancelListener, final CommonDialog.EnterListener OKListener) {
		if(!isFinishing()){
			// Each call builds a new dialog and overwrites mdialog, so cancelDialog only reaches
			// the most recent one.
			mdialog = new CommonDialog(this, R.style.CommonDialogStyle);
			mdialog.initBtnType(buttonType);
			mdialog.setmMsg(msg);
			mdialog.setmTitle(title);
			mdialog.setmCancelListener(cancelListener);
			mdialog.setmEnterListener(OKListener);
			mdialog.show();
		}
	}

	/**
	 * Same as the titled version but sets no title, so the dialog keeps whatever title
	 * CommonDialog starts with.
	 */
	public void showDialog(String msg, int buttonType, String cancelTitle, String okTitle,CommonDialog.CancelListener cancelListener, final CommonDialog.EnterListener OKListener) {
		if(!isFinishing()){
			mdialog = new CommonDialog(this, R.style.CommonDialogStyle);
			mdialog.initBtnType(buttonType);
			mdialog.setmMsg(msg);
			mdialog.setmCancelListener(cancelListener);
			mdialog.setmEnterListener(OKListener);
			mdialog.show();
			// Custom button labels are applied only when StringUtils.isNotNull accepts them;
			// otherwise the dialog keeps its default labels.
			if (StringUtils.isNotNull(cancelTitle)){
				mdialog.setCancelText(cancelTitle);
			}
			if (StringUtils.isNotNull(okTitle)){
				mdialog.setOKText(okTitle);
			}
		}
	}
	/**
	 * 设置自定义对话框
	 *
	 * @param title
	 */
	public void showDialog(String title, String msg, int buttonType,String cancelTitle, String okTitle,
						   final CommonDialog.CancelListener cancelListener, final CommonDialog.EnterListener OKListener) {
		if(!isFinishing()){
			mdialog = new CommonDialog(this, R.style.CommonDialogStyle);
			mdialog.initBtnType(buttonType);
			mdialog.setmMsg(msg);
			mdialog.setmTitle(title);
			mdialog.setmCancelListener(cancelListener);
			mdialog.setmEnterListener(OKListener);
			mdialog.show();
			if (StringUtils.isNotNull(cancelTitle)){
				mdialog.setCancelText(cancelTitle);
			}
			if (StringUtils.isNotNull(okTitle)){
				mdialog.setOKText(okTitle);
			}
		}
	}
	/**
	 * 设置自定义对话框
	 *
	 * @param title
	 */
	public void showSimpleDialog(String title, String msg,final CommonDialog.CancelListener cancelListener) {
		// Single-button dialog: only the cancel listener is wired, and the OK listener is null.
		showDialog(title, msg, CommonDialog.BUTTON_TYPE_SINGLE, cancelListener, null);
	}
	/**
	 * 取消自定义对话框
	 */
	public void cancelDialog() {
		if (mdialog != null && mdialog.isShowing()) {
			mdialog.cancel();
		}
	}
	
	/**
	 * Expects the current layout to contain tv_back and tv_title, so it must be called after
	 * setContentView.
	 */
	protected void setTitle(String title){
		
		((TextView)findViewById(R.id.tv_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		((TextView)findViewById(R.id.tv_title)).setText(title);
	}
	
	/**
	 * 短暂显示Toast提示
	 */
	public void toastShort(String msg) {
		Toast.makeText(BaseFragmentActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onResume() {
		// Runs before super.onResume, so the foreground flags are set before the rest of the
		// resume work.
		MyApplication.isRunInBackground = false;
        LocalDataManager.setIsInApp(this, true);
		registerBaseReceiver();
		super.onResume();
	}
	/**
	 * 构建基本广播过滤器
	 *
	 */
	private void registerBaseReceiver() {
		IntentFilter filterDynamic = new IntentFilter();
		filterDynamic.addAction("im.huiyijia.app.SHOW_LOTTERY_WIN");
	}



	/**
	 * overridePendingTransition only takes effect right after startActivity or finish, so callers
	 * invoke these helpers immediately after one of them.
	 */
	public void toActivityAnimal(){
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
	public void baceActivityAnimal(){
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, after which the right-slide exit transition
		// is applied.
		super.onBackPressed();
		baceActivityAnimal();
	}


	/**
	 * A null bundle just skips the extras; canBack true finishes this activity after starting the
	 * next one, so it leaves the back stack.
	 */
	protected void toActivity(Class<?> cls, Bundle bundle,boolean canBack) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
		if (canBack) {
			finish();
		}
	}
	
	/**
	 * Sets no transition itself; the one-argument overload below adds the left slide.
	 */
	protected void toActivity(Class<?> cls, boolean canBack) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
		if (canBack) {
			finish();
		}
	}
	
	protected void toActivity(Class<?> cls) {
		toActivity(cls, false);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	
	/**
	 * Same dialog setup as showPd(), with a listener that runs if the user cancels the dialog.
	 */
	public void showPd(DialogInterface.OnCancelListener listener) {
		if(mpd==null)
		mpd = new ProgressDialog(this);
		mpd.show();

		mpd.setContentView(R.layout.dialog_progress);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.dialog_progress_rotate);
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);
		mpd.findViewById(R.id.progress_img).setAnimation(anim);
		mpd.setOnCancelListener(listener);
	}
	
	/**
	 * mpd is used without a null check, so this must follow a showPd call.
	 */
	public void setPdText(String str){
		if (mpd.isShowing()) {
			
			((TextView)mpd.findViewById(R.id.pd_text)).setText(str);
		}
		
	}
	
	/**
	 * 剪裁图片
	 *
	 * @param uri
	 */
	protected void startPhotoZoom(Uri uri, int outputSize, Uri outUri) {
		// Asks a crop activity for a square image: aspect 1:1 and outputX = outputY = outputSize,
		// so outputSize 200 gives a 200x200 JPEG. It is written to outUri because return-data is
		// false, and the result returns to onActivityResult with request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是剪裁图片的宽高
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		intent.putExtra("scale", true);// 去黑边
		intent.putExtra("output", outUri); // 专入目标文件
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());// 输入文件格式
		intent.putExtra("noFaceDetection", true);// no face detection
		startActivityForResult(intent, 3);
	}
	
	/**
	 * Creates a fresh dialog on each call and keeps only the latest in mPhotoDialog.
	 */
	public void showPhotoSelectDialog(PhotoSelectDialog.OnPhotoSelectedListener listener){
		mPhotoDialog = new PhotoSelectDialog(this,R.style.CommonDialogStyle);
		mPhotoDialog.setOnPhotoSelectedListener(listener);
		mPhotoDialog.show();
	}
	
	protected void toActivityFromTask(Class<?> cls, boolean canBack) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		// REORDER_TO_FRONT brings an existing instance of cls to the front of the task instead of
		// stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		if (canBack) {
			finish();
		}
	}
	
	/**
	 * The result comes back to onActivityResult with requestCode, so callers match on the same
	 * value.
	 */
	protected void toActivityForResult(Class<?> cls, Bundle bundle,int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
