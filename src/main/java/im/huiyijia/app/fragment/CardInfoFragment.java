/*
 * Shows one business card, filled either from a chat card message or from a card entry passed in
 * the arguments, and lets the viewer save it, delete it, edit its description or open the sender's
 * profile. onActivityCreated registers three CardModel callbacks, then looks up the views, then
 * fills them from the arguments. onResume then asks CardModel for the card by send id and sender
 * id, and a successful result replaces the display through initCardVal. Save and delete disable
 * their button until their callback reports back, and every callback does nothing once the
 * activity is finishing.
 */
package im.huiyijia.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.CardMarkEditActivity;
import im.huiyijia.app.activity.UserInfoActivity;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.model.CardModel;
import im.huiyijia.app.model.entry.CardEntry;
import im.huiyijia.app.model.entry.CardMessageEntry;
import im.huiyijia.app.util.StringUtils;

public class CardInfoFragment extends BaseFragment implements View.OnClickListener{
    private CardModel cardModel;

    private TextView tv_name;
    private TextView tv_company;
    private TextView tv_position;
    private TextView tv_mobile;
    private TextView tv_describe;

    private ImageView iv_avatar;

    private LinearLayout ll_add_describe;
    private LinearLayout ll_user_info;

    private Button btn_save;
    private Button btn_delete;

    private String name;

    /**
     * Avatar path as received, handed unchanged to UserInfoActivity.
     */
    private String path;

    private FragmentActivity activity;

    /**
     * Ids copied from whichever source filled the view; onResume, save and delete all read them.
     */
    private Long sendId;

    private Long sendUserId;

    /**
     * Card shown last; initCardVal sets it, so a view filled from a message keeps it null until
     * onResume's fetch succeeds.
     */
    private CardEntry entry;

    /**
     * Callers put a serializable cardMessage or card in the bundle; with neither,
     * onActivityCreated finishes the activity.
     */
    public static CardInfoFragment getInstance(Bundle arg){
        CardInfoFragment fragment = new CardInfoFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_card_info,container,false);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        cardModel = new CardModel(activity);
        // Callbacks are registered before any request is made, so onResume's getCard result has a
        // receiver.
        cardModel.putCallback(CardModel.GetCardCallBack.class, new MyGetCardCallBack());
        cardModel.putCallback(CardModel.SaveCardCallBack.class, new MySaveCardCallBack());
        cardModel.putCallback(CardModel.DeleteCardCallBack.class, new MyDeleteCardCallBack());

        initView();

        Bundle bundle = getArguments();
        CardMessageEntry messageEntry = (CardMessageEntry) bundle.getSerializable("cardMessage");
        CardEntry cardEntry = (CardEntry) bundle.getSerializable("card");

        // A message entry wins when both are present.
        if(messageEntry!=null){
            initMessageVal(messageEntry);
        }else if(cardEntry!=null){
            initCardVal(cardEntry);
        }else{
            activity.finish();
        }
    }

    private void initView(){
        tv_name = (TextView) getView().findViewById(R.id.tv_name);
        iv_avatar = (ImageView) getView().findViewById(R.id.iv_avatar);
        tv_company = (TextView) getView().findViewById(R.id.tv_company);
        tv_position = (TextView) getView().findViewById(R.id.tv_position);
        tv_mobile = (TextView) getView().findViewById(R.id.tv_mobile);
        ll_add_describe = (LinearLayout) getView().findViewById(R.id.ll_add_describe);
        ll_user_info = (LinearLayout) getView().findViewById(R.id.ll_user_info);
        tv_describe = (TextView)getView().findViewById(R.id.tv_describe);
        btn_save = (Button) getView().findViewById(R.id.btn_save);
        btn_delete = (Button) getView().findViewById(R.id.btn_delete);

        btn_save.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        ll_add_describe.setOnClickListener(this);
        ll_user_info.setOnClickListener(this);
    }

    /**
     * Copies the message's ids and display fields, loads the avatar only when a path exists, then
     * chooses which controls show.
     */
    private void initMessageVal(CardMessageEntry messageEntry){
        sendId = messageEntry.getSendId();
        sendUserId = messageEntry.getFromUserId();
        name = messageEntry.getName();
        path = messageEntry.getAvatarPath();

        tv_name.setText(messageEntry.getName());
        tv_company.setText(messageEntry.getCompanyName());
        tv_position.setText(messageEntry.getTitle());
        tv_mobile.setText(messageEntry.getMobile());

        if(StringUtils.isNotNull(messageEntry.getAvatarPath())){
            // The path is rewritten by replaceHeadImageUrl and prefixed with IMAGE_HOST;
            // default_head shows while loading and on error.
            String filePath = Constant.IMAGE_HOST +StringUtils.replaceHeadImageUrl(messageEntry.getAvatarPath());
            Glide.with(activity).load(filePath)
                    .placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head)
                    .into(iv_avatar);
        }

        // The viewer's own card hides every action; otherwise a status of 1 (status - 1 == 0)
        // shows delete and the description row, and any other status shows only save.
        if(LocalDataManager.LoginManager.getLoginInfo(activity).getUserId().equals(sendUserId)){
            btn_save.setVisibility(View.GONE);
            btn_delete.setVisibility(View.GONE);
            ll_add_describe.setVisibility(View.GONE);
        } else if(messageEntry.getStatus() -1 ==0){
            btn_save.setVisibility(View.GONE);
            btn_delete.setVisibility(View.VISIBLE);
            ll_add_describe.setVisibility(View.VISIBLE);
        }else{
            btn_save.setVisibility(View.VISIBLE);
            btn_delete.setVisibility(View.GONE);
            ll_add_describe.setVisibility(View.GONE);
        }
    }

    private void initCardVal(CardEntry cardEntry){
        entry = cardEntry;
        sendId = cardEntry.getSendId();
        sendUserId = cardEntry.getSendUserId();
        name = cardEntry.getName();
        path = cardEntry.getAvatarPath();

        tv_name.setText(cardEntry.getName());
        // Missing company or title fall back to string resources, unlike the message path, which
        // shows them as given.
        tv_company.setText(StringUtils.isNotNull(cardEntry.getCompanyName())?cardEntry.getCompanyName():getString(R.string.no_company));
        tv_position.setText(StringUtils.isNotNull(cardEntry.getTitle())?cardEntry.getTitle():getString(R.string.no_title));
        tv_mobile.setText(cardEntry.getMobile());

        if(StringUtils.isNotNull(cardEntry.getAvatarPath())){
            String filePath = Constant.IMAGE_HOST +StringUtils.replaceHeadImageUrl(cardEntry.getAvatarPath());
            Glide.with(activity).load(filePath)
                    .placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head)
                    .into(iv_avatar);
        }

        // Delete and the description row show only when sendStatus is 1 and sendType is 0
        // (sendType - 1 == -1); for example status 1 with type 1 falls to the else branch and
        // shows save. Status 1 is also what a successful save records.
        if(cardEntry.getSendStatus() -1 ==0 && cardEntry.getSendType() -1 ==-1){
            btn_save.setVisibility(View.GONE);
            btn_delete.setVisibility(View.VISIBLE);
            ll_add_describe.setVisibility(View.VISIBLE);
            // Shows the stored mark, or the default prompt text when none is set.
            tv_describe.setText(StringUtils.isNotNull(cardEntry.getSendMark())?cardEntry.getSendMark():"添加描述");
        }else{
            btn_save.setVisibility(View.VISIBLE);
            btn_delete.setVisibility(View.GONE);
            ll_add_describe.setVisibility(View.GONE);
        }

        // Applied after the status branch so that the viewer's own card hides save, delete and the
        // description row whatever its status.
        if(LocalDataManager.LoginManager.getLoginInfo(activity).getUserId().equals(cardEntry.getSendUserId())){
            btn_delete.setVisibility(View.GONE);
            btn_save.setVisibility(View.GONE);
            ll_add_describe.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from CardMarkEditActivity, so the card is
        // fetched again each time; a null or zero sendId is sent as "0" together with the sender
        // id.
        if(sendId!=null && sendId!=0){
            cardModel.getCard(String.valueOf(sendId),String.valueOf(sendUserId));
        }else{
            cardModel.getCard("0",String.valueOf(sendUserId));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_add_describe:
                Bundle bundle = new Bundle();
                // Passes the current entry, which is still null if no card has been loaded yet.
                bundle.putSerializable("card",entry);
                toActivity(CardMarkEditActivity.class,bundle);
                break;
            case R.id.ll_user_info:

                Bundle b = new Bundle();
                b.putInt("type", 2);
                b.putString("user_id", String.valueOf(sendUserId));
                b.putString("avatar", path);
                b.putString("userName", name);
                toActivity(UserInfoActivity.class,b);
                break;
            case R.id.btn_save:
                // Saving needs a loaded card entry for its send source; before one exists the tap
                // does nothing.
                if(entry==null){
                    break;
                }
                // The button stays disabled until MySaveCardCallBack re-enables it on failure; on
                // success it stays disabled and reads as saved.
                btn_save.setText("保存中...");
                btn_save.setEnabled(false);
                // Null ids are sent as empty strings; the second argument is always empty.
                cardModel.saveCard(sendId==null?"":String.valueOf(sendId),"",sendUserId==null?"":String.valueOf(sendUserId),entry.getSendSource());
                break;
            case R.id.btn_delete:
                // Same pattern as save: disabled until the delete callback reports a failure.
                btn_delete.setText("删除中...");
                btn_delete.setEnabled(false);
                cardModel.deleteCard(sendId,0);
                break;
        }
    }

    /**
     * Handles getCard results for both ways the view can be filled.
     */
    private class MyGetCardCallBack implements CardModel.GetCardCallBack{

        @Override
        public void onSuccess(CardEntry entry) {
            if(!activity.isFinishing()){
                Log.v("备注描述:",String.valueOf(entry.getSendMark()));
                // The fetched entry takes the sendSource held before, so the value from the
                // arguments survives each refresh; initCardVal then makes the fetched entry
                // current and lays the controls out again.
                if(CardInfoFragment.this.entry!=null){
                    entry.setSendSource(CardInfoFragment.this.entry.getSendSource());
                }
                initCardVal(entry);
            }
        }

        @Override
        public void onFailure(String message) {
            if(!activity.isFinishing()){
                toastShort(message);
            }
        }
    }

    private class MySaveCardCallBack implements CardModel.SaveCardCallBack{

        @Override
        public void whenSaveSuccess() {
            if(!activity.isFinishing()){
                btn_save.setText("已保存");
                btn_save.setBackgroundResource(R.drawable.btn_enable_false);
                // Marks the held entry as status 1 without fetching again; the controls keep their
                // layout until the next initCardVal.
                CardInfoFragment.this.entry.setSendStatus(1);
            }
        }

        @Override
        public void whenSaveFailure(String message) {
            if(!activity.isFinishing()){
                btn_save.setText("保存名片");
                btn_save.setEnabled(true);
                toastShort(message);
            }
        }
    }

    private class MyDeleteCardCallBack implements CardModel.DeleteCardCallBack{

        @Override
        public void onSuccess() {
            if(!activity.isFinishing()){
                btn_delete.setText("已删除");
                btn_delete.setBackgroundResource(R.drawable.btn_enable_false);
                // Sets status 0 on the held entry; the delete button stays disabled and shows as
                // deleted.
                CardInfoFragment.this.entry.setSendStatus(0);
            }
        }

        @Override
        public void onFailure(String message) {
            if(!activity.isFinishing()){
                btn_delete.setText("删除名片");
                btn_delete.setEnabled(true);
                toastShort(message);
            }
        }
    }
}
