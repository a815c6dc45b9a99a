/*
 * Lets the user view, add and delete personal tags, held as one space-separated string, and then
 * upload that string. onCreate registers two callbacks on a UserModel and asks for the locally
 * stored user. When the user arrives, the tags field is filled and initVal adds one inflated view
 * per word to the tag group. The input dialog appends a word to both the string and the group. The
 * long-press confirm dialog removes the child at a position and the word at the same index, so
 * deletion depends on the i-th child matching the i-th word. The finish icon wired by saveTags
 * uploads the current string, and a successful upload closes the screen.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.ui.CommonDialog;
import im.huiyijia.app.ui.InputDialog;
import im.huiyijia.app.ui.LineFeedViewGroup;

public class TagsActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * 友盟常量
	 */
	private static final String NAME_UMENG = "我的标签";
	private LineFeedViewGroup tags_group;
	private LinearLayout item_add;
	/**
	 * Space-separated tag words; null until MyGetUserInfoCallBack succeeds, after which the add
	 * and delete dialogs rewrite it.
	 */
	private String tags;
	private InputDialog mDialog;
	private UserModel newUserModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tags);
		setTitle("个人标签");
		initView();
		this.newUserModel = new UserModel(this);
		// Both callbacks are registered before getUser and uploadTags are called, so their results
		// have a listener to reach.
		newUserModel.putCallback(UserModel.GetUserInfoCallBack.class, new MyGetUserInfoCallBack());
		newUserModel.putCallback(UserModel.UploadTagsCallBack.class, new MyUploadTagsCallBack());
		newUserModel.getUser(UserModel.QueryType.FROM_LOCATION);
		// The finish icon is wired right away; a tap before the user info arrives finds tags null
		// and only shows a toast.
		saveTags();
	}

	private void initView() {
		tags_group = (LineFeedViewGroup) findViewById(R.id.tags_group);
		item_add = (LinearLayout) findViewById(R.id.item_add);
		item_add.setOnClickListener(this);
	}

	private void initVal() {
		// Skips the empty string because "".split(" ") yields one empty element, which would add a
		// blank tag view.
		if (tags.length() != 0) {
			// Example: "java android" splits into two words and adds two views in that order.
			String tagString[] = tags.split(" ");
			for (int i = 0; i < tagString.length; i++) {
				View v = (View) getLayoutInflater().inflate( R.layout.item_tags_text, null);
				// The prompt is fixed per word here, while the index is read only when the long
				// press fires.
				final String text = "是否删除“" + tagString[i] + "”标签";
				v.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View view) {
						// position is looked up at click time, since earlier deletions shift the children
						showDialog(null, text, CommonDialog.BUTTON_TYPE_COMMON, null,
								new DialogOnclickListener(tags_group.indexOfChild(view), text));
						return true;
					}
				});
				((TextView) v.findViewById(R.id.text)).setText(tagString[i]);
				tags_group.addView(v);
			}
		}
	}

	/**
	 * Turns the header's edit icon into a finish button that starts the upload.
	 */
	public void saveTags() {
		ImageView iv_edit = (ImageView) findViewById(R.id.iv_edit);
		iv_edit.setImageResource(R.drawable.icon_finish);
		iv_edit.setVisibility(View.VISIBLE);
		iv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tags == null) {
					toastShort("标签不能为空");
				} else {
					showPd();
					// The progress indicator stays up until MyUploadTagsCallBack reports back.
					newUserModel.uploadTags(tags);
				}
			}
		});
	}

	public void showInputDialog() {
		mDialog = new InputDialog(this, R.style.CommonDialogStyle);
		mDialog = new InputDialog(this, R.style.CommonDialogStyle);
		mDialog.initBtnType(InputDialog.BUTTON_TYPE_COMMON);
		mDialog.setmEnterListener(new InputDialog.EnterListener() {
			@Override
			public void onClickEnter(InputDialog cd, String text) {
				// Any space is rejected first, so leading or trailing spaces never reach the trim
				// and length check; a word longer than 10 characters is refused.
				if (text.contains(" ")) {
					toastShort("标签不能含有空格");
				} else if (text.trim().length() > 10) {
					toastShort("标签过长，请控制在10个字以内");
				} else {
					// A separator is added only after an existing word, so "" becomes "x" and "x"
					// becomes "x y", with no leading space.
					if (tags.length() != 0) {
						tags = tags + " ";
					}
					tags = tags + text;
					View v = (View) getLayoutInflater().inflate(
							R.layout.item_tags_text, null);
					final String msg = "是否删除“" + text + "”标签";
					v.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View view) {
							showDialog(null, msg, CommonDialog.BUTTON_TYPE_COMMON, null,
									new DialogOnclickListener(tags_group.indexOfChild(view), msg));
							return true;
						}
					});
					((TextView) v.findViewById(R.id.text)).setText(text);
					tags_group.addView(v);
					// The dialog is closed only after valid input, so rejected text stays in the
					// dialog for correction.
					cd.cancel();
				}
			}
		});
		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_add:
			showInputDialog();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
        MobclickAgent.onResume( this );
        MobclickAgent.onPageStart( NAME_UMENG );
	}
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd( NAME_UMENG );
	}

	/**
	 * Each method returns early when the activity is already finishing, so nothing touches a
	 * closing screen.
	 */
	private class MyUploadTagsCallBack implements UserModel.UploadTagsCallBack {

		@Override
		public void onSuccess() {
			if (isFinishing())
				return;
			finish();
			baceActivityAnimal();
		}

		@Override
		public void onFailure(String message) {
			if (isFinishing())
				return;
			toastShort(message);
		}
		
	}
	
	private class MyGetUserInfoCallBack implements UserModel.GetUserInfoCallBack{

		@Override
		public void onSuccess(UserEntry entry) {
			if(isFinishing())
				return;
			// The loaded string replaces tags before initVal builds the views from it.
			tags = entry.getTags();
			initVal();
		}

		@Override
		public void onFailure(String message) {
			if(isFinishing())
				return;
			toastShort(message);
		}
		
	}
	
	/**
	 * Confirms a deletion: it removes the child at mPosition and rebuilds tags without the word at
	 * that index.
	 */
	private class DialogOnclickListener implements CommonDialog.EnterListener{
		private int mPosition;
		private String mText;
		public DialogOnclickListener(int position, String text) {
			mPosition = position;
			mText = text;
		}
		@Override
		public void onClickEnter(CommonDialog cd) {
			tags_group.removeViewAt(mPosition);
			tags_group.invalidate();
			String tagString[] = tags.split(" ");
			StringBuffer resbuild = new StringBuffer();
			// Example: tags "a b c" with position 1 collects "a c " and then drops the trailing
			// space to give "a c".
			for (int i = 0; i < tagString.length; i++) {
				if (i != mPosition){
					resbuild.append(tagString[i]);
					resbuild.append(" ");
				}
				
			}
			// Removing the only tag leaves the buffer empty, so tags becomes "" rather than null,
			// and later additions still work.
			if (resbuild.length() == 0){
				tags = "";
			} else {
				tags = resbuild.substring(0, resbuild.length()-1);
			}
			cd.cancel();	
		}
		
	}
}
