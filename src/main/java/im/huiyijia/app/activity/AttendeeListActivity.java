/*
 * Hosts SignedInFragment for one conference. The ConferenceEntry arrives as the "conference" extra
 * and is passed to SignedInFragment.getInstance. The fragment goes into R.id.fragment in the
 * shared base layout.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;

import im.huiyijia.app.R;
import im.huiyijia.app.fragment.SignedInFragment;
import im.huiyijia.app.model.entry.ConferenceEntry;

/**
 * 与会者
 */
public class AttendeeListActivity extends BaseFragmentActivity {

    // 接受参数
    private ConferenceEntry mConferenceEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        initActionBar();
        initFragment();
    }

    private void initActionBar() {
        setTitle("参会者");
    }

    private void initFragment() {
        mConferenceEntry = (ConferenceEntry) getIntent().getSerializableExtra("conference");
        // Adds the fragment only when the container is empty, because after recreation the
        // fragment manager restores the earlier fragment and a second add would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, SignedInFragment.getInstance(mConferenceEntry)).commit();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        baceActivityAnimal();
    }
}
