/*
 * Shows a person's profile card, either a friend passed in the intent or a conference attendee
 * looked up by id, and lets the viewer message, add or delete them. onCreate reads the intent
 * extras, and initViews picks the branch. Each branch starts asynchronous requests whose callbacks
 * fill the views and refresh the cached profile fields that tvMoreClick forwards. A second request
 * loads the conferences shared with this person into a per-page list and a static list, and caches
 * them in ConferenceListModel's shared map. onResume re-reads the selected conference when that
 * map's change time is newer than the last read.
 */
package im.huiyijia.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.AttendeeModel;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.FriendModel;
import im.huiyijia.app.model.SocialModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.AttendeeEntry;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.FriendEntry;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.ui.PopMenu;
import im.huiyijia.app.util.DipPxTransformUtil;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own attendee-info callback for the attendee branch only. The friend branch
 * registers a separate anonymous callback, so whenGetAttendeeInfoSuccess below never runs for the
 * friend branch.
 */
public class UserInfoActivity extends BaseFragmentActivity implements AttendeeModel.OnGetAttendeeInfoCallback {

    @Bind(R.id.iv_head)
    ImageView iv_head;

    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.iv_sex)
    ImageView iv_sex;

    @Bind(R.id.tv_nick_name)
    TextView tv_nick_name;

    @Bind(R.id.tv_group_info)
    TextView tv_group_info;

    @Bind(R.id.tv_mark)
    TextView tv_mark;

    @Bind(R.id.iv_conf_logo)
    ImageView iv_conf_logo;

    @Bind(R.id.tv_location)
    TextView tv_location;

    @Bind(R.id.tv_time)
    TextView tv_time;

    @Bind(R.id.tv_conf_name)
    TextView tv_conf_name;

    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;

    @Bind(R.id.tv_add_friend)
    TextView tv_add_friend;

    @Bind(R.id.ll_add_friend)
    LinearLayout ll_add_friend;

    @Bind(R.id.ll_conf_together)
    LinearLayout ll_conf_together;

    @Bind(R.id.tv_more)
    TextView tv_more;

    @Bind(R.id.iv_id_type)
    ImageView iv_id_type;

    @Bind(R.id.tv_id_type)
    TextView tv_id_type;

    @Bind(R.id.tv_num)
    TextView tv_num;

    private static final String TAG = UserInfoActivity.class.getName();
    /**
     * Chooses the branch in initViews: FROM_FRIEND, or any other value, which is handled as an
     * attendee.
     */
    private int type;
    /**
     * Looked up from the shared conference map by confId; it stays null while confId is 0.
     */
    public ConferenceEntry conferenceEntry;
    public static final int FROM_FRIEND = 1;
    public static final int FROM_ATTENDEE = 2;
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private static final String UMENG_NAME = "用户详情页";
    /**
     * Parsed from the user_id extra and left at 0 when that extra is absent.
     */
    private long userId;

    /**
     * These profile values are what tvMoreClick forwards. initViews seeds them from a local entry,
     * and updateFriend overwrites them once the server replies.
     */
    private String name;
    private String position;
    private String company;
    private String avatar;
    private int sex;
    private String mobile;
    private String mark;
    private long confId;
    /**
     * Time of the last conference re-read in onResume; starting at 0 means any recorded cache
     * change triggers the first re-read.
     */
    private long mChangeTime = 0;

    /**
     * Built on the first tap of the edit area and reused afterwards.
     */
    private PopMenu mPopMenu;

    /*共同参与的会议列表*/
    public static ArrayList<ConferenceEntry> confJoinTogether = new ArrayList<ConferenceEntry>();

    /*本页面用户的共同参与会议列表*/
    private ArrayList<ConferenceEntry> mConfTogether = new ArrayList<ConferenceEntry>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);

        type = getIntent().getIntExtra("type", FROM_FRIEND);

        String id = getIntent().getStringExtra("user_id");
        // Long.valueOf throws NumberFormatException on a non-numeric string.
        if (id != null)
            userId = Long.valueOf(id);

        // This local shadows the name field, so the title comes only from the intent; the field
        // itself is set later in initViews or updateFriend.
        String name = getIntent().getStringExtra("userName");
        setTitle(name);

        // Must follow the reads of type and userId, because both decide the branch and the ids
        // sent in the requests.
        initViews();

        int user_type = getIntent().getIntExtra("userType", 0);
        // A userType of 1 shows the id-type badge; any other value hides it, including a missing
        // extra read as 0.
        if(user_type==1) {
            iv_id_type.setVisibility(View.VISIBLE);
            tv_id_type.setVisibility(View.VISIBLE);
        }else {
            iv_id_type.setVisibility(View.GONE);
            tv_id_type.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        if (type == FROM_FRIEND) {

            // Starts the shared-conference request with the userId from the intent, before the
            // friend entry is read.
            getConfTogetherList();

            // Requires a FriendEntry serialized under "entry"; without it, the dereferences below
            // throw.
            FriendEntry mEntry = (FriendEntry) getIntent().getExtras().getSerializable("entry");

            setActionBar(mEntry);

            if (mEntry.getAvatarPath() != null) {
                String imagePath = Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(mEntry.getAvatarPath());
                Glide.with(UserInfoActivity.this).load(imagePath).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(iv_head);
            }

            // Friends get the "more" link and a send-message button in place of add-friend, and
            // the nickname and group rows are hidden.
            findViewById(R.id.divider_more).setVisibility(View.VISIBLE);

            tv_add_friend.setText("发消息");
            Drawable send = getResources().getDrawable(R.drawable.icon_send_msg);
            send.setBounds(0, 0, send.getMinimumWidth(), send.getMinimumHeight());
            tv_add_friend.setCompoundDrawables(send, null, null, null);
            tv_more.setVisibility(View.VISIBLE);
            findViewById(R.id.nick_name).setVisibility(View.GONE);
            findViewById(R.id.group_info).setVisibility(View.GONE);

            tv_name.setText(mEntry.getFriendName());
            tv_nick_name.setVisibility(View.GONE);
            tv_group_info.setVisibility(View.GONE);

            if (StringUtils.isNotNull(mEntry.getSignatrue()))
                tv_mark.setText(mEntry.getSignatrue());

            ll_add_friend.setOnClickListener(new SendMessageClick(mEntry.getFriend_sex(), mEntry.getAvatarPath(),mEntry.getFriendName()));

            if (mEntry.getFriend_sex() == 1)
                iv_sex.setImageResource(R.drawable.head_sex_man);
            else if (mEntry.getFriend_sex() == 2)
                iv_sex.setImageResource(R.drawable.head_sex_woman);


            // Seeds the profile fields from the cached entry so tvMoreClick works before the
            // server replies; getFriendInfo later replaces them. mobile is not set on this path.
            avatar = mEntry.getAvatarPath();
            name = mEntry.getFriendName();
            position = mEntry.getCompanyPosition();
            company = mEntry.getCompanyName();
            sex = mEntry.getFriend_sex();
            mark = mEntry.getSignatrue();

            getFriendInfo(mEntry);
        } else {

            UserModel userModel = new UserModel(this);
            UserEntry userEntry = userModel.getLocalUser();

            // On one's own profile the bottom action bar is hidden, and no shared-conference
            // request is made.
            if (userId == userEntry.getUserId()) {

                ll_bottom.setVisibility(View.GONE);

                findViewById(R.id.divider_more).setVisibility(View.VISIBLE);
                tv_more.setVisibility(View.VISIBLE);

                if (userEntry.getAvatarPath() != null) {
                    String imagePath = Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(userEntry.getAvatarPath());
                    Glide.with(UserInfoActivity.this).load(imagePath).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(iv_head);
                }

                avatar = userEntry.getAvatarPath();
                name = userEntry.getName();
                position = userEntry.getTitle();
                company = userEntry.getCompanyName();
                sex = userEntry.getSex();
                mark = userEntry.getSignatrue();
                mobile = userEntry.getMobile();

            } else {

                // For other attendees the avatar comes from the intent, and the shared-conference
                // request runs as well.
                avatar = getIntent().getStringExtra("avatar");

                String imagePath = Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(avatar);
                Glide.with(UserInfoActivity.this).load(imagePath).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(iv_head);

                getConfTogetherList();
            }

            // A confId of 0 means there is no conference context, and that same 0 is passed to
            // getAttendeeInfo.
            confId = getIntent().getLongExtra("confId", 0);
            if (confId != 0) {
                conferenceEntry = ConferenceListModel.mConferenceEntryHashMap.get(confId);
            }

            /*获取参会人的详细信息*/
            getAttendeeInfo(userId, confId);
        }
    }


    /**
     * Shows the progress dialog and registers this activity as the callback; both callback methods
     * cancel the dialog.
     */
    private void getAttendeeInfo(long userId, long conferenceId) {
        showPd();
        AttendeeModel attendeeModel = new AttendeeModel();
        attendeeModel.putCallback(AttendeeModel.OnGetAttendeeInfoCallback.class, this);
        attendeeModel.getAttendeeInfo(String.valueOf(userId), conferenceId);
    }

    /**
     * Refreshes a friend's profile using conference id 0. On success, updateFriend writes the
     * server values into mEntry and saves it, then the name and signature views are redrawn from
     * the updated entry. On failure only the dialog is hidden, and the cached values stay on
     * screen.
     */
    private void getFriendInfo(final FriendEntry mEntry) {

        showPd();
        AttendeeModel attendeeModel = new AttendeeModel();
        attendeeModel.putCallback(AttendeeModel.OnGetAttendeeInfoCallback.class, new AttendeeModel.OnGetAttendeeInfoCallback() {
            @Override
            public void whenGetAttendeeInfoSuccess(AttendeeEntry entry) {
                cancelPd();

                updateFriend(mEntry, entry);

                tv_name.setText(mEntry.getFriendName());
                if (StringUtils.isNotNull(mEntry.getSignatrue()))
                    tv_mark.setText(mEntry.getSignatrue());
            }

            @Override
            public void whenGetAttendeeInfoFailed() {
                cancelPd();
            }
        });
        attendeeModel.getAttendeeInfo(String.valueOf(mEntry.getFriendId()), 0);
    }

    @Override
    public void whenGetAttendeeInfoSuccess(AttendeeEntry entry) {
        cancelPd();
        /*设置昵称*/
        String orderName = entry.getOrderName();
        // When an order name is set, it becomes the title name and the real name moves to the
        // nickname row. Otherwise the real name is the title and the nickname row is hidden.
        // tv_nick_name receives the real name in both cases.
        if (StringUtils.isNotNull(orderName)) {
            tv_name.setText(orderName);
        } else {
            tv_name.setText(entry.getName());
            tv_nick_name.setVisibility(View.GONE);
            findViewById(R.id.nick_name).setVisibility(View.GONE);
        }

        tv_nick_name.setText(entry.getName());


        /*设置性别*/
        int sex = entry.getAttendeeSex();
        // The values 1 and 2 pick an icon; any other value leaves iv_sex as it was.
        if (sex == 1) {
            iv_sex.setImageResource(R.drawable.head_sex_man);
        } else if (sex == 2) {
            iv_sex.setImageResource(R.drawable.head_sex_woman);
        }

        // For a friend, a FriendEntry holding only the id backs the delete menu. updateFriend then
        // fills that entry from the server data and saves it.
        if (entry.isMyfriend()) {
            FriendEntry mEntry = new FriendEntry();
            mEntry.setFriendId(userId);
            setActionBar(mEntry);

            findViewById(R.id.divider_more).setVisibility(View.VISIBLE);
            tv_more.setVisibility(View.VISIBLE);

            /*更新本地好友的昵称职位公司等*/
            updateFriend(mEntry, entry);
        }

        /*公司和职位都未设置时不显示*/
        String entryOrderName = entry.getOrderCompanyName();
        String entryOrderTitle = entry.getOrderTitle();
        // When both are set the row shows "title@company", so "Engineer" and "Acme" give
        // "Engineer@Acme". When neither is set the row is hidden. When only one is set it is shown
        // alone, with the missing side adding an empty string.
        if (StringUtils.isNotNull(entryOrderName) && StringUtils.isNotNull(entryOrderTitle)) {
            tv_group_info.setText(entryOrderTitle + "@" + entryOrderName);
        } else if (!StringUtils.isNotNull(entryOrderName) && !StringUtils.isNotNull(entryOrderTitle)) {
            tv_group_info.setVisibility(View.GONE);
            findViewById(R.id.group_info).setVisibility(View.GONE);
        } else {
            tv_group_info.setText((StringUtils.isNotNull(entryOrderName) ? entryOrderName : "") + (StringUtils.isNotNull(entryOrderTitle) ? entryOrderTitle : ""));
        }

        // A server signature replaces mark; otherwise mark keeps the value seeded earlier, such as
        // the user's own signature.
        if (StringUtils.isNotNull(entry.getSignatrue())) {
            mark = entry.getSignatrue();
        }

        if (StringUtils.isNotNull(mark))
            tv_mark.setText(mark);

        // Friends get the send-message button, built from the server's name, sex and avatar;
        // everyone else gets a button that opens the friend-request screen.
        if (entry.isMyfriend()) {

            tv_add_friend.setText("发消息");
            Drawable send = getResources().getDrawable(R.drawable.icon_send_msg);
            send.setBounds(0, 0, send.getMinimumWidth(), send.getMinimumHeight());
            tv_add_friend.setCompoundDrawables(send, null, null, null);
            ll_add_friend.setOnClickListener(new SendMessageClick(entry.getAttendeeSex(), entry.getAvatarPath(),entry.getName()));
        } else {
            ll_add_friend.setOnClickListener(new AddFriendClick());
        }

    }

    @Override
    public void whenGetAttendeeInfoFailed() {
        cancelPd();
    }

    /**
     * Shows the edit icon and makes its area open a one-item delete menu. The menu is created only
     * once, so its delete action keeps the mEntry from whichever setActionBar call was in effect
     * when the menu was first opened.
     */
    private void setActionBar(final FriendEntry mEntry) {
        findViewById(R.id.iv_edit).setVisibility(View.VISIBLE);

        findViewById(R.id.rl_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopMenu == null) {
                    mPopMenu = new PopMenu(UserInfoActivity.this);
                    mPopMenu.addItemMenu(R.drawable.delete, "删除好友", new PopMenu.ItemOnClickListener() {
                        @Override
                        public void onClick() {
                            showPd();
                            mPopMenu.cancel();
                            FriendModel friendModel = new FriendModel(UserInfoActivity.this);
                            friendModel.putCallback(FriendModel.OnDeleteFriendCallBack.class, new FriendModel.OnDeleteFriendCallBack() {
                                @Override
                                public void whenDeleteFriendSucess() {
                                    /*发送删除好友广播*/
                                    sendBroadcast(new Intent("im.huiyijia.app.ACTION_DELETE_FRIEND"));
                                    /*刷新聊天列表*/
                                    sendBroadcast(new Intent("im.huiyijia.app.REFRRESH_CHAT_LIST"));
                                    Log.d(TAG, "发送了删除广播");
                                    // The activity may already be closing when this callback
                                    // arrives; the guard skips the dialog and finish calls in that
                                    // case.
                                    if (!isFinishing()) {
                                        cancelPd();
                                        finish();
                                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                    }
                                }

                                @Override
                                public void whenDeleteFriendFailed(String erroInfo) {
                                    if (!isFinishing()) {
                                        cancelPd();
                                        toastShort(erroInfo);
                                    }
                                }
                            });
                            friendModel.deleteFriend(mEntry);
                        }
                    });
                }
                // The menu is anchored below the edit icon on every tap.
                mPopMenu.showAsDropDown(findViewById(R.id.iv_edit));
            }
        });


    }

    /*获取共同参与的会议列表*/
    private void getConfTogetherList() {
        // On success with a non-empty list, the callback fills the count, both conference lists
        // and the preview row from the first entry. A null or empty list leaves the row and
        // mConfTogether untouched, and a failure is only logged.
        SocialModel socialModel = new SocialModel();
        socialModel.putCallback(SocialModel.OnGetConferenceTogetherCallback.class, new SocialModel.OnGetConferenceTogetherCallback() {
            @Override
            public void whenGetConfTogetherSuccess(List<ConferenceEntry> entries) {
                Log.i(TAG, "获取共同参加会议成功 : " + (entries == null ? 0 : entries.size()));
                if (entries != null && entries.size() > 0) {
                    /*放入共同参与会议缓存*/
                    addConfToMap(entries);

                    tv_num.setText(String.valueOf(entries.size()));
                    // Every instance of this page shares the static list, so mConfTogether keeps
                    // this page's own copy for rlToConfTogether to restore.
                    confJoinTogether.clear();
                    confJoinTogether.addAll(entries);
                    mConfTogether.clear();
                    mConfTogether.addAll(entries);

                    ll_conf_together.setVisibility(View.VISIBLE);

                    ConferenceEntry entry = entries.get(0);

                    // The logo URL is requested at 60 by 80 dp, converted to pixels for the
                    // current screen density.
                    Glide.with(UserInfoActivity.this).load(Constant.IMAGE_HOST + StringUtils.replaceLogoImageUrl(entry.getLogoPath(), DipPxTransformUtil.dip2px(UserInfoActivity.this, 60.0F), DipPxTransformUtil.dip2px(UserInfoActivity.this, 80.0F))).error(R.drawable.default_logo).placeholder(R.drawable.default_logo).into(iv_conf_logo);
                    tv_conf_name.setText(entry.getConf_name());
                    tv_location.setText(entry.getFull_address());
                    tv_time.setText(entry.getStart_time());
                }
            }

            @Override
            public void whenGetConfTogetherFailed() {
                Log.i(TAG, "获取共同参加会议列表失败");
            }
        });
        socialModel.getConferenceTogether(userId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        baceActivityAnimal();
    }

    @OnClick(R.id.tv_more)
    public void tvMoreClick() {
        // Forwards the cached profile fields; on the friend branch, mobile stays null until
        // getFriendInfo succeeds.
        Bundle bundle = new Bundle();
        bundle.putString("avatar", avatar);
        bundle.putInt("sex", sex);
        bundle.putString("userName", name);
        bundle.putString("position", position);
        bundle.putString("company", company);
        bundle.putString("mobile", mobile);
        bundle.putString("mark", mark);
        toActivity(UserInfoDetailActivity.class, bundle, false);
    }

    @OnClick(R.id.rl_to_conf_list)
    public void rlToConfTogether() {
        // Refills the shared static list with this page's conferences, since another
        // UserInfoActivity may have replaced its contents.
        confJoinTogether.clear();
        confJoinTogether.addAll(mConfTogether);
        toActivity(ConfJoinTogetherActivity.class);
    }

    /**
     * Opens the first shared conference, the one previewed in the row. An empty mConfTogether
     * makes get(0) throw IndexOutOfBoundsException.
     */
    @OnClick(R.id.rl_conf_together)
    public void toConfInfo() {
        Bundle bundle = new Bundle();
        ConferenceEntry conferenceEntry = mConfTogether.get(0);
        // Only the id and the name are copied into a fresh entry for the bundle.
        ConferenceEntry entry = new ConferenceEntry();
        entry.setConfId(conferenceEntry.getConf_id());
        entry.setConfName(conferenceEntry.getConf_name());
        bundle.putSerializable("conference", entry);
        toActivity(ConferenceInfoActivity.class, bundle, false);
    }

    /*发送名片*/
    @OnClick(R.id.ll_send_card)
    public void sendCardClick() {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        toActivity(SendCardActivity.class, bundle, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(UMENG_NAME);

        /*会议缓存有更新时重新读取会议信息*/
        if (ConferenceListModel.changeTime > mChangeTime) {
            // mChangeTime starts at 0, so the first resume after any cache change re-reads the
            // conference. For example, a changeTime of 1000 against 0 triggers a read and sets
            // mChangeTime to the current time, and a later resume with changeTime still 1000 skips
            // the read. While confId is 0, mChangeTime never advances.
            if (confId != 0) {
                mChangeTime = System.currentTimeMillis();
                conferenceEntry = ConferenceListModel.mConferenceEntryHashMap.get(confId);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(UMENG_NAME);
    }

    /**
     * Copies the server's name, company, title, sex and signature into the friend entry but keeps
     * the activity's own avatar field. It saves the entry through FriendModel, then mirrors the
     * values, plus mobile, into the fields that tvMoreClick forwards.
     */
    private void updateFriend(FriendEntry mEntry, AttendeeEntry entry) {

        mEntry.setFriendName(entry.getName());
        mEntry.setCompanyName(entry.getCompanyName());
        mEntry.setCompanyPosition(entry.getTitle());
        mEntry.setFriend_sex(entry.getAttendeeSex());
        mEntry.setSignatrue(entry.getSignatrue());
        mEntry.setAvatarPath(avatar);

        FriendModel friendModel = new FriendModel(this);
        friendModel.update(mEntry);

        name = entry.getName();
        position = entry.getTitle();
        company = entry.getCompanyName();
        sex = entry.getAttendeeSex();
        mark = entry.getSignatrue();
        mobile = entry.getMobile();
    }

    /**
     * Captures sex, avatar and name when the listener is built, while userId is read from the
     * activity at click time. The chat screen is always told that both sides are friends.
     */
    private class SendMessageClick implements View.OnClickListener {

        private int sex;
        private String avatar;
        private String name;

        public SendMessageClick(int sex, String avatar,String name) {
            this.sex = sex;
            this.avatar = avatar;
            this.name = name;
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(UserInfoActivity.this, PrivateChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("userId", String.valueOf(userId));
            bundle.putInt("sex", sex);
            bundle.putString("chatAvatarPath", avatar);
            bundle.putBoolean("isMyFriend",true);
            bundle.putBoolean("isHisFriend",true);
            bundle.putString("chatName",name);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Opens the friend-request screen, passing userId as numId.
     */
    private class AddFriendClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("sourse", 0);
            bundle.putInt("typeId", 0);
            bundle.putLong("numId", userId);
            toActivity(ValidationMessageActivity.class, bundle, false);
        }
    }

    /**
     * Copies conf_id and conf_name into the confId and confName fields before caching each entry,
     * replacing any map entry that has the same id.
     */
    private void addConfToMap(List<ConferenceEntry> entries) {
        for (ConferenceEntry conferenceEntry : entries) {
            conferenceEntry.setConfId(conferenceEntry.getConf_id());
            conferenceEntry.setConfName(conferenceEntry.getConf_name());
            ConferenceListModel.mConferenceEntryHashMap.put(conferenceEntry.getConf_id(), conferenceEntry);
        }
    }

}
