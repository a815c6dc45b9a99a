/*
 * Lets the user fill in a profile. onCreate loads the stored UserEntry from UserModel, and its
 * callback writes the values into the views. The user then changes the avatar, sex, name, position
 * and company, and the next button validates and sends the entry with doUpdate. Request codes link
 * the steps: 1 is the camera, 2 is the album, 3 is treated as the crop result and starts the
 * upload, and the EditTextActivity type values carry edited text back. entry and mFile are the
 * state shared across these callbacks. Both a successful save and the skip action move on to
 * CareAboutActivity with from=0 and finish this screen.
 */
package im.huiyijia.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.chat.ShowBigImage;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.UserModel.GetUserInfoCallBack;
import im.huiyijia.app.model.UserModel.UpdateUserInfoCallBack;
import im.huiyijia.app.model.UserModel.UploadAvatarCallBack;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.ui.CircularImage;
import im.huiyijia.app.ui.PhotoSelectDialog;
import im.huiyijia.app.ui.PhotoSelectDialog.OnPhotoSelectedListener;
import im.huiyijia.app.ui.SexPickDialog;
import im.huiyijia.app.util.DateUtils;
import im.huiyijia.app.util.StringUtils;

import java.io.File;

/**
 * 
 * @Title: UserInfoReplenishActivity.java
 * @Description: 补充个人信息
 */
public class UserInfoReplenishActivity extends BaseFragmentActivity implements OnClickListener {
	private LinearLayout ll_head, ll_name, ll_sex, ll_position, ll_company ;
	private CircularImage iv_head_img ;
	private ImageView iv_sex ;
	private TextView tv_name, tv_position, tv_company ;
	private TextView tv_skip ;
	private Button btn_next ;
	private UserModel model ;
	/**
	 * Set in initView and used by hideKeyboard, which also runs from onPause, so initView must run
	 * first.
	 */
	private InputMethodManager manager ;
	private SexPickDialog mSexPickDialog; // 选性别控件
	/**
	 * Loaded profile and the object that doUpdate sends; the load, sex, upload and save paths all
	 * write to it.
	 */
	private UserEntry entry ;
	private PhotoSelectDialog mPhotoDialog;
	/**
	 * Image file shared by the photo steps: the camera writes into it, an album pick replaces it
	 * with a new timestamped target, and request 3 uploads it.
	 */
	private File mFile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.activity_userinfo_replenish) ;
		setTitle("补充个人资料");
		
		initView();
		// initView must come first because the load callback started here writes into the views it
		// finds.
		initVal() ;
		saveUser() ;
	}
	
	/**
	 * Shows the header tv_save with the text 跳过, and makes rl_edit go to CareAboutActivity without
	 * sending any changes made on this screen.
	 */
	private void saveUser() {
		TextView tv_save = (TextView) findViewById(R.id.tv_save) ;
		tv_save.setVisibility(View.VISIBLE) ;
		tv_save.setText("跳过") ;
		
		final View rl_edit = findViewById(R.id.rl_edit) ;
		rl_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard() ;
				Intent intent = new Intent(UserInfoReplenishActivity.this, CareAboutActivity.class) ;
				intent.putExtra("from", 0) ;
				startActivity(intent) ;
				// finish drops this screen, the same as after a successful save, so back does not
				// return here.
				finish() ;
				toActivityAnimal() ;
			}
		}) ;
	}
	
	private void hideKeyboard() {
		// Does nothing when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN or when no
		// view has focus. Otherwise it hides the keyboard through the focused view's window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private void initView() {
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE) ;
		
		ll_head = (LinearLayout) findViewById(R.id.ll_head) ;
		ll_name = (LinearLayout) findViewById(R.id.ll_name) ;
		ll_sex = (LinearLayout) findViewById(R.id.ll_sex) ;
		ll_position = (LinearLayout) findViewById(R.id.ll_position) ;
		ll_company = (LinearLayout) findViewById(R.id.ll_company) ;
		
		iv_head_img = (CircularImage) findViewById(R.id.iv_head_img) ;
		tv_name = (TextView) findViewById(R.id.tv_name) ;
		tv_position = (TextView) findViewById(R.id.tv_position) ;
		tv_company = (TextView) findViewById(R.id.tv_company) ;
		iv_sex = (ImageView)findViewById(R.id.iv_sex) ;
		btn_next = (Button) findViewById(R.id.btn_next);
		
		ll_head.setOnClickListener(this);
		ll_name.setOnClickListener(this);
		ll_sex.setOnClickListener(this);
		ll_position.setOnClickListener(this);
		ll_company.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}
	
	private void initVal(){
		model = new UserModel(this) ;
		model.putCallback(UserModel.GetUserInfoCallBack.class, new MyGetUserInfoCallBack());
		// entry stays null until this load succeeds. Until then a chosen sex is not kept, the next
		// button does nothing and showing the avatar asks for an upload.
		model.getUser(UserModel.QueryType.FROM_LOCATION);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_head:
			// 选择头像
			showPhotoSelectDialog(new MyOnPhotoSelectedListener()) ;
			break ;
		case R.id.ll_name:
			Intent intentName = new Intent(UserInfoReplenishActivity.this, EditTextActivity.class) ;
			intentName.putExtra("type",  EditTextActivity.Type.NAME.value());
			intentName.putExtra("title", "姓名");
			intentName.putExtra("hint", "姓名");
			intentName.putExtra("value", tv_name.getText().toString());
			// The request code equals the EditTextActivity type value, which is how
			// onActivityResult knows which text view the returned value belongs to.
			startActivityForResult(intentName, EditTextActivity.Type.NAME.value());
			toActivityAnimal() ;
			break ;
		case R.id.ll_sex:
			mSexPickDialog = new SexPickDialog(UserInfoReplenishActivity.this,
					R.style.CommonDialogStyle);
			// MAN and WOMAN set the matching icon. Any other value leaves the icon as it is but is
			// still written to entry when entry is loaded.
			mSexPickDialog.setOnSureClickListener(new SexPickDialog.OnSureClickListener() {
				@Override
				public void onClick(SexPickDialog dialog, int sex) {
					if (SexPickDialog.MAN == sex) {
						iv_sex.setImageResource(R.drawable.ic_man) ;
						iv_sex.setVisibility(View.VISIBLE) ;
					} else if (SexPickDialog.WOMAN == sex) {
						iv_sex.setImageResource(R.drawable.ic_woman) ;
						iv_sex.setVisibility(View.VISIBLE) ;
					}
					if (entry != null) {
						entry.setSex(sex) ;
					}
					dialog.cancel();
				}
			});
			mSexPickDialog.show();
			break ;
		case R.id.ll_position:
			Intent intentPosition = new Intent(UserInfoReplenishActivity.this, EditTextActivity.class) ;
			intentPosition.putExtra("type", EditTextActivity.Type.POSITION.value());
			intentPosition.putExtra("title", "职位");
			intentPosition.putExtra("hint", "职位");
			intentPosition.putExtra("value", tv_position.getText().toString());
			startActivityForResult(intentPosition, EditTextActivity.Type.POSITION.value());
			toActivityAnimal() ;
			break ;
		case R.id.ll_company:
			Intent intentCompany = new Intent(UserInfoReplenishActivity.this, EditTextActivity.class) ;
			intentCompany.putExtra("type", EditTextActivity.Type.COMPANY.value());
			intentCompany.putExtra("title", "公司");
			intentCompany.putExtra("hint", "公司");
			intentCompany.putExtra("value", tv_company.getText().toString());
			startActivityForResult(intentCompany, EditTextActivity.Type.COMPANY.value());
			toActivityAnimal() ;
			break ;
		case R.id.btn_next:
			if (entry == null) {
				break ;
			}
			// The three texts are copied into entry before validation, so a rejected name still
			// leaves entry holding the current screen values.
			entry.setName(tv_name.getText().toString()) ;
			entry.setCompanyName(tv_company.getText().toString()) ;
			entry.setTitle(tv_position.getText().toString());
			
			// A nonzero result is a string resource id; it is shown as a toast and nothing is
			// sent.
			int rid = validateUser();
			if (rid != 0) {
				toastShort(getString(rid));
				return ;
			}
			
			showPd();
			// The update callback is registered just before doUpdate so that its result reaches
			// MyUpdateUserInfoCallBack.
			model.putCallback(UserModel.UpdateUserInfoCallBack.class, new MyUpdateUserInfoCallBack());
			model.doUpdate(entry) ;
			break ;
		}
	}
	
	/**
	 * Ignores results that arrive while the activity is finishing. Text fields whose values fail
	 * isNotNull keep their current text.
	 */
	private class MyGetUserInfoCallBack implements GetUserInfoCallBack {
		@Override
		public void onSuccess(UserEntry entry) {
			if (!isFinishing()) {
				// The parameter hides the field of the same name, so the qualified this is needed
				// to store it.
				UserInfoReplenishActivity.this.entry = entry ;
				
				if (StringUtils.isNotNull(entry.getAvatarPath())){
					String filePath = Constant.IMAGE_HOST+StringUtils.replaceHeadImageUrl(entry.getAvatarPath()) ;
					Glide.with(UserInfoReplenishActivity.this).load(filePath).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(iv_head_img);
				}
				if (StringUtils.isNotNull(entry.getName())) {
					tv_name.setText(entry.getName());
				}
				if (StringUtils.isNotNull(entry.getCompanyName())) {
					tv_company.setText(entry.getCompanyName());
				}
				if (StringUtils.isNotNull(entry.getTitle())) {
					tv_position.setText(entry.getTitle());
				}
				
				int sex = entry.getSex();
				if (SexPickDialog.MAN == sex) {
					iv_sex.setImageResource(R.drawable.ic_man);
					iv_sex.setVisibility(View.VISIBLE);
				} else if (SexPickDialog.WOMAN == sex) {
					iv_sex.setImageResource(R.drawable.ic_woman);
					iv_sex.setVisibility(View.VISIBLE);
				}else{
					// A sex that is neither MAN nor WOMAN is normalised to SexPickDialog.ERROR on
					// entry, and the icon stays as laid out.
					entry.setSex(SexPickDialog.ERROR);
				}
				
								
			}
		}

		@Override
		public void onFailure(String message) {
			if (!isFinishing()) {
				toastShort(message);
			}
		}
	}
	 
	/**
	 * On success it closes the progress dialog and moves on just like the skip action. On failure
	 * it only shows the message, so the user's edits stay on screen for another try.
	 */
	private class MyUpdateUserInfoCallBack implements  UpdateUserInfoCallBack{
		@Override
		public void onSuccess() {
			if(!isFinishing()){
				cancelPd() ;
				
				Intent intent = new Intent(UserInfoReplenishActivity.this, CareAboutActivity.class) ;
				intent.putExtra("from", 0) ;
				startActivity(intent) ;
				finish() ;
				toActivityAnimal() ;
			}
		}
		
		@Override
		public void onFailure(String message) {
			if(!isFinishing()){
				cancelPd() ;
				toastShort(message);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled camera or picker, is ignored for
		// every request code.
		if(resultCode == RESULT_OK){
			if (requestCode == 1) {
				// 拍照返回
				if (mFile != null && mFile.exists()) {
					startPhotoZoom(Uri.fromFile(mFile), 640, Uri.fromFile(mFile)) ;
				} else {
					hasErrorNeedToast(getResources()
							.getString(R.string.message_file_image_isnull));
				}
			} else if (requestCode == 2) {
				// 相册返回
				if (data != null) {
					// Creates the image directory if needed, then makes a new file named with the
					// yyyyMMddHHmmss time to receive the cropped album image.
					File mFilePath = new File(PhotoSelectDialog.getDriverIamgePath());
					if (!mFilePath.exists()) {
						mFilePath.mkdirs();
					}
					mFile = new File(mFilePath.getPath()
							+ File.separator + DateUtils.getTime("yyyyMMddHHmmss")
							+ ".jpg");
					
					startPhotoZoom(data.getData(), 640, Uri.fromFile(mFile)) ;
				} else {
					hasErrorNeedToast(getResources()
							.getString(R.string.message_file_image_isnull));
				}
			} else if (requestCode == 3) {
				// 裁剪返回,上传头像
				if (mFile != null && mFile.exists()) {
					model.putCallback(UploadAvatarCallBack.class, new MyUploadAvatarCallBack());
					showPd() ;
					model.uploadAvatar(mFile) ;
				}
			}else if(requestCode == EditTextActivity.Type.NAME.value()){
				// EditTextActivity's result is read from the same "value" key that the request
				// used for the starting text.
				String val = data.getStringExtra("value") ;
				tv_name.setText(val) ;
			}else if(requestCode == EditTextActivity.Type.POSITION.value()){
				String val = data.getStringExtra("value") ;
				tv_position.setText(val) ;
			}else if(requestCode == EditTextActivity.Type.COMPANY.value()){
				String val = data.getStringExtra("value") ;
				tv_company.setText(val) ;
			}
		}
	}
	
	/**
	 * On success the returned server path becomes entry's avatar path, so a later doUpdate sends
	 * it and whenOnShowSelected can open it. The head view is then reloaded from the image host.
	 */
	private class MyUploadAvatarCallBack implements UploadAvatarCallBack{
		@Override
		public void onSuccess(String path) {
			if(!isFinishing()){
				cancelPd() ;
				entry.setAvatarPath(path) ;
				String filePath = Constant.IMAGE_HOST+StringUtils.replaceHeadImageUrl(path) ;
				Glide.with(UserInfoReplenishActivity.this).load(filePath).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(iv_head_img);
			}
		}
		
		@Override
		public void onFailure(String message) {
			if(!isFinishing()){
				cancelPd() ;
				toastShort(message) ;
			}
		}
	}
	
	/**
	 * Each call creates a new dialog and replaces mPhotoDialog with it.
	 */
	@Override
	public void showPhotoSelectDialog(
			OnPhotoSelectedListener listener) {
		mPhotoDialog = new PhotoSelectDialog(UserInfoReplenishActivity.this,
				R.style.CommonDialogStyle);
		mPhotoDialog.setOnPhotoSelectedListener(listener);
		mPhotoDialog.show();
	}
	
	private class MyOnPhotoSelectedListener implements OnPhotoSelectedListener{
		@Override
		public void whenOnCameraSelected(String path) {
			// 实例化File
			mFile = new File(path);
			// 调用相机拍照,获取拍摄结果
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to mFile, which request 1 then
			// checks and crops.
			i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
			startActivityForResult(i, 1);
		}

		@Override
		public void whenOnAlbumSelected() {
			// Picks from external images; the chosen image's URI comes back as data.getData()
			// under request 2.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, 2);
		}

		@Override
		public void whenOnShowSelected() {
			// Built and opened only when entry has an avatar path. This uses
			// replaceLogoImageUrl, while the head image view uses replaceHeadImageUrl.
			if(entry != null && StringUtils.isNotNull(entry.getAvatarPath())){
				String path = Constant.IMAGE_HOST+StringUtils.replaceLogoImageUrl(entry.getAvatarPath()) ;
				Intent intent = new Intent(UserInfoReplenishActivity.this, ShowBigImage.class);
				intent.putExtra("remotepath", path);
				startActivity(intent);
			}else{
				toastShort("清先上传头像") ;
			}
		}
	}
	
	/**
	 * Returns a string resource id when the name fails, or 0 when it passes. For example, a
	 * StringUtils.getLength above 20 gives lengtherror, 0 or less gives isnull, and 1 to 20 gives
	 * 0. It reads entry directly, so it must only run once entry is loaded, as the btn_next path
	 * ensures.
	 */
	public int validateUser(){
		if(StringUtils.getLength(entry.getName())>20) {
			return R.string.message_user_name_lengtherror;
		} else if(StringUtils.getLength(entry.getName())<=0){
			return R.string.message_user_name_isnull;
		}
		return 0;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides any open keyboard when the screen loses the foreground, for example on the way to
		// EditTextActivity or the camera.
		hideKeyboard() ;
	}
}
