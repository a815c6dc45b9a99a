/*
 * Shows the video list. The layout declares the list's fragment, so this class only sets the
 * layout and title and reports sessions to Umeng analytics in onResume and onPause.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;

/**
 * 视频: the video list of LiveFragment (fg_vedio in the layout).
 */
public class VedioActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vedio);
        setTitle("视频");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
