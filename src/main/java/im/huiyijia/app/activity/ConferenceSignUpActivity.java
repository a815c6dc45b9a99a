/*
 * Shows a conference's details and its first ticket, builds a sign-up form from that ticket's
 * dynamic properties, validates the entries and submits the registration. onCreate reads the
 * conference passed under "conference" and starts two asynchronous requests: one fills the header
 * text, and the other picks the ticket, sets the sold-out and audit state and inflates one
 * EditText per property into mEditTexts. okClick runs signUp, which checks those EditTexts in
 * order and calls joinConference with this activity as the callback. The three join callbacks
 * update the static conference cache in ConferenceListModel and then either open
 * SignUpSuccessActivity or adjust the button. mTicketEntry must be set by the ticket request
 * before signUp will submit.
 */
package im.huiyijia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.manage.UserManager;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.TicketModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.DynpropEntry;
import im.huiyijia.app.model.entry.TicketEntry;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.util.DateUtils;
import im.huiyijia.app.util.RegexValidationUtils;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认报名
 *
 */
public class ConferenceSignUpActivity extends BaseFragmentActivity implements ConferenceListModel.OnJoinConfCallback{

    /**
     * Page name passed to MobclickAgent in both onResume and onPause, so the start and end events
     * use the same key.
     */
    private static final String NAME_UMENG = "确认报名";
    /****************ButterKnife 注入****************/

    @Bind(R.id.tv_conf_name)
    TextView tv_conf_name;
    @Bind(R.id.tv_organizers)
    TextView tv_organizers;
    @Bind(R.id.tv_location)
    TextView tv_location;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_ok)
    TextView tv_ok;
    @Bind(R.id.tv_ticket_name)
    TextView tv_ticket_name;
    @Bind(R.id.tv_surplus)
    TextView tv_surplus;
    @Bind(R.id.ckb_ticket)
    CheckBox ckb_ticket;
    /** 报名表单 */
    @Bind(R.id.ll_sign_up_form) LinearLayout ll_sign_up_form;
    /** 是否需要审核 */
    @Bind(R.id.tv_need_audit)
    TextView tv_need_audit;
    @Bind(R.id.ckb_sys)
    CheckBox ckb_sys;
    @Bind(R.id.rl_sys)
    RelativeLayout rl_sys;
    //接收传来数据
    private ConferenceEntry mConferenceEntry;
    /**
     * Set only in signUp, when ckb_sys is checked. whenJoinSuccess reads it to decide whether to
     * store the returned user locally.
     */
    private boolean needUpdateUser = false;             //是否需要刷新用户信息
    /**
     * Holds one EditText per dynamic property, in the order setSignUpForm received them. Each one
     * carries its DynpropEntry as its tag, which signUp reads back.
     */
    private List<EditText> mEditTexts = new ArrayList<EditText>();
    /**
     * First ticket of the ticket list. It stays null until the ticket request succeeds with a
     * non-empty list, and signUp refuses to submit while it is null.
     */
    private TicketEntry mTicketEntry;

    /**
     * Local user read in onCreate; its avatar path is sent with the join request, with "" in place
     * of null.
     */
    private UserEntry mUserEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
        // The caller must put a ConferenceEntry extra under "conference". If it is absent,
        // getConfId on the following lines dereferences null.
        mConferenceEntry = (ConferenceEntry) getIntent().getSerializableExtra("conference");
        findViews();
        // init data
        setTitle("确认报名");
        // Both requests are asynchronous, so the header and the form are filled later by their
        // callbacks; until then the views keep what the layout set.
        getConfInformation(mConferenceEntry.getConfId());
        getTickets(mConferenceEntry.getConfId());
        //获取local user
        UserModel userModel = new UserModel(this);
        mUserEntry = userModel.getLocalUser();
    }

    private void findViews(){
        // The ticket checkbox starts checked. The ticket callback unchecks and locks it when no
        // tickets are left.
        ckb_ticket.setChecked(true);
    }
    /**
     * 设置会议信息
     *
     * @param conferenceEntry
     */
    private void setConferenceInformation(ConferenceEntry conferenceEntry) {
        tv_conf_name.setText(conferenceEntry.getConfName());
        tv_location.setText(conferenceEntry.getFullAddress());
        // The raw start-time string is reformatted by DateUtils.stringToString before display.
        tv_time.setText(DateUtils.stringToString(conferenceEntry.getStartTime()));
        tv_organizers.setText("主办方："+conferenceEntry.getSponsorName());
    }

    @OnClick(R.id.tv_back)
    public void backCLick(){
        finish();
    }

    @OnClick(R.id.tv_ok)
    public void okClick(){
        signUp();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 判断报名表单是否合法，并报名
     */
    private void signUp(){
        ConferenceListModel mConferenceModel = new ConferenceListModel(this);
        mConferenceModel.putCallback(ConferenceListModel.OnJoinConfCallback.class, this);
        HashMap<String, String> dynPropsMap = new HashMap<>();
        // Fields are checked in form order, and the first failing field stops the whole submit
        // with a toast, so later fields are not checked until it is fixed.
        for (EditText editText : mEditTexts) {
            DynpropEntry dynpropEntry = (DynpropEntry) editText.getTag();
            // Blank fields skip the format checks. Type 2 is checked as a mobile number and type 5
            // as an email, matching the input types set in setSignUpForm. For example, a blank
            // optional email field passes and is sent as "".
            if (!isEditTextNull(editText) && dynpropEntry.getDynpropType() == 2
                    && !RegexValidationUtils.checkMobile(editText.getText().toString())) {
                Toast.makeText(ConferenceSignUpActivity.this, "手机号输入不正确，请重新输入", Toast.LENGTH_SHORT).show();
                return;
            } else if (!isEditTextNull(editText) && dynpropEntry.getDynpropType() == 5
                    && !RegexValidationUtils.checkEmail(editText.getText().toString())) {
                Toast.makeText(ConferenceSignUpActivity.this, "邮箱输入不正确，请重新输入", Toast.LENGTH_SHORT).show();
                return;
            }
            // Values are keyed by the property's index and stored untrimmed. A required field
            // (DynPropReq 1) must be non-blank, while an optional field is stored even when empty.
            if (dynpropEntry.getDynPropReq() == 1) {
                if (isEditTextNull(editText)) {
                    Toast.makeText(ConferenceSignUpActivity.this, dynpropEntry.getDynpropName() + "未输入，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    dynPropsMap.put(dynpropEntry.getDynpropIndex(), editText.getText().toString());
                }
            } else {
                dynPropsMap.put(dynpropEntry.getDynpropIndex(), editText.getText().toString());
            }
        }
        // needUpdateUser only ever changes from false to true here, so unchecking the box on a
        // later attempt does not reset it.
        if (ckb_sys.isChecked()) {
            needUpdateUser = true;
        }
        // mTicketEntry is null if the ticket request has not returned or returned an empty list.
        // The progress dialog is shown after the request is issued, and each of the three join
        // callbacks cancels it.
        if (mTicketEntry != null) {
            mConferenceModel.joinConference(mUserEntry.getAvatarPath() == null ? "" : mUserEntry.getAvatarPath(), mConferenceEntry.getConfId(), mTicketEntry.getTicketId(), 1, ckb_sys.isChecked(), dynPropsMap);
            showPd();
        } else {
            toastShort("门票信息获取失败，请重新进入该页面!");
        }
    }


    /**
     * 获得会议详情
     * @param confId
     */
    private void getConfInformation(long confId){
        // A failure is ignored, which leaves the header views unfilled.
        ConferenceListModel mConferenceModel = new ConferenceListModel(this);
        mConferenceModel.putCallback(ConferenceListModel.OnGetConfInfomationCallback.class, new ConferenceListModel.OnGetConfInfomationCallback() {
            @Override
            public void whenSuccess(ConferenceEntry conferenceEntry) {
                setConferenceInformation(conferenceEntry);
            }

            @Override
            public void whenFailed(String errMsg) {
            }
        });
        mConferenceModel.getConferenceInformation(confId);
    }

    /**
     * 获得门票列表
     * @param confId
     */
    private void getTickets(long confId){
        // The progress dialog opened here is closed by both whenSuccess and whenFailed.
        showPd();
        TicketModel ticketModel = new TicketModel();
        ticketModel.putCallback(TicketModel.OnGetTicketListCallback.class, new TicketModel.OnGetTicketListCallback() {
            @Override
            public void whenSuccess(List<TicketEntry> ticketEntries, List<DynpropEntry> ticketDynpropEntries, boolean isCompelete) {
                cancelPd();
                if (ticketEntries != null && !ticketEntries.isEmpty()) {
                    // Only the first ticket is used, even when several come back.
                    mTicketEntry = ticketEntries.get(0);
                    // A count of 0 turns the OK button into a non-clickable sold-out label with a
                    // different background, and locks the ticket checkbox unchecked.
                    if (mTicketEntry.getTicketLeft() == 0) {
                        tv_ok.setText("门票已售完");
                        tv_ok.setClickable(false);
                        tv_ok.setBackgroundResource(R.drawable.shape_ticketover);
                        ckb_ticket.setChecked(false);
                        ckb_ticket.setClickable(false);
                    }
                    // Counts up to 10 are shown in red. For example, 10 left is red while 11 keeps
                    // the default colour, and 0 also falls in this range.
                    if (mTicketEntry.getTicketLeft() < 11) {
                        tv_surplus.setTextColor(getResources().getColor(R.color.red_left));
                    }
                    tv_ticket_name.setText(mTicketEntry.getTicketName());
                    tv_surplus.setText(mTicketEntry.getTicketLeft() + "");
                    // Only an audit value of 1 reveals the notice; any other value leaves it as
                    // the layout set it.
                    if (mTicketEntry.getTicketAudit() == 1) {
                        tv_need_audit.setVisibility(View.VISIBLE);
                    }
                }
                // The form is built from the properties even when the ticket list was empty.
                if (ticketDynpropEntries != null) {
                    setSignUpForm(ticketDynpropEntries);
                }
                // When isCompelete is false, the sync row is revealed and pre-checked, so signUp
                // will set needUpdateUser unless the user unchecks it.
                if (!isCompelete) {
                    rl_sys.setVisibility(View.VISIBLE);
                    ckb_sys.setChecked(true);
                }
            }

            @Override
            public void whenFailed() {
                cancelPd();
                toastShort("门票信息获取失败，请重新进入该页面!");
                // Without a ticket the sign-up cannot proceed, so the screen closes after the
                // toast.
                finish();
            }
        });
        ticketModel.getTicketsList(confId);
    }

    /**
     * 设置表单
     * @param ticketDynpropEntries
     */
    private void setSignUpForm(List<DynpropEntry> ticketDynpropEntries) {
        // Prefill values come from the locally stored user.
        UserModel userModel = new UserModel(this);
        UserEntry localUser = userModel.getLocalUser();
        for (DynpropEntry dynpropEntry : ticketDynpropEntries) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_sign_up_form, null);
            TextView tv_name = (TextView) item.findViewById(R.id.tv_ame);
            TextView Tv_bitian = (TextView) item.findViewById(R.id.tv_bitian_iv);
            tv_name.setText(dynpropEntry.getDynpropName());
            EditText edt_body = (EditText) item.findViewById(R.id.edt_body);
            // The required marker follows DynPropReq, but the type branches below override it:
            // email always hides it and company always shows it. Validation in signUp still goes
            // by DynPropReq only.
            if (dynpropEntry.getDynPropReq() == 1) {
                Tv_bitian.setVisibility(View.VISIBLE);
            }
            if (dynpropEntry.getDynpropType() == 2) {
                edt_body.setInputType(InputType.TYPE_CLASS_PHONE);
                // The mobile number is preferred over the telephone number; if neither is set, the
                // field stays empty.
                String mobile = localUser.getMobile();
                String tel = localUser.getTel();
                if (StringUtils.isNotNull(mobile)) {
                    edt_body.setText(mobile);
                } else if (StringUtils.isNotNull(tel)) {
                    edt_body.setText(tel);
                }
            } else if (dynpropEntry.getDynpropType() == 5) {
                edt_body.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                Tv_bitian.setVisibility(View.INVISIBLE);
            } else if (dynpropEntry.getDynpropType() == 1) {
                edt_body.setText(localUser.getName());
            } else if (dynpropEntry.getDynpropType() == 3) {
                edt_body.setText(localUser.getCompanyName());
                Tv_bitian.setVisibility(View.VISIBLE);
            } else if (dynpropEntry.getDynpropType() == 4) {
                edt_body.setText(localUser.getTitle());
            }
            // The tag links the field back to its property so signUp can read its index, type and
            // required flag.
            edt_body.setTag(dynpropEntry);
            mEditTexts.add(edt_body);
            ll_sign_up_form.addView(item);
        }
    }

    @Override
    public void whenJoinSuccess(UserEntry mUserEntry) {
        cancelPd();
        HashMap<String, String> attendMap = new HashMap<>();
        attendMap.put("ticket", "free");
        attendMap.put("times", "1");
        // update TimeStampe
        ConferenceListModel.changeTime = System.currentTimeMillis();
        // set confernece userAttend=1
        mConferenceEntry.setUserAttend(1);
        ConferenceListModel.mConferenceEntryHashMap.put(mConferenceEntry.getConfId(), mConferenceEntry);
        Toast.makeText(ConferenceSignUpActivity.this, "报名成功", Toast.LENGTH_SHORT).show();

        // The returned user is stored only if the sync box was checked on a submit attempt.
        if(needUpdateUser) {
            UserManager userManager = new UserManager(this);
            userManager.insert(mUserEntry);

            UserManager mUserManager = new UserManager(this);
            mUserManager.insert(mUserEntry);
        }

        // setExtraData
        Bundle bundle = new Bundle();
        bundle.putSerializable("conference", mConferenceEntry);
        if(mTicketEntry!=null){
            bundle.putInt("needAudit", mTicketEntry.getTicketAudit());
        }
        Intent intent = new Intent(this, SignUpSuccessActivity.class);
        intent.putExtras(bundle);
        // The success screen is started before finish so that this screen leaves the back stack
        // behind it.
        startActivity(intent);
        toActivityAnimal();
        // finish it
        finish();
    }

    /**
     * Codes 3, 4, 5 and 7 relabel the button and then fall through to the generic failure handling
     * below. Codes 8, 6, 311 and 2 only toast and return, which leaves the button usable for a
     * retry. Code 313 marks the cached entry with userAttend 2 and opens the success screen as the
     * success path does. Any other code goes straight to the generic handling.
     */
    @Override
    public void whenJoinFailed(String err_code, String msg) {
        cancelPd();
        // 更改 button状态
        if(err_code.equals("3")){
            tv_ok.setText("已报名");
        }else if(err_code.equals("4")){
            tv_ok.setText("名额已满");
        }else if(err_code.equals("5")) {
            tv_ok.setText("报名已结束");
        }else if(err_code.equals("7")) {
            tv_ok.setText("主办方取消会议");
        }else if(err_code.equals("8")) {
            // 系统异常
            toastShort("对不起，出现系统错误，请重试");
            return;
        }else if(err_code.equals("6")) {
            toastShort("请将信息填写完整");
            return;
        }else if(err_code.equals("311")) {
            toastShort("邮箱格式错误，请重新填写");
            return;
        }else if(err_code.equals("2")){
            toastShort("名片未选择");
            return;
        }else if(err_code.equals("313")){
            // 您已报名过该会议
            ConferenceListModel.mConferenceEntryHashMap.get(mConferenceEntry.getConfId()).setUserAttend(2);
            // This branch sets userAttend on the cached entry fetched by id rather than on
            // mConferenceEntry, then stamps changeTime.
            ConferenceListModel.changeTime = System.currentTimeMillis();
            //直接跳转成功页面
            // setExtraData
            Bundle bundle = new Bundle();
            bundle.putSerializable("conference", mConferenceEntry);
            if(mTicketEntry!=null){
                bundle.putInt("needAudit", mTicketEntry.getTicketAudit());
            }
            Intent intent = new Intent(this, SignUpSuccessActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            toActivityAnimal();
            // finish it
            finish();
            return;
        }
        // toast报名失败
        if(mTicketEntry == null || mTicketEntry.getTicketAudit() == 0){
            // The generic failure toast appears only when the ticket is unknown or has audit value
            // 0; with an audited ticket the button is disabled without a toast.
            toastShort("报名失败");
        }
        // 消费button
        tv_ok.setClickable(false);
        // After a relabel code or an unmatched code, the button becomes non-clickable with the
        // disabled background, so the user must reopen the screen to try again.
        tv_ok.setBackgroundResource(R.drawable.btn_enable_false);
    }

    @Override
    public void whenJoinError(String errMsg) {
        // Unlike whenJoinFailed, this path resets userAttend to 0 in both this entry and the
        // static cache, and leaves the button enabled so the user can retry.
        cancelPd();
        // set confernece userAttend=0
        mConferenceEntry.setUserAttend(0);
        ConferenceListModel.mConferenceEntryHashMap.put(mConferenceEntry.getConfId(), mConferenceEntry);
        Toast.makeText(this, "报名失败," + errMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 判断输入框是否为空
     * @param editText
     * @return
     */
    protected boolean isEditTextNull(EditText editText) {
        // Whitespace-only input counts as empty; for example, "  " trims to "".
        return editText.getText().toString().trim().equals("");
    }
    /**
     * 用于umeng 统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The page start and end calls bracket the time this screen is in the foreground.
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
