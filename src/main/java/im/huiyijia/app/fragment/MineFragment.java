package im.huiyijia.app.fragment;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.CardListActivity;
import im.huiyijia.app.activity.FriendActivity;
import im.huiyijia.app.activity.MainActivity;
import im.huiyijia.app.activity.MyCareAboutActivity;
import im.huiyijia.app.activity.MyCollectConferenceActivity;
import im.huiyijia.app.activity.MyPartiesActivity;
import im.huiyijia.app.activity.MySignUpConferenceActivity;
import im.huiyijia.app.activity.MyTicketActivity;
import im.huiyijia.app.activity.OrderMangerActivity;
import im.huiyijia.app.activity.PersonalActivity;
import im.huiyijia.app.activity.SetActivity;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.manage.FriendManager;
import im.huiyijia.app.model.CardModel;
import im.huiyijia.app.model.NewCardMessageModel;
import im.huiyijia.app.model.NewFriendMessageModel;
import im.huiyijia.app.model.TicketModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.util.StringUtils;

/**
 * The "mine" tab shows the user profile, friend, ticket and card counts, and the unread red points
 * that drive the main tab's point.
 */
public class MineFragment extends BaseFragment {

    @Bind(R.id.iv_avatar)
    ImageView iv_avatar;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_business_title)
    TextView tv_business_title;
    @Bind(R.id.tv_number_friend)
    TextView tv_number_friend;
    @Bind(R.id.tv_number_ticket)
    TextView tv_number_ticket;
    @Bind(R.id.tv_number_card)
    TextView tv_number_card;
    @Bind(R.id.iv_point_friend)
    ImageView iv_point_friend;
    @Bind(R.id.iv_point_ticket)
    ImageView iv_point_ticket;
    @Bind(R.id.iv_point_card)
    ImageView iv_point_card;
    private UserEntry userEntry;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come before the cloud request, because its callback writes
        // tv_number_ticket.
        ButterKnife.bind(this, view);
        // Runs once per view creation. onResume shows the cached count from LocalDataManager; this
        // reply overwrites it and saves the new value.
        getTicketNumFromCloud();

        return view;
    }

    @OnClick(R.id.rl_my_conf)
    public void toMyConf() {
        toActivity(MySignUpConferenceActivity.class);
    }

    @OnClick(R.id.rl_my_collect)
    public void toMyCollect() {
        toActivity(MyCollectConferenceActivity.class);
    }

    @OnClick(R.id.rl_my_order)
    public void toMyOrder() {
        toActivity(OrderMangerActivity.class);
    }

    @OnClick(R.id.rl_my_trade)
    public void toMyTrade() {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        toActivity(MyCareAboutActivity.class, bundle);
    }

    @OnClick(R.id.rl_number_my_friend)
    public void toMyFriend() {
        toActivity(FriendActivity.class);
    }

    @OnClick(R.id.rl_number_my_ticket)
    public void toMyTicket() {
        // Opening the tickets clears the unread flag. The point is then hidden and the main tab's
        // point is recomputed from the remaining points.
        toActivity(MyTicketActivity.class);
        LocalDataManager.saveTicketUnReadStatus(getActivity(), false);
        if (iv_point_ticket.getVisibility() == View.VISIBLE) {
            iv_point_ticket.setVisibility(View.GONE);
        }
        checkMainPoint();
    }

    @OnClick(R.id.rl_personal)
    public void toPersonal() {
        toActivity(PersonalActivity.class);
    }

    @OnClick(R.id.ib_setting)
    public void toSetting() {
        toActivity(SetActivity.class);
    }

    @OnClick(R.id.rl_number_my_card)
    public void toCardList() {
        toActivity(CardListActivity.class);
    }

    /**
     * Updates only the friend point; checkMainPoint is not rerun here.
     */
    public void getNewFriendMessage() {
        checkFriendMessageUnReadCount();
    }

    /**
     * Updates only the card point; checkMainPoint is not rerun here.
     */
    public void getNewCardMessage() {
        checkCardMessageUnReadCount();
    }

    /**
     * Shows the red point of the main tab while any item here has one
     */
    private void checkMainPoint() {
        // Reads the visibility of the three points, so call it after they are set. The cast
        // requires MainActivity as the host.
        if (iv_point_ticket.getVisibility() == View.VISIBLE
                || iv_point_friend.getVisibility() == View.VISIBLE
                || iv_point_card.getVisibility() == View.VISIBLE) {
            ((MainActivity) getActivity()).getMyRedPoint().setVisibility(View.VISIBLE);
        } else {
            ((MainActivity) getActivity()).getMyRedPoint().setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("im.huiyijia.app.TICKET_CREATED");
        // The three point checks must run before checkMainPoint, because it reads the visibility
        // they set.
        checkFriendMessageUnReadCount();
        checkCardMessageUnReadCount();
        checkTicket();//check ticket remind
        checkMainPoint();
        checkFriend();
        checkCardNum();
        checkUser();
        getTicketNumber();
    }

    private void getTicketNumFromCloud() {
        TicketModel ticketModel = new TicketModel();
        ticketModel.putCallback(TicketModel.OnGetTicketNumCallback.class, new TicketModel.OnGetTicketNumCallback() {
            @Override
            public void whenGetTicketNumSuccess(int num) {
                tv_number_ticket.setText(num + "");
                // The count fetched from the server is stored so that getTicketNumber() can show
                // it on the next onResume.
                LocalDataManager.saveTicketNum(getActivity(), num);
            }

            @Override
            public void whenGetTicketFailed() {

            }
        });
        ticketModel.getTicketNum();
    }

    /**
     * Check unread friend messages
     */
    private void checkFriendMessageUnReadCount() {
        NewFriendMessageModel newFriendMessageModel = new NewFriendMessageModel(getActivity());
        int num_friend = newFriendMessageModel.getUnReadNum();
        if (num_friend > 0) {
            iv_point_friend.setVisibility(View.VISIBLE);

        } else {
            iv_point_friend.setVisibility(View.GONE);

        }
    }

    /**
     * Check unread card messages
     */
    private void checkCardMessageUnReadCount() {
        NewCardMessageModel newCardMessageModel = new NewCardMessageModel(getActivity());
        int num_card = newCardMessageModel.getUnReadCount();
        if (num_card > 0) {
            iv_point_card.setVisibility(View.VISIBLE);
        } else {
            iv_point_card.setVisibility(View.GONE);
        }
    }

    /**
     * 检查是否有未读的票
     */
    public void checkTicket() {
        // This method is public and can be called while the views are not bound, for example after
        // unbind has nulled them.
        if (iv_point_ticket != null) {
            if (LocalDataManager.isTicketUnRead(getActivity())) {
                iv_point_ticket.setVisibility(View.VISIBLE);
            } else {
                iv_point_ticket.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取我的好友数量
     */
    private void checkFriend() {
        FriendManager friendManager = new FriendManager(getActivity());
        tv_number_friend.setText(friendManager.queryFriendCount() + "");
    }

    private void checkUser() {
        userEntry = new UserModel(getActivity()).getLocalUser();
        // The avatar URL is IMAGE_HOST plus the path after replaceHeadImageUrl, the same rule
        // GuestInfoFragment uses.
        String filePath = Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(userEntry.getAvatarPath());
        Glide.with(getActivity())
                .load(filePath)
                .asBitmap()
                .centerCrop()
                .error(R.drawable.default_head)
                .placeholder(R.drawable.default_head)
                .into(new BitmapImageViewTarget(iv_avatar) {
                    // Replaces the default bitmap display so the loaded avatar is shown as a
                    // circle. The placeholder and error images are not rounded.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv_avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });

        tv_name.setText(userEntry.getName());
        // An empty or null signature shows the str_no_signature text instead.
        if (StringUtils.isNotNull(userEntry.getSignatrue())) {
            tv_business_title.setText(userEntry.getSignatrue());
        } else {
            tv_business_title.setText(getResources().getString(R.string.str_no_signature));
        }
    }

    private void getTicketNumber() {
        int ticketNum = LocalDataManager.getTicketNum(getActivity());
        tv_number_ticket.setText("" + ticketNum);
    }

    /**
     * 身份卡
     */
    private void checkCardNum() {
        CardModel cardModel = new CardModel(getActivity());
        int cardNum = cardModel.getCardNum();
        tv_number_card.setText(String.valueOf(cardNum));
    }

    @OnClick(R.id.rl_my_party)
    public void myPartyClick(){
        toActivity(MyPartiesActivity.class);
    }

}
