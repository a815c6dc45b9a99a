/*
 * Shows the about screen. It sets the title and fills a version label from
 * DataUtils.getAppVersionName with a suffix appended. One tap opens GuideActivity with a fromAbout
 * flag, and another opens CreditCookie through toActivity. onResume and onPause report page start
 * and end to Umeng analytics under one fixed page name.
 */
package im.huiyijia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.util.DataUtils;

/**
 * 关于
 */
public class AboutActivity extends BaseFragmentActivity {

    /**
     * Page name passed to both onPageStart and onPageEnd; the two calls must use the same string
     * so the visit is paired.
     */
    private static final String NAME_ACTIVITY = "关于会议家";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle("关于会议家");
        ((TextView) findViewById(R.id.tv_version)).setText(DataUtils.getAppVersionName(this) + "版本");
        findViewById(R.id.welcom_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, GuideActivity.class);
                // Boolean extra set to true so GuideActivity can tell it was opened from this
                // screen.
                intent.putExtra("fromAbout", true);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(CreditCookie.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(NAME_ACTIVITY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(NAME_ACTIVITY);
    }
}
