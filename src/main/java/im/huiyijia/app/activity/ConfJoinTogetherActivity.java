/*
 * Shows the conferences shared with another user, as a list filled from the static
 * UserInfoActivity.confJoinTogether collection at creation time. Tapping a row opens
 * ConferenceInfoActivity for that conference.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.ConfJoinTogetherAdapter;
import im.huiyijia.app.model.entry.ConferenceEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 共同参加过的会议列表
 */

public class ConfJoinTogetherActivity extends BaseFragmentActivity{

    /**
     * Private copy of the shared list, so the adapter's data is not changed if the static source
     * changes later.
     */
    private List<ConferenceEntry> conferenceEntries = new ArrayList<>();
    @Bind(R.id.list_view)
    ListView list_view;
    private ConfJoinTogetherAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_avtivity_list);
        setTitle("共同参加过的会议");
        // Must run before list_view is touched, since the field stays null until ButterKnife binds
        // it.
        ButterKnife.bind(this);
        // The copy is taken once, so entries added to the static list later do not appear until
        // the activity is recreated.
        conferenceEntries.addAll(UserInfoActivity.confJoinTogether);
        adapter = new ConfJoinTogetherAdapter(this,conferenceEntries);
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The position indexes conferenceEntries directly, which works because this is the
                // same list handed to the adapter.
                ConferenceEntry conferenceEntry = conferenceEntries.get(position);
                // The next screen receives a new entry carrying only the id and name, not the full
                // source object.
                ConferenceEntry newConf = new ConferenceEntry();
                newConf.setConfId(conferenceEntry.getConf_id());
                newConf.setConfName(conferenceEntry.getConf_name());
                bundle.putSerializable("conference", newConf);
                toActivity(ConferenceInfoActivity.class, bundle, false);
            }
        });
    }
}
