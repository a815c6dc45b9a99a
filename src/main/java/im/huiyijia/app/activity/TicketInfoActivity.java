/*
 * Shows one ticket's details together with its conference. onCreate reads the conference name and
 * ticket id from the intent extras. It then either restores a TicketEntry saved in the instance
 * state or requests it from TicketModel. Both paths end in whenGetTicketInfoSuccess, which fills
 * the text views, chooses the free or charged label, loads the conference logo with Glide and
 * makes the conference row open ConferenceInfoActivity. onSaveInstanceState writes the loaded
 * entry under the same key that onCreate reads, so a recreated screen can skip the request.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.TicketModel;
import im.huiyijia.app.model.entry.BusinessCardEntry;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.TicketEntry;
import im.huiyijia.app.util.DateUtils;
import im.huiyijia.app.util.ScreenUtils;
import im.huiyijia.app.util.StringUtils;

public class TicketInfoActivity extends BaseFragmentActivity implements TicketModel.OnGetTicketInfoCallback {
    private static final String TAG = TicketInfoActivity.class.getName();
	/**
	 * 友盟常量
	 */
	private static final String NAME_UMENG = "门票详情";
    /**
     * Null until the first successful load or restore; onSaveInstanceState stores it only when it
     * is set.
     */
    private TicketEntry mTicketEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_info);
        findViews();
        Bundle extras = getIntent().getExtras();
        String confName = extras.getString("confName");
        ((TextView) findViewById(R.id.tv_conf_name)).setText(confName);
        TicketModel ticketModel = new TicketModel();
        ticketModel.putCallback(TicketModel.OnGetTicketInfoCallback.class, this);
        // A non-null state bundle means the activity is being recreated, so a previously saved
        // entry may be available.
        if(savedInstanceState != null){
            mTicketEntry = (TicketEntry) savedInstanceState.getSerializable("ticketEntey");
            // The entry is absent if the activity was recreated before the first load finished, so
            // the ticket is fetched again by id.
            if(mTicketEntry == null){
                ticketModel.getTicketInfo(getIntent().getExtras().getInt("ticketId"));
            }else{
                whenGetTicketInfoSuccess(mTicketEntry);
            }
        }else{
            ticketModel.getTicketInfo(getIntent().getExtras().getInt("ticketId"));
        }
    }

    public void findViews(){
        setTitle("门票详情");
    }

    @Override
    public void whenGetTicketInfoSuccess(final TicketEntry ticketEntry) {
        mTicketEntry = ticketEntry;
        Log.i(TAG, "获取成功");
        ConferenceEntry conferenceEntry = ticketEntry.getConferenceEntry();
        BusinessCardEntry businessCardEntry = ticketEntry.getBusinessCardEntry();
        ((TextView) findViewById(R.id.tv_organizers)).setText(conferenceEntry.getSponsorName());
        ((TextView) findViewById(R.id.tv_time)).setText(DateUtils.stringToString(conferenceEntry.getStartTime()));
        ((TextView) findViewById(R.id.tv_location)).setText(conferenceEntry.getFullAddress());
        ((TextView) findViewById(R.id.tv_name)).setText(businessCardEntry.getName());
        ((TextView) findViewById(R.id.tv_position)).setText(businessCardEntry.getCompanyPosition());
        ((TextView) findViewById(R.id.tv_company)).setText(businessCardEntry.getCompanyName());
        // Type 0 is shown as a free ticket; every other value is shown as a charged ticket with
        // its own background color.
        if(ticketEntry.getTicketType() == 0){
            ((TextView) findViewById(R.id.tv_ticked_kind)).setText("免费票");
            findViewById(R.id.tv_ticked_kind).setBackgroundColor(getResources().getColor(R.color.bg_free_ticket));
        }else{
            ((TextView) findViewById(R.id.tv_ticked_kind)).setText("收费票");
            findViewById(R.id.tv_ticked_kind).setBackgroundColor(getResources().getColor(R.color.bg_charge_ticket));
        }
        ((TextView) findViewById(R.id.ticket_num)).setText(ticketEntry.getTicketNo());
        ((TextView) findViewById(R.id.tv_sign_up_time)).setText(DateUtils.stringToString(ticketEntry.getCreatTime()));
        //加载会议logo
    	Glide.with(this)
        .load(
                Constant.IMAGE_HOST
                        + StringUtils.replaceLogoImageUrl(
                        conferenceEntry.getLogoPath(),
                        ScreenUtils.getScreenWidth(this),
                        (ScreenUtils.getScreenWidth(this) * 2) / 5))
        .error(R.drawable.default_logo)
        .placeholder(R.drawable.default_logo)		
        .into(((ImageView) findViewById(R.id.iv_logo)));
    	// The click handler captures this call's ticketEntry and passes its conference on to
    	// ConferenceInfoActivity.
    	findViewById(R.id.rl_conf).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
                bundle.putSerializable("conference", ticketEntry.getConferenceEntry());
                toActivity(ConferenceInfoActivity.class, bundle, false);
			}
		});
    };

	/**
	 * Failure is only logged, so the detail views keep their layout defaults.
	 */
	@Override
	public void whenGetTicketInfoFailed() {
        Log.i(TAG, "获取失败");
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is written when no entry has loaded, which sends the next onCreate down the
        // fetch-by-id path.
        if( mTicketEntry != null ){
            outState.putSerializable("ticketEntey", mTicketEntry );
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume( this );
        MobclickAgent.onPageStart( NAME_UMENG );
    }
    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause( this );
        MobclickAgent.onPageEnd( NAME_UMENG );
    }

}
