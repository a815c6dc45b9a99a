/*
 * Shows a conference's data screen by hosting a DataFragment built from the conference id. The
 * conference comes from the intent extra "conference", and Umeng analytics is told about each
 * resume and pause.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.fragment.DataFragment;
import im.huiyijia.app.model.entry.ConferenceEntry;

public class ConferenceDataActivity extends BaseFragmentActivity {
    ConferenceEntry mConferenceEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_detail);
        // The intent must carry a ConferenceEntry under "conference" with a non-null name, or the
        // title line below throws.
        mConferenceEntry = (ConferenceEntry) getIntent().getSerializableExtra("conference");
        //设置标题
        setTitle(mConferenceEntry.getConfName().length() > 10 ? mConferenceEntry.getConfName().substring(0, 10) + ".." : mConferenceEntry.getConfName());
        // The fragment is given only the id; it can reach the whole entry through
        // getConferenceEntry on this activity.
        DataFragment dataFragment = DataFragment.getInstance(mConferenceEntry.getConfId());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, dataFragment).commit();
    }

    /**
     * Returns the entry read in onCreate, or null if called before onCreate.
     */
    public ConferenceEntry getConferenceEntry() {
        return mConferenceEntry;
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
