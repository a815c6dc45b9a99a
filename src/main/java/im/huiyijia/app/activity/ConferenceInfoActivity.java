/*
 * Shows one conference in three tabs (intro, participants, data) in a ViewPager, driven by a
 * RadioGroup with a sliding indicator bar. It also runs a bottom bar for follow/unfollow, sharing
 * to WeChat, hotline calls, and a sign-up button. The conference arrives as the "conference"
 * extra, and initFragment builds the tab fragments from it. The RadioGroup and the pager keep each
 * other in step through onCheckedChanged and onPageSelected. Follow state and attendee counts are
 * written back into ConferenceListModel's shared entry map and its changeTime, which onResume
 * reads to set up the sign-up button.
 */
package im.huiyijia.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.MyFragmentPageAadpter;
import im.huiyijia.app.common.MyIntents;
import im.huiyijia.app.fragment.ConferenceIntroFragment;
import im.huiyijia.app.fragment.ConferenceParticipantsFragment;
import im.huiyijia.app.fragment.DataFragment;
import im.huiyijia.app.manage.ConferenceManager;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.util.DipPxTransformUtil;
import im.huiyijia.app.util.ScreenUtils;
import im.huiyijia.app.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议详情页面
 */
public class ConferenceInfoActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Page name passed to the Umeng page start and end calls in onResume and onPause.
     */
    private static final String NAME_ACTIVITY = "会议详情页";
    @Bind(R.id.ll_attention)
    LinearLayout ll_attention;
    @Bind(R.id.btn_attention)
    ImageView btn_attention;
    @Bind(R.id.ll_consult)
    LinearLayout ll_consult;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.rb_first)
    RadioButton rb_first;
    @Bind(R.id.rb_second)
    RadioButton rb_second;
    @Bind(R.id.rb_third)
    RadioButton rb_third;
    @Bind(R.id.select)
    View select;
    @Bind(R.id.vp_tab)
    ViewPager vp_tab;
    @Bind(R.id.line_third)
    View line_third;
    @Bind(R.id.iv_share)
    ImageView mImageViewShare;
    @Bind(R.id.btn_registration)
    TextView btn_registration;
    // 嘉宾及参会者人数
    private int speakerCount = 0;
    /**
     * Both counts start at 0 and are summed into the participants tab label, so either one may
     * arrive first.
     */
    private int attendeeCount = 0;
    // 每个Tab的宽度（屏幕宽度的三分之一）
    private int unitLength;
    // 当前checkRadio左侧的距离
    private float mCurrentCheckedRadioLeft;
    /**
     * Holds the three tab fragments in the order intro, participants, data; onNewIntent relies on
     * index 1 being the participants fragment.
     */
    private MyFragmentPageAadpter mAdapter;

    /**
     * A new window is built on each hotline tap by initPopWindow.
     */
    private PopupWindow phoneWindow;         // 热线电话弹出窗
    private DataFragment dataFragment;        // 资料页面的Fragment
    /**
     * Confirmed follow state; it changes only in the success callbacks, while the icon's selected
     * state changes right away.
     */
    private boolean isCollect;

    private long confId;              //会议ID
    private ConferenceEntry entry;    //会议实体
    private TextView phoneNum;        //热线电话号码
    private TextView cancel;          // 热线电话取消

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before configTabViews and initFragment, because both use the
        // bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_info);
        ButterKnife.bind(this);
        setTitle("会议详情");
        configTabViews();
        mImageViewShare.setVisibility(View.VISIBLE);
        initFragment();
        // This runs after initFragment has set the adapter, so selecting page 1 lands on the
        // participants tab and onPageSelected checks the matching radio button.
        if (getIntent().getBooleanExtra(MyIntents.BooleanIntents.TO_ATTENDEE, false)) {
            vp_tab.setCurrentItem(1);
        }
    }

    /**
     * 报名成功页的"查看参会人员"把本页带回前台：显示参会人员页，并重新获取参会人员
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the original intent here, because setIntent is not called.
        if (intent.getBooleanExtra(MyIntents.BooleanIntents.TO_ATTENDEE, false)) {
            vp_tab.setCurrentItem(1);
            ((ConferenceParticipantsFragment) mAdapter.getItem(1)).refresh();
        }
    }

    /**
     * @param conferenceEntry
     * @Description 初始化报名按钮
     */
    private void initBtnRegistration(final ConferenceEntry conferenceEntry) {
        // Order sets priority: ended beats full, and full beats the userAttend codes. For example,
        // an ended conference the user already joined (userAttend 1) still shows the closed label.
        if (conferenceEntry.isEnd()) { //已结束
            btn_registration.setClickable(false);
            btn_registration.setText("报名已截止");
            btn_registration.setBackgroundResource(R.drawable.btn_enable_false);
        } else if (conferenceEntry.isFull()) {   //已满
            btn_registration.setClickable(false);
            btn_registration.setText("名额已满");
            btn_registration.setBackgroundResource(R.drawable.btn_enable_false);
        } else if (conferenceEntry.getUserAttend() == 1) {   //1.报名通过
            btn_registration.setClickable(false);
            btn_registration.setText("已报名");
            btn_registration.setBackgroundResource(R.drawable.btn_enable_false);
        } else if (conferenceEntry.getUserAttend() == 2) {     //2.审核中
            btn_registration.setClickable(false);
            btn_registration.setText("审核中");
            btn_registration.setBackgroundResource(R.drawable.btn_enable_false);
        } else if (conferenceEntry.getUserAttend() == 3) {       //3.审核不通过
            btn_registration.setClickable(false);
            btn_registration.setText("审核未通过");
            btn_registration.setBackgroundResource(R.drawable.btn_enable_false);
        } else { //未报名，可以点
            btn_registration.setClickable(true);
            btn_registration.setText(R.string.registration);
            btn_registration.setBackgroundResource(R.drawable.btn_green_bg);
            btn_registration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ConferenceInfoActivity.this, ConferenceSignUpActivity.class);
                    // The sign-up screen gets ConferenceManager's current entry, not the
                    // conferenceEntry argument.
                    intent.putExtra("conference", ConferenceManager.getmEntry());
                    startActivity(intent);
                    toActivityAnimal();
                }
            });
        }
    }

    /**
     * @param conferenceEntry
     * @Description 初始化关注，分享，咨询控件
     */
    private void initBottom(final ConferenceEntry conferenceEntry) {
        // Attaches the follow, share and hotline listeners once, from the entry in the launching
        // intent.
        initAttention(conferenceEntry);
        initShare(conferenceEntry);
        initConsult();
    }

    /**
     * @Description 热线电话的Popuwindow
     */
    private void initConsult() {
        ll_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopWindow();
                // Anchored at the bottom of the tapped view's window and sized to fill it.
                phoneWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * @Description 分享
     */
    private void initShare(final ConferenceEntry conferenceEntry) {
        mImageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(conferenceEntry);
            }
        });
    }

    /**
     * @param conferenceEntry
     * @Description 初始化关注控件
     */
    private void initAttention(final ConferenceEntry conferenceEntry) {
        ll_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attention(conferenceEntry);
            }
        });
    }

    /**
     * @param conferenceEntry
     * @Description 会议关注状态
     */
    private void attention(ConferenceEntry conferenceEntry) {
        // The icon flips before the server replies; the failure callbacks in collect and unCollect
        // set it back.
        btn_attention.setClickable(false);
        if (isCollect) {
            btn_attention.setSelected(false);
            unCollect(btn_attention, conferenceEntry);
        } else {
            btn_attention.setSelected(true);
            collect(btn_attention, conferenceEntry);
        }
    }

    /**
     * @param v               关注状态图
     * @param conferenceEntry 会议实体
     * @Description 会议关注
     */
    private void collect(final ImageView v, final ConferenceEntry conferenceEntry) {
        // Each request uses a fresh model with its own callback, so several taps can have several
        // requests in flight.
        ConferenceListModel conferenceListModel = new ConferenceListModel(getBaseContext());
        conferenceListModel.putCallback(ConferenceListModel.OnCollectConferenceCallback.class, new ConferenceListModel.OnCollectConferenceCallback() {
            @Override
            public void whenCollectSuccess() {
                // On success the activity sends the refresh broadcast, updates the entry and
                // isCollect, and stamps changeTime. It then stores the entry in the shared map
                // keyed by conference id, where onResume and setAttendeeCount look it up.
                sendRefreshConfReceiver();
                v.setSelected(true);
                Toast.makeText(getBaseContext(), "关注成功", Toast.LENGTH_SHORT).show();
                conferenceEntry.setCollect(true);
                isCollect = true;
                ConferenceListModel.changeTime = System.currentTimeMillis();
                ConferenceListModel.mConferenceEntryHashMap.put(conferenceEntry.getConfId(), conferenceEntry);
            }

            @Override
            public void whenCollectFailed(String message) {
                v.setSelected(false);
                Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
        // The id is sent as a string built by concatenation, for example 42 becomes "42".
        conferenceListModel.collectConference("" + conferenceEntry.getConfId());
    }

    /**
     * @param v               关注状态图
     * @param conferenceEntry 会议实体
     * @Description 取消关注会议
     */
    private void unCollect(final ImageView v, final ConferenceEntry conferenceEntry) {
        ConferenceListModel conferenceListModel = new ConferenceListModel(getBaseContext());
        conferenceListModel.putCallback(ConferenceListModel.OnCollectConferenceCallback.class, new ConferenceListModel.OnCollectConferenceCallback() {
            @Override
            public void whenCollectSuccess() {
                sendRefreshConfReceiver();
                Toast.makeText(getBaseContext(), "取消关注", Toast.LENGTH_SHORT).show();
                v.setSelected(false);
                conferenceEntry.setCollect(false);
                isCollect = false;
                ConferenceListModel.changeTime = System.currentTimeMillis();
                ConferenceListModel.mConferenceEntryHashMap.put(conferenceEntry.getConfId(), conferenceEntry);
            }

            @Override
            public void whenCollectFailed(String message) {
                // Failure puts the icon back in the followed state, because unfollowing had
                // cleared it.
                v.setSelected(true);
                Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
        conferenceListModel.unCollectConference("" + conferenceEntry.getConfId());
    }

    /**
     * @Description 获取Tab上下之间的宽度及tab长度动画
     */
    @SuppressWarnings("deprecation")
    public void configTabViews() {
        // Each tab is one third of the screen width; for example, 1080 px gives unitLength 360,
        // which later drives the indicator offsets.
        unitLength = ScreenUtils.getScreenWidth(this) / 3;
        // The indicator is one tab wide and 2 dp high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(unitLength, DipPxTransformUtil.dip2px(this, 2.0F));
        select.setLayoutParams(params);

        radioGroup.setOnCheckedChangeListener(this);
        vp_tab.setOnPageChangeListener(this);
        // With three pages, keeping one page on each side alive lets the middle tab keep both
        // neighbours loaded.
        vp_tab.setOffscreenPageLimit(1);
    }

    /**
     * @param count
     * @Description 会议人数变化
     */
    public synchronized void setCount(String count) {
        // Example: 3 speakers and 12 attendees give the conference_user text followed by "(15)".
        rb_second.setText(getString(R.string.conference_user) + "(" + count + ")");
    }

    public void setSpeakCount(final int speakerCount) {
        this.speakerCount = speakerCount;
        int count = speakerCount + attendeeCount;
        setCount(String.valueOf(count));
    }

    public void setAttendeeCount(int attendeeCount) {
        this.attendeeCount = attendeeCount;
        int count = speakerCount + attendeeCount;
        setCount(String.valueOf(count));
        // Reads the conference id from the original launch extras, then copies the attendee count
        // into the shared map entry if one is cached.
        ConferenceEntry conferenceEntry = (ConferenceEntry) getIntent().getExtras().get("conference");
        ConferenceEntry conferenceEntry1 = ConferenceListModel.mConferenceEntryHashMap.get(conferenceEntry.getConfId());
        if (conferenceEntry1 != null) {
            conferenceEntry1.setAttendCount(attendeeCount);
        }
        // changeTime is stamped even when no cached entry was found.
        ConferenceListModel.changeTime = System.currentTimeMillis();
    }

    /**
     * @Description 会议列表数据传值到ConferenceInfoActivity, 实例化Fragment
     */
    private void initFragment() {
        // The extras must hold a ConferenceEntry under "conference"; entry and confId are later
        // read by onResume.
        Bundle b = getIntent().getExtras();
        if (b == null) {
            baceActivityAnimal();
        }
        List<Fragment> mList = new ArrayList<>();
        entry = (ConferenceEntry) b.get("conference");
        confId = entry.getConfId();
        mList.add(ConferenceIntroFragment.getInstance(entry.getConfId()));
        mList.add(ConferenceParticipantsFragment.getInstance(entry));
        dataFragment = DataFragment.getInstance(entry.getConfId());
        mList.add(dataFragment);
        mAdapter = new MyFragmentPageAadpter(getSupportFragmentManager(), mList);
        vp_tab.setAdapter(mAdapter);
        // The icon and isCollect both start from the entry's collect flag, so attention toggles
        // from the right state.
        btn_attention.setSelected(entry.isCollect());
        isCollect = entry.isCollect();

        initBottom(entry);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        baceActivityAnimal();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cached entry in the shared map, which collect and unCollect keep current, takes
        // precedence over the launch entry. This lets the button reflect changes made while this
        // screen was in the background.
        if (ConferenceListModel.mConferenceEntryHashMap.containsKey(confId)) {
            ConferenceEntry confEntry = ConferenceListModel.mConferenceEntryHashMap.get(confId);
            initBtnRegistration(confEntry);
        } else {
            initBtnRegistration(entry);
        }
        // Umeng session and page tracking, paired with the calls in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(NAME_ACTIVITY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(NAME_ACTIVITY);
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        AnimationSet animationSet = new AnimationSet(true);
        Log.i("zj", "checkedid=" + checkedId);
        int index = 0;
        // Finds the checked button's child position, skipping children that are not RadioButtons.
        for (int i = 0, len = group.getChildCount(); i < len; i++) {
            View mView = group.getChildAt(i);
            if (!(mView instanceof RadioButton)) {
                continue;
            }
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if (radioButton.getId() == checkedId) {
                index = i;
                break;
            }
        }

        // The buttons are expected at child positions 0, 2 and 4, so positions 2 and 4 map to
        // pages 1 and 2. A button that is not found leaves index at 0.
        if (index == 2) {
            index = 1;
        } else if (index == 4) {
            index = 2;
        }

        // The animation runs from the previous left offset to the new one; for example, going from
        // tab 0 to tab 2 with unitLength 360 moves it from 0 to 720.
        TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,
                unitLength * index, 0, 0);

        animationSet.addAnimation(translateAnimation);
        // 当动画执行完毕后，保持最后的位置
        animationSet.setFillBefore(true);
        // setFillAfter keeps the bar drawn at the end offset, because the animation does not move
        // the view's layout position. The next animation therefore starts from
        // mCurrentCheckedRadioLeft.
        animationSet.setFillAfter(true);
        animationSet.setDuration(200);
        select.startAnimation(animationSet);
        // Setting the page fires onPageSelected, which checks the same button again, so the two
        // listeners stay in step.
        vp_tab.setCurrentItem(index);
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(index);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // Maps page to child position: page 0 goes to child 0, page 1 to child 2 and page 2 to
        // child 4, mirroring onCheckedChanged.
        if (position == 1) {
            if (!(radioGroup.getChildAt(position + 1) instanceof RadioButton)) {
                return;
            }
            RadioButton rb = (RadioButton) radioGroup.getChildAt(position + 1);
            rb.setChecked(true);
        } else if (position == 0) {
            if (!(radioGroup.getChildAt(position) instanceof RadioButton)) {
                return;
            }
            RadioButton rb = (RadioButton) radioGroup.getChildAt(position);
            rb.setChecked(true);

        } else if (position == 2) {
            if (!(radioGroup.getChildAt(position) instanceof RadioButton)) {
                return;
            }
            RadioButton rb = (RadioButton) radioGroup.getChildAt(position + 2);
            rb.setChecked(true);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * @param index
     * @Description 当前TAB左边距，指示条滑动动画
     */
    private float getCurrentCheckedRadioLeft(int index) {
        // Left offset of a tab's indicator; for example, index 1 with unitLength 360 gives 360.
        return unitLength * index;
    }

    /**
     * @Description 发送广播刷新会议
     */
    public void sendRefreshConfReceiver() {
        Intent broadcast = new Intent();
        // Sent after each successful follow change, by action string only.
        broadcast.setAction("im.huiyijia.app.REFRUSH_CONFERENCE");
        sendBroadcast(broadcast);
    }

    /**
     * @Description 分享
     */
    private void share(final ConferenceEntry conferenceEntry) {
        View view = LayoutInflater.from(ConferenceInfoActivity.this).inflate(R.layout.dialog_share, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The window is set up after the first show(): it is pinned to the bottom at full screen
        // width, and the dialog_share view replaces its content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(this);
        window.setAttributes(lp);
        window.setContentView(view);
        dialog.show();

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView weixin_chat = (TextView) view.findViewById(R.id.weixin_chat);
        TextView weixin_moment = (TextView) view.findViewById(R.id.weixin_moment);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        weixin_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both WeChat targets share the entry this listener was built with, then close the
                // dialog.
                ShareUtils.share(getBaseContext(), SHARE_MEDIA.WEIXIN, conferenceEntry);
                dialog.dismiss();
            }
        });
        weixin_moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.share(getBaseContext(), SHARE_MEDIA.WEIXIN_CIRCLE, conferenceEntry);
                dialog.dismiss();
            }
        });

    }

    /**
     * @Description 热线咨询电话
     */
    private void initPopWindow() {

        View popView = this.getLayoutInflater().inflate(R.layout.pop_select_photo, null);
        // A full-screen, focusable window; the empty BitmapDrawable background lets outside
        // touches dismiss it together with setOutsideTouchable.
        phoneWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        phoneWindow.setBackgroundDrawable(new BitmapDrawable());
        phoneWindow.setFocusable(true);
        phoneWindow.setOutsideTouchable(true);
        phoneWindow.setContentView(popView);

        phoneNum = (TextView) popView.findViewById(R.id.tv_hot_phone);
        cancel = (TextView) popView.findViewById(R.id.tv_phone_cancel);

        // 取消弹出框
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
            }
        });
        // 直接拨打电话
        phoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_CALL places the call directly rather than opening the dialer, and the
                // popup stays open afterwards.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4001234567"));
                startActivity(intent);

            }
        });
    }

    /**
     * 移除PopupWindow
     */
    private void dismissPopWindow() {
        // Guarded because the window may never have been built or may already be hidden.
        if (phoneWindow != null && phoneWindow.isShowing()) {
            phoneWindow.dismiss();
        }
    }


}
