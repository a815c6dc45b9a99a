/*
 * Shows a conference's introduction by hosting a ConferenceIntroFragment built from its id, taking
 * the conference from the intent extra "conference". Its structure matches the data screen apart
 * from the fragment chosen.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.fragment.ConferenceIntroFragment;
import im.huiyijia.app.model.entry.ConferenceEntry;

public class ConferenceDetailActivity extends BaseFragmentActivity {
    ConferenceEntry mConferenceEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_detail);
        // A missing extra leaves this null, so the title line below would throw.
        mConferenceEntry = (ConferenceEntry) getIntent().getSerializableExtra("conference");
        //设置标题
        setTitle(mConferenceEntry.getConfName().length() > 10 ? mConferenceEntry.getConfName().substring(0, 10) + ".." : mConferenceEntry.getConfName());
        // Example of the title rule above: a 12-character name shows its first 10 characters plus
        // "..", while a name of 10 or fewer is shown as is.
        ConferenceIntroFragment conferenceIntroFragment = ConferenceIntroFragment.getInstance(mConferenceEntry.getConfId());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, conferenceIntroFragment).commit();
    }

    public ConferenceEntry getConferenceEntry() {
        return mConferenceEntry;
    }

    /**
     * Umeng analytics session tracking needs onResume and onPause reported together, so keep both
     * calls when changing either method.
     */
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
