/*
 * Confirmation screen shown after signing up for a conference. It shows the conference name from
 * the conference extra and routes the user onward. When the needAudit extra is 1, the continue,
 * ticket and attendee actions are hidden and an audit notice is shown. Complete and Back both
 * return to ConferenceInfoActivity with the same extras, and continue goes to MainActivity. On
 * creation it also requests the user's registrations and ignores the result.
 */
package im.huiyijia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.RegistrationEntry;

import java.util.List;

public class SignUpSuccessActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Used both as the screen title and as the MobclickAgent page name.
     */
    private static final String NAME_UMENG = "报名成功";

    @Bind(R.id.tv_conf_name)
    TextView tv_conf_name;
    @Bind(R.id.tv_check_ticket)
    TextView tv_check_ticket;
    @Bind(R.id.tv_continue_conf)
    TextView tv_continue_conf;
    @Bind(R.id.tv_compelete)
    TextView tv_compelete;
    @Bind(R.id.tv_check_attendee)
    TextView tv_check_attendee;

    private ConferenceEntry mConferenceEntry;
    private int needAudit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_success);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_title)).setText(NAME_UMENG);
        tv_check_ticket.setOnClickListener(this);
        tv_continue_conf.setOnClickListener(this);
        tv_compelete.setOnClickListener(this);
        tv_check_attendee.setOnClickListener(this);
        // getExtras() has to be non-null and carry a ConferenceEntry under conference, or these
        // lines throw. needAudit reads as 0 when the extra is absent.
        mConferenceEntry = (ConferenceEntry) getIntent().getExtras().get("conference");
        tv_conf_name.setText(mConferenceEntry.getConfName());
        needAudit = getIntent().getExtras().getInt("needAudit");
        if (needAudit == 1){
            findViewById(R.id.tv_need_audit).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_continue_conf).setVisibility(View.GONE);
            findViewById(R.id.tv_check_ticket).setVisibility(View.GONE);
            findViewById(R.id.tv_check_attendee).setVisibility(View.GONE);
        }
        // getRegistration runs with empty callbacks, so this screen sends the request, but neither
        // success nor failure changes anything here.
        UserModel model = new UserModel(this);
        model.putCallback(UserModel.GetRegistrationsCallBack.class, new UserModel.GetRegistrationsCallBack() {
            @Override
            public void onSuccess(List<RegistrationEntry> registrationEntries) {
                // do nothing
            }

            @Override
            public void onFailure(String msg) {
                // do nothing
            }
        });
        model.getRegistration();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_compelete:
                compelete();
                break;
            case R.id.tv_check_ticket:
                toActivity(MyTicketActivity.class,true);
                break;
            case R.id.tv_check_attendee:
                Intent intentAttendee = new Intent();
                intentAttendee.putExtras(getIntent().getExtras());
                intentAttendee.putExtra("toAttendee", true);
                intentAttendee.setClass(this, ConferenceInfoActivity.class);
                // REORDER_TO_FRONT brings an existing ConferenceInfoActivity forward instead of
                // stacking a new one. toAttendee=true is added on top of the original extras.
                intentAttendee.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intentAttendee);
                toActivityAnimal();
                finish();
                break;
            case R.id.tv_continue_conf:
                // The conference page is finished before MainActivity is opened from the task.
                // This screen does not call finish here.
                MyApplication.finishSingle(ConferenceInfoActivity.class.getName());
                toActivityFromTask(MainActivity.class,true);
                toActivityAnimal();
                break;
            default:
                break;
        }
    }

    /**
     * Returns to ConferenceInfoActivity with all the original extras, moving an existing instance
     * to the front, then finishes this screen.
     */
    private void compelete() {
        Intent intent = new Intent();
        intent.putExtras(getIntent().getExtras());
        intent.setClass(this, ConferenceInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        toActivityAnimal();
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent to compelete and returns false without calling super, so the default back
        // handling does not run. Other keys still go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            compelete();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(NAME_UMENG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(NAME_UMENG);
    }
}
