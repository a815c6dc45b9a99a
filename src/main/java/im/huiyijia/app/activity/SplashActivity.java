/*
 * Chooses the first screen once and hands over to it. The first-install check comes before the
 * login check, so a fresh install goes to the guide even when a token is stored.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;

import im.huiyijia.app.R;
import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.util.StringUtils;

/**
 * 启动页：首次安装进入引导页，已登录进入主界面，否则进入登录
 */
public class SplashActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		if (LocalDataManager.isFirstInstall(this)) {
			toActivity(GuideActivity.class, true);
		} else if (StringUtils.isNotNull(LocalDataManager.LoginManager.getLoginInfo(this).getAccessToken())) {
			toActivity(MainActivity.class, true);
		} else {
			toActivity(LoginActivity.class, true);
		}
	}
}
