/*
 * Hosts a SceneFrament built from the "conference" ConferenceEntry extra in the base fragment
 * layout, under the interaction-messages title, and closes with the base class's animation on
 * back.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;

import im.huiyijia.app.R;
import im.huiyijia.app.fragment.SceneFrament;
import im.huiyijia.app.model.entry.ConferenceEntry;

/**
 * 互动消息界面
 */
public class InteractionActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_base_fragment);
        initActionBar();
        initFragment();
    }

    /**
     * 初始化actionbar
     */
    private void initActionBar() {
        setTitle("互动消息");
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        ConferenceEntry mConferenceEntry = (ConferenceEntry) getIntent().getSerializableExtra("conference");
        // The entry is read from the intent and passed on unchanged, so it is null when the caller
        // omitted the extra.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, SceneFrament.getInstance(mConferenceEntry)).commit();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Back finishes the screen and then applies the base class's exit animation.
        baceActivityAnimal();
    }

}
