/*
 * Shows one party's details and lets the user sign up for it or share it, with the party id,
 * conference id and a type code read from the intent extras. onCreate binds the views, starts the
 * party-info request, wires the participant list and hides the join button for type 3. A
 * successful info response fills the header, locks the join button if the user has already signed
 * up, and then requests the participant list. That list is appended to mUserEntries, which
 * UserAdapter shares. join confirms through a dialog before joinParty sends the request, and share
 * is only allowed after an info response has arrived.
 */
package im.huiyijia.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.UserAdapter;
import im.huiyijia.app.layoutmanager.FullyLinearLayoutManager;
import im.huiyijia.app.model.PartyModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.PartyEntry;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.ui.SelectableRoundedImageView;
import im.huiyijia.app.util.PicassoUtil;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DinnerPartyDetailActivity extends BaseFragmentActivity implements PartyModel.OnGetJoinUsersCallback {

    /**
     * Page name reported to the analytics agent, paired between onResume and onPause.
     */
    private static final String NAME_UMENG = "会一会详情";

    @Bind(R.id.tv_party_name)
    TextView tv_party_name;

    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.iv_avatar)
    SelectableRoundedImageView iv_avatar;

    @Bind(R.id.tv_company_position)
    TextView tv_company_position;

    @Bind(R.id.tv_part_detail)
    TextView tv_part_detail;

    @Bind(R.id.tv_time)
    TextView tv_time;

    @Bind(R.id.tv_location)
    TextView tv_location;

    @Bind(R.id.tv_fee)
    TextView tv_fee;

    @Bind(R.id.recycler_view_join)
    RecyclerView recycler_view_join;

    @Bind(R.id.tv_num_join)
    TextView tv_num_join;

    @Bind(R.id.tv_join)
    TextView tv_join;

    @Bind(R.id.iv_share)
    ImageView iv_share;

    private UserAdapter userAdapter;

    /**
     * Stays null until the info request returns a non-null entry; share and startPartUser both
     * read it.
     */
    private PartyEntry mPartyEntry;

    /**
     * The same list instance is handed to UserAdapter, so adding to it and calling
     * notifyDataSetChanged updates the participant list.
     */
    private List<UserEntry> mUserEntries = new ArrayList<>();

    /**
     * Set to true in the success callback before the null check, so any successful info response
     * enables sharing.
     */
    private boolean canShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dinner_party_detail);
        setTitle(getResources().getString(R.string.part_detail));
        ButterKnife.bind(this);
        getPartyInfo();
        configViews();
        initButtom();
    }

    private void initButtom() {
        // Type 3 hides the join button. The activity must be started with extras, since
        // getExtras() is dereferenced directly here and in the request methods.
        if (getIntent().getExtras().getInt("type") == 3) {
            tv_join.setVisibility(View.GONE);
        }
    }

    /**
     * 报名会一会
     */
    @OnClick(R.id.tv_join)
    public void join() {

        // Joining happens only after the user confirms. The negative button has a null listener,
        // so it just dismisses the dialog.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定报名该会一会？").setNegativeButton("取消", null).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        joinParty();
                    }
                }).create().show();
    }

    private void joinParty() {
        // Both buttons are disabled while the request is in flight, so the user cannot submit
        // twice or share mid-request.
        tv_join.setClickable(false);
        iv_share.setClickable(false);
        PartyModel partyModel = new PartyModel();
        partyModel.putCallback(PartyModel.OnJoinPartyCallback.class, new PartyModel.OnJoinPartyCallback() {
            @Override
            public void whenJoinPartySuccess() {
                // After success, join stays disabled and is restyled as already signed up, while
                // share is enabled again.
                tv_join.setClickable(false);
                iv_share.setClickable(true);
                tv_join.setBackgroundResource(R.drawable.btn_enable_false_no_conor);
                tv_join.setText("已报名");
                toastShort("报名成功");
                // The local user is appended to the shared list, so the new participant appears
                // without fetching the list again.
                UserModel userModel = new UserModel(DinnerPartyDetailActivity.this);
                UserEntry userEntry = userModel.getLocalUser();
                mUserEntries.add(userEntry);
                userAdapter.notifyDataSetChanged();

                if (mPartyEntry != null) {
                    // The count is rebuilt from the sign-up number loaded with the party, not from
                    // the current label. For example, sign number "4" with a party size of 10
                    // shows 报名人员(5/10).
                    int num = Integer.valueOf(mPartyEntry.getPartySignNum());
                    num = num + 1;
                    tv_num_join.setText("报名人员(" + num + "/" + mPartyEntry.getPartyNum() + ")");
                }

            }

            @Override
            public void whenJoinPartyFailed(String errorMsg) {
                // On failure both buttons are re-enabled so the user can retry, and the server's
                // message is shown.
                tv_join.setClickable(true);
                iv_share.setClickable(true);
                toastShort(errorMsg);
            }
        });
        partyModel.joinParty(getIntent().getExtras().getLong("partyId"), getIntent().getExtras().getLong("confId"));
    }

    private void configViews() {
        iv_share.setVisibility(View.VISIBLE);
        // The adapter needs confId along with the shared list of participants.
        userAdapter = new UserAdapter(this, mUserEntries);
        userAdapter.setConfId(getIntent().getExtras().getLong("confId"));
        recycler_view_join.setLayoutManager(new FullyLinearLayoutManager(this));
        recycler_view_join.setAdapter(userAdapter);
    }

    private void getPartyInfo() {
        // The progress dialog is dismissed in both the success and the failure callback.
        showPd();
        PartyModel partyModel = new PartyModel();
        partyModel.putCallback(PartyModel.OnGetPartyInfoCallback.class, new PartyModel.OnGetPartyInfoCallback() {
            @Override
            public void whenGetPartyInfoSuccess(PartyEntry partyEntry) {
                cancelPd();
                canShare = true;

                if (partyEntry != null) {
                    mPartyEntry = partyEntry;
                    iv_share.setClickable(true);

                    // A sign flag of 1 means the current user has already joined, so the join
                    // button is locked with the same look used after a successful join.
                    if (partyEntry.getIsSign() == 1) {
                        tv_join.setClickable(false);
                        tv_join.setBackgroundResource(R.drawable.btn_enable_false_no_conor);
                        tv_join.setText("已报名");
                    }

                    tv_location.setText(partyEntry.getPartyAddress());
                    tv_party_name.setText(partyEntry.getPartyName());
                    tv_part_detail.setText(partyEntry.getPartyDescript());
                    tv_time.setText(partyEntry.getPartySTime());

                    // Pay type 1 is shown as free; any other value is shown as AA.
                    if (partyEntry.getPartyPayType() == 1) {
                        tv_fee.setText("免费");
                    } else {
                        tv_fee.setText("AA");
                    }
                    tv_num_join.setText("报名人员(" + partyEntry.getPartySignNum() + "/" + partyEntry.getPartyNum() + ")");


                    UserEntry userEntry = partyEntry.getUserEntry();

                    if (userEntry != null) {
                        tv_name.setText(userEntry.getName());
                        PicassoUtil.loadUserAvatar(DinnerPartyDetailActivity.this, userEntry.getAvatarPath(), iv_avatar);

                        String companyName = userEntry.getCompanyName();
                        String position = userEntry.getTitle();

                        // With both values present the line reads "Shop@Manager". With only one,
                        // that one is shown alone. With neither, the view is hidden.
                        if (StringUtils.isNotNull(companyName) && StringUtils.isNotNull(position)) {
                            tv_company_position.setText(companyName + "@" + position);
                        } else if (StringUtils.isNotNull(companyName) || StringUtils.isNotNull(position)) {
                            tv_company_position.setText((StringUtils.isNotNull(companyName) ? companyName : "") + (StringUtils.isNotNull(position)
                                    ? position : ""));
                        } else {
                            tv_company_position.setVisibility(View.GONE);
                        }
                    }
                    // Participants are requested only after a non-null party entry has arrived.
                    getJoinUsers();
                }
            }

            @Override
            public void whenGetPartyInfoFailed() {
                cancelPd();
            }
        });
        partyModel.getPartyInfo(getIntent().getExtras().getLong("partyId"));
    }

    private void getJoinUsers() {
        PartyModel partyModel = new PartyModel();
        // The activity itself receives the participant callbacks; 0 is passed as the second
        // argument.
        partyModel.putCallback(PartyModel.OnGetJoinUsersCallback.class, this);
        partyModel.getPartyUsers(getIntent().getExtras().getLong("partyId"), 0l);
    }

    @Override
    public void whenGetJoinUsersSuccess(List<UserEntry> userEntries, long updateTime) {
        // A null or empty result leaves the list untouched. Otherwise the users are appended to
        // whatever the list already holds.
        if (userEntries != null && userEntries.size() > 0) {
            mUserEntries.addAll(userEntries);
            userAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A failed participant request is ignored and the list stays as it was.
     */
    @Override
    public void whenGetJoinUsersFailed() {

    }

    @OnClick(R.id.iv_share)
    public void share() {
        // Before any successful info response, a toast asks the user to try again later instead of
        // opening the share screen.
        if (canShare) {
            Intent intent = new Intent(this, ShareSelectActivity.class);
            intent.putExtra("partyEntry", mPartyEntry);
            startActivity(intent);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        } else {
            toastShort("会一会信息获取失败，请稍后再试");
        }

    }

    @OnClick(R.id.rl_user_start)
    public void startPartUser() {
        // Opens the organizer's profile. It does nothing until the party is loaded, or if the
        // party has no user; the profile is opened with type 2 and confId 0.
        if (mPartyEntry != null) {
            UserEntry userEntry = mPartyEntry.getUserEntry();
            if (userEntry == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            bundle.putString("user_id", String.valueOf(userEntry.getUserId()));
            bundle.putLong("confId", 0l);
            bundle.putString("avatar", userEntry.getAvatarPath());
            toActivity(UserInfoActivity.class, bundle, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume page start is matched by a page end in onPause, so the time on this screen
        // is recorded.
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
