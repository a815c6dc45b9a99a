/*
 * Shows one card's details: the layout holds a single container, and onCreate adds to it a
 * CardInfoFragment built from the launching intent's extras.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;

import im.huiyijia.app.R;
import im.huiyijia.app.fragment.CardInfoFragment;

/**
 * 名片详情. The extras ("card" or "cardMessage") go unchanged to CardInfoFragment.
 */
public class CardInfoActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        setTitle("名片详情");
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, CardInfoFragment.getInstance(getIntent().getExtras())).commit();
    }
}
