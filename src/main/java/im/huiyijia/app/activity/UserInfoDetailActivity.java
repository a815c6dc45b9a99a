/*
 * Shows a read-only profile built entirely from intent extras. onCreate binds the views and loads
 * the avatar through Glide from the image host. It then writes the name, company, position, mobile
 * and remark, and picks a sex label. onResume and onPause report the page to Umeng analytics under
 * the same name that serves as the screen title.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.ui.SelectableRoundedImageView;
import im.huiyijia.app.util.StringUtils;

/**
 * 
 * @Title: UserInfoDetailActivity.java
 * @Description: 个人资料
 */
public class UserInfoDetailActivity extends BaseFragmentActivity {
	/**
	 * Used both as the title and as the analytics page name, so onPageStart and onPageEnd always
	 * refer to the same page.
	 */
	private static final String UMENG_NAME = "个人资料";
	
	@Bind(R.id.iv_avatar)
	SelectableRoundedImageView iv_avatar;
	@Bind(R.id.tv_name)
	TextView tv_name;
	@Bind(R.id.tv_sex)
	TextView tv_sex;
	@Bind(R.id.tv_company)
	TextView tv_company;
	@Bind(R.id.tv_position)
	TextView tv_position;
	@Bind(R.id.tv_mobile)
	TextView tv_mobile;
	@Bind(R.id.tv_mark)
	TextView tv_mark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_detail);
		setTitle(UMENG_NAME);
		// Must come after setContentView so the bound ids exist in the layout; before this call
		// every @Bind field is null.
		ButterKnife.bind(this);
		
		String avatar = getIntent().getStringExtra("avatar");
		// Without an avatar extra the image view keeps its layout content; default_head shows
		// while loading and after a failed load.
		if (avatar != null) {
			String filePath = Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(avatar);
			Glide.with(this).load(filePath).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(iv_avatar);
		}
		
		String name = getIntent().getStringExtra("userName");
		// A missing sex extra defaults to 0, which falls through to 未知 below: 1 gives 男, 2 gives
		// 女, and any other value gives 未知.
		int sex = getIntent().getIntExtra("sex", 0);
		String company = getIntent().getStringExtra("company");
		String mobile = getIntent().getStringExtra("mobile");
		String position = getIntent().getStringExtra("position");
		String mark = getIntent().getStringExtra("mark");
		
		tv_name.setText(name);
		tv_company.setText(company);
		tv_position.setText(position);
		tv_mobile.setText(mobile);
		
		// When StringUtils.isNotNull rejects mark, tv_mark keeps whatever text the layout gave it.
		if(StringUtils.isNotNull(mark)){
			tv_mark.setText(mark);
		}
		if(sex == 1){
			tv_sex.setText("男");
		}else if(sex == 2){
			tv_sex.setText("女");
		}else{
			tv_sex.setText("未知");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume opens the page record and the matching pause closes it, so the pair brackets
		// the time spent on screen.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(UMENG_NAME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(UMENG_NAME);
	}
}
