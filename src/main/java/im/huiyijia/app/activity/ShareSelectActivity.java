/*
 * Hosts a CommunicationFragment in R.id.fragment and passes it type 1 along with the PartyEntry
 * from the partyEntry intent extra. That entry is passed on as null when the extra is absent.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import im.huiyijia.app.R;
import im.huiyijia.app.fragment.CommunicationFragment;
import im.huiyijia.app.model.entry.PartyEntry;

public class ShareSelectActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_select);
        Bundle data = new Bundle();
        data.putInt("type", 1);
        PartyEntry intentPartyEntry = (PartyEntry) getIntent().getSerializableExtra("partyEntry");
        data.putSerializable("partyEntry", intentPartyEntry);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, CommunicationFragment.newInstance(data)).commit();
    }
}
