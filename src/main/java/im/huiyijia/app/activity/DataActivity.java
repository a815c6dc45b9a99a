package im.huiyijia.app.activity;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;

/**
 * 资料: the documents of all conferences. The layout holds NewDataFragment (fg_data) with its own
 * title and search bar.
 */
public class DataActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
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
