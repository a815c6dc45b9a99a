/*
 * Profile editing screen that loads the user's record from UserModel, shows it in a form, and
 * saves the edited record back. onCreate registers the three UserModel callbacks, wires the save
 * button, binds the views and requests the user; the get callback hands the result to initVal,
 * which stores it in mUser. mUser is the working copy that every editor (text fields, sex dialog,
 * date picker, avatar upload) changes and that save sends whole to doUpdate. Avatar changes run
 * camera or album, then onActivityResult, then uploadAvatar, then the upload callback, which
 * redraws the head image. Each onResume replaces the get callback so a reload refreshes only
 * signature and tags.
 */
package im.huiyijia.app.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.chat.ShowBigImage;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.ui.GlideCircleTransform;
import im.huiyijia.app.ui.LineFeedViewGroup;
import im.huiyijia.app.ui.PhotoSelectDialog;
import im.huiyijia.app.ui.SelectableRoundedImageView;
import im.huiyijia.app.ui.SexPickDialog;
import im.huiyijia.app.util.CalendarUtils;
import im.huiyijia.app.util.DateUtils;
import im.huiyijia.app.util.StringUtils;

import java.io.File;
import java.util.Calendar;

public class PersonalActivity extends BaseFragmentActivity implements View.OnClickListener,DatePickerDialog.OnDateSetListener{
	private static final String NAME_UMENG = "个人信息";

	private LinearLayout personal_head;
	private SelectableRoundedImageView personal_head_img;
	private EditText personal_name,personal_company_name,personal_company_position;
	private EditText personal_contact_phone;
	private LinearLayout personal_sex;
	private ImageView personal_sex_img;
	private TextView personal_birthday,personal_signatrue_edit;
	private TextView personal_signatrue,personal_tags_edit;

	/**
	 * Working copy of the profile, null until the first successful load; click handlers read it
	 * directly, and save sends it whole.
	 */
	private UserEntry mUser;
	private LineFeedViewGroup tags_group;

	private InputMethodManager manager;
	private SexPickDialog mSexPickDialog;
	private DatePickerDialog mDatePickerDialog;
	/**
	 * Shared between the photo launchers and onActivityResult: it names where the captured or
	 * cropped image lands and which file is uploaded.
	 */
	private File mFile;

	private UserModel newUserModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		setTitle("编辑个人资料");
		// Callbacks are keyed by interface type, so they must be registered before the getUser
		// call below so its result has a receiver.
		newUserModel = new UserModel(this);
		newUserModel.putCallback(UserModel.UpdateUserInfoCallBack.class, new MyUpdateUserInfoCallBack());
		newUserModel.putCallback(UserModel.UploadAvatarCallBack.class, new MyUploadAvatarCallBack());
		newUserModel.putCallback(UserModel.GetUserInfoCallBack.class, new MyGetUserInfoCallBack());
		manager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Only attaches a listener that reads the views when clicked, so it may run before
		// initView binds them.
		saveUser();
		initView();
		newUserModel.getUser(UserModel.QueryType.FROM_LOCATION);
	}

	/**
	 * Copies each non-null field of the loaded entry into the form; null fields leave the view's
	 * current content as it is.
	 */
	private void initVal(UserEntry user){
		mUser = user;
		if(mUser.getAvatarPath()!=null){
			String filePath = Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(mUser.getAvatarPath());
			Glide.with(this)
					.load(filePath)
					.placeholder(R.drawable.default_head)
					.transform(new GlideCircleTransform(this))
					.error(R.drawable.default_head)
					.into(personal_head_img);
		}
		if(mUser.getName()!=null)
			personal_name.setText(mUser.getName());
		if(mUser.getCompanyName()!=null)
			personal_company_name.setText(mUser.getCompanyName());
		if(mUser.getTel()!=null)
			personal_contact_phone.setText(mUser.getTel());
		if(mUser.getTitle()!=null)
			personal_company_position.setText(mUser.getTitle());
		// A sex value that is neither MAN nor WOMAN is rewritten to ERROR in mUser, and the icon
		// keeps its layout visibility.
		int type = mUser.getSex();
		if(SexPickDialog.MAN==type){
			personal_sex_img.setImageResource(R.drawable.ic_man);
			personal_sex_img.setVisibility(View.VISIBLE);
		}else if(SexPickDialog.WOMAN==type){
			personal_sex_img.setImageResource(R.drawable.ic_woman);
			personal_sex_img.setVisibility(View.VISIBLE);
		}else{
			mUser.setSex(SexPickDialog.ERROR);
		}
		// Blank or whitespace-only birthdays are skipped; otherwise the text is parsed as
		// yyyy-MM-dd and shown after the zodiac animal and constellation computed from it.
		if(mUser.getBirthday()!=null&&mUser.getBirthday().trim().length()!=0){
			Calendar c = Calendar.getInstance();
			c.setTime(DateUtils.parseDate(mUser.getBirthday(), "yyyy-MM-dd"));
			CalendarUtils mCalendarUtils = new CalendarUtils(c);
			personal_birthday.setText(mCalendarUtils.animalsYear()+"   "+mCalendarUtils.getConstellation(c)+"   "+mUser.getBirthday());
		}
		
		if(mUser.getSignatrue()!=null)
			personal_signatrue.setText(mUser.getSignatrue());
		String tags = mUser.getTags();
		if(tags==null||tags.length()==0){//没有标签
		}else{
			// Tags are stored as one space-separated string, e.g. "a b" gives two tag views; this
			// appends to tags_group without clearing it first.
			String[] tagArray = tags.split(" ");
			for(int i=0;i<tagArray.length;i++){
				View v = getLayoutInflater().inflate(R.layout.item_tags_text, null);
				((TextView)v.findViewById(R.id.text)).setText(tagArray[i]);
				tags_group.addView(v);
			}
		}
		
	}

	private void initView() {
		personal_head = (LinearLayout) findViewById(R.id.personal_head);
		personal_head_img = (SelectableRoundedImageView) findViewById(R.id.personal_head_img);
		personal_name = (EditText) findViewById(R.id.personal_name);
		personal_company_name = (EditText) findViewById(R.id.personal_company_name);
		personal_company_position = (EditText) findViewById(R.id.personal_company_position);
		personal_contact_phone = (EditText) findViewById(R.id.personal_contact_phone);
		personal_sex = (LinearLayout) findViewById(R.id.personal_sex);
		personal_sex_img = (ImageView) findViewById(R.id.personal_sex_img);
		personal_birthday = (TextView) findViewById(R.id.personal_birthday);
		personal_signatrue_edit = (TextView) findViewById(R.id.personal_signatrue_edit);
		personal_signatrue = (TextView) findViewById(R.id.personal_signatrue);
		personal_tags_edit = (TextView) findViewById(R.id.personal_tags_edit);
		tags_group = (LineFeedViewGroup) findViewById(R.id.tags_group);

		personal_head.setOnClickListener(this);
		
		personal_sex.setOnClickListener(this);
		personal_birthday.setOnClickListener(this);
		personal_signatrue_edit.setOnClickListener(this);
		personal_tags_edit.setOnClickListener(this);
	}

	/**
	 * Save flow: hide the keyboard, copy the four text fields into mUser, validate, and only then
	 * show progress and call doUpdate; success closes the screen in MyUpdateUserInfoCallBack.
	 */
	private void saveUser(){
		findViewById(R.id.tv_save).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_edit).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				hideKeyboard();
				mUser.setName(personal_name.getText().toString());
				mUser.setCompanyName(personal_company_name.getText().toString());
				mUser.setTitle(personal_company_position.getText().toString());
				mUser.setTel(personal_contact_phone.getText().toString());
				// 参数验证
				if (!hasErrorNeedToast(validateUser(mUser))) {
					// 更新参数
					showPd();
					newUserModel.doUpdate(mUser);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码为RESULT_OK时
		if (resultCode == RESULT_OK) {
			// Request codes: 1 is the camera capture, 2 the album pick, 3 the result of the crop
			// started by startPhotoZoom.
			switch (requestCode) {
			// 拍照
			case 1:
				// The camera wrote into mFile, so the same file is both the crop input and its
				// output.
				if (null != mFile && mFile.exists())
					startPhotoZoom(Uri.fromFile(mFile), 640, Uri.fromFile(mFile));
				else
					hasErrorNeedToast(getResources().getString(R.string.message_file_image_isnull));
				break;
			// 读取相册缩放图片
			case 2:
				if (data != null) {
					File mFilePath = new File(PhotoSelectDialog.getDriverIamgePath());
					if (!mFilePath.exists())
						mFilePath.mkdirs();
					// An album pick has no local file yet, so a new yyyyMMddHHmmss.jpg under the
					// image directory becomes the crop output and the next upload source.
					mFile = new File(mFilePath.getPath() + File.separator + DateUtils.getTime("yyyyMMddHHmmss") + ".jpg");
					startPhotoZoom(data.getData(), 640, Uri.fromFile(mFile));
				} else {
					hasErrorNeedToast(getResources().getString(R.string.message_file_image_isnull));
				}
				break;
			// 处理结果
			case 3:
				// Uploads only if the cropped file exists; the new path reaches mUser in
				// MyUploadAvatarCallBack.
				if (null != mFile && mFile.exists())
					newUserModel.uploadAvatar(mFile);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without saving, with the slide-out animation; returning false
		// stops further handling of the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.personal_head){
			showPhotoSelectDialog(new MyOnPhotoSelectedListener());
		}else if(v.getId()==R.id.personal_sex){
			mSexPickDialog = new SexPickDialog(this, R.style.CommonDialogStyle);
			mSexPickDialog.setOnSureClickListener(new SexPickDialog.OnSureClickListener() {
				@Override
				public void onClick(SexPickDialog dialog, int response) {
					if(SexPickDialog.MAN==response){
						personal_sex_img.setImageResource(R.drawable.ic_man);
						personal_sex_img.setVisibility(View.VISIBLE);
					}else if(SexPickDialog.WOMAN==response){
						personal_sex_img.setImageResource(R.drawable.ic_woman);
						personal_sex_img.setVisibility(View.VISIBLE);
					}
					mUser.setSex(response);
					dialog.cancel();
				}
			});
			mSexPickDialog.show();
		}else if(v.getId()==R.id.personal_birthday){
			// The picker opens on 1985-01-01 unless mUser has a non-blank birthday, which replaces
			// that start date.
			Calendar ca = Calendar.getInstance();
			ca.setTime(DateUtils.parseDate("1985-01-01", "yyyy-MM-dd"));
			String birthday = mUser.getBirthday();
			if(birthday!=null&&birthday.trim().length()!=0){
				ca.setTime(DateUtils.parseDate(birthday, "yyyy-MM-dd"));
			}
			// DatePickerDialog 的月份从0开始，与 Calendar 一致
			mDatePickerDialog = new DatePickerDialog(this, this, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
			mDatePickerDialog.show();
		}else if(v.getId()==R.id.personal_signatrue_edit){
			startActivity(new Intent(this,SingnatrueActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else if(v.getId()==R.id.personal_tags_edit){
			startActivity(new Intent(this,TagsActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		// Builds yyyy-MM-dd with zero padding and converts the 0-based month, e.g. year 1990,
		// monthOfYear 2, dayOfMonth 5 gives "1990-03-05".
		String birthday = new StringBuilder().append(String.valueOf(year)).append("-")
				.append((monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1)).append("-")
				.append((dayOfMonth < 10) ? "0" + dayOfMonth : String.valueOf(dayOfMonth)).toString();
		Calendar c = Calendar.getInstance();
		// Uses the raw 0-based month because Calendar.set expects it, so the zodiac text matches
		// the chosen date.
		c.set(year, monthOfYear, dayOfMonth);
		CalendarUtils mCalendarUtils = new CalendarUtils(c);
		mUser.setBirthday(birthday);
		personal_birthday.setText(mCalendarUtils.animalsYear()+"   "+mCalendarUtils.getConstellation(c)+"   "+birthday);
	}
	
	/****************** 内部类 ******************/
	// 选择图片dialog
	private class MyOnPhotoSelectedListener implements PhotoSelectDialog.OnPhotoSelectedListener {
		// 选择拍照
		@Override
		public void whenOnCameraSelected(String fileName) {
			// Remembers the target file so request code 1 can find the photo, since the camera
			// writes to EXTRA_OUTPUT.
			mFile = new File(fileName);

			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
			startActivityForResult(i, 1);
		}

		// 本地相册
		@Override
		public void whenOnAlbumSelected() {
			// 打开本地相册
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, 2);
		}

		// 显示头像
		@Override
		public void whenOnShowSelected() {
			String path = Constant.IMAGE_HOST + StringUtils.replaceLogoImageUrl(mUser.getAvatarPath());
			// The viewer opens only for a non-blank avatar path; otherwise a toast asks the user
			// to upload one first.
			if(mUser.getAvatarPath()!=null && mUser.getAvatarPath().trim().length()>0){
				Intent intent = new Intent(PersonalActivity.this, ShowBigImage.class);
				intent.putExtra("remotepath", path);
				startActivity(intent);
			}else{
				toastShort("清先上传头像");
			}
		}
	}

	// 获取用户信息
	private class MyGetUserInfoCallBack implements UserModel.GetUserInfoCallBack {
		@Override
		public void onSuccess(UserEntry entry) {
			// Results that arrive while the activity is finishing are dropped so no views of a
			// closing screen are touched.
			if (!PersonalActivity.this.isFinishing())
				initVal(entry);
		}

		@Override
		public void onFailure(String msg) {
			if (!PersonalActivity.this.isFinishing()) {
				cancelPd();
				hasErrorNeedToast(msg);
			}
		}
	}

	private class MyUpdateUserInfoCallBack implements UserModel.UpdateUserInfoCallBack {
		@Override
		public void onSuccess() {
			// A successful save dismisses progress and closes the screen with the same animation
			// as back.
			if (!PersonalActivity.this.isFinishing()) {
				cancelPd();
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		}
		@Override
		public void onFailure(String msg) {
			if (!PersonalActivity.this.isFinishing()) {
				cancelPd();
				hasErrorNeedToast(msg);
			}
		}
	}

	// 上传头像
	private class MyUploadAvatarCallBack implements UserModel.UploadAvatarCallBack {
		@Override
		public void onSuccess(String avatarPath) {
			// Stores the server path in mUser so a later save sends it, then loads it into the
			// head view.
			if (!PersonalActivity.this.isFinishing()) {
				mUser.setAvatarPath(avatarPath);
				String filePath = Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(avatarPath);
				Glide.with(PersonalActivity.this)
						.load(filePath)
						.placeholder(R.drawable.default_head)
						.error(R.drawable.default_head)
						.into(personal_head_img);
			}
		}

		@Override
		public void onFailure(String msg) {
			if (!PersonalActivity.this.isFinishing())
				hasErrorNeedToast(msg);
		}
	}
	
	private void refreshSignatrue(){
		personal_signatrue.setText(mUser.getSignatrue());
	}
	
	/**
	 * Clears the group first so a refresh replaces the old tag views instead of adding duplicates.
	 */
	private void refreshTags(){
		String tags = mUser.getTags();
		tags_group.removeAllViews();
		if(tags==null||tags.length()==0){//没有标签
		}else{
			String[] tagArray = tags.split(" ");
			for(int i=0;i<tagArray.length;i++){
				View v = getLayoutInflater().inflate(R.layout.item_tags_text, null);
				((TextView)v.findViewById(R.id.text)).setText(tagArray[i]);
				tags_group.addView(v);
			}
		}
	}
	
	private void hideKeyboard() {
		// Skips the call when the window's soft input mode is STATE_HIDDEN, or when no view has
		// focus to supply a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session and page tracking, paired with the end calls in onPause under the same
		// page name.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(NAME_UMENG);
		// This registers under the same callback type as in onCreate. Results handled here refresh
		// only the signature and tags, which are edited in the screens opened from this one, so
		// fields already typed or picked in the form are not overwritten on return.
		newUserModel.putCallback(UserModel.GetUserInfoCallBack.class, new UserModel.GetUserInfoCallBack() {
			@Override
			public void onSuccess(UserEntry entry) {
				if (!PersonalActivity.this.isFinishing()){
					// Keeps the sex, birthday and avatar held in mUser, which are edited only on
					// this screen, before adopting the reloaded entry.
					entry.setSex(mUser.getSex());
					entry.setBirthday(mUser.getBirthday());
					entry.setAvatarPath(mUser.getAvatarPath());
					mUser = entry;
					refreshSignatrue();
					refreshTags();
				}
			}
			@Override
			public void onFailure(String msg) {
				if (!PersonalActivity.this.isFinishing()) {
					toastShort(msg);
				}
			}
		});
		// Runs on every resume, including the first, so returning from the signature or tags
		// screen shows their saved values.
		newUserModel.getUser(UserModel.QueryType.FROM_LOCATION);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(NAME_UMENG);
	}

	// 参数验证
	public int validateUser(UserEntry user) {
		int countName = StringUtils.getLength(user.getName());
		if (countName > 20) 
			return R.string.message_user_name_lengtherror;
		return 0;
	}

}
