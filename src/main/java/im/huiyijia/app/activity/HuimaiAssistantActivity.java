/*
 * Shows the detail page of the assistant contact. onCreate binds the views, starts a SocialModel
 * request whose success callback fills in the name, signature, introduction and contact name and
 * phone, and loads the avatar from the FriendEntry passed in as "entry". Tapping the phone number
 * offers to dial it, and tapping the bottom bar opens a private chat with that friend. A progress
 * dialog is shown before the request and closed in both the success and failure callbacks.
 */
package im.huiyijia.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.huiyijia.app.R;
import im.huiyijia.app.model.SocialModel;
import im.huiyijia.app.model.entry.FriendEntry;
import im.huiyijia.app.model.entry.HuimaiAssistantEntry;
import im.huiyijia.app.ui.SelectableRoundedImageView;
import im.huiyijia.app.util.PicassoUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HuimaiAssistantActivity extends BaseFragmentActivity {
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_position)
    TextView tv_position;
    @Bind(R.id.tv_introduce)
    TextView tv_introduce;
    @Bind(R.id.tv_contact_name)
    TextView tv_contact_name;
    @Bind(R.id.iv_head)
    SelectableRoundedImageView iv_head;

    private FriendEntry friendEntry;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huimai_assistant);
        // Binding has to follow setContentView, because the views it looks up only exist once the
        // layout has been inflated.
        ButterKnife.bind(this);
        setTitle("详细资料");
        getHuimaiAssistantInf();

        // The caller must pass a FriendEntry under "entry"; it supplies the avatar here and every
        // chat argument in sendMessage.
        friendEntry = (FriendEntry) getIntent().getExtras().get("entry");
        PicassoUtil.loadUserAvatar(this, friendEntry.getAvatarPath(), iv_head);

    }

    @OnClick(R.id.tv_phone)
    public void phone() {
        showCallDialog();
    }

    private void getHuimaiAssistantInf() {
        showPd();
        SocialModel socialModel = new SocialModel();
        socialModel.putCallback(SocialModel.OnGetHuimaiInfoCallback.class, new SocialModel.OnGetHuimaiInfoCallback() {
            @Override
            public void whenGetHuimaiInfoSuccess(HuimaiAssistantEntry entry) {
                if (entry != null) {
                    tv_name.setText(entry.getName());
                    tv_position.setText(entry.getSignature());
                    tv_introduce.setText(entry.getIntroduce());

                    // Only the first contact map is read. Each key/value pair overwrites the two
                    // texts, so when there are several pairs the texts show whichever pair the
                    // HashMap iterates last, and that order is not defined.
                    Iterator iter = ((HashMap) entry.getContact().get(0)).entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry en = (Map.Entry) iter.next();
                        Object key = en.getKey();
                        Object val = en.getValue();
                        tv_contact_name.setText(key.toString());
                        tv_phone.setText(val.toString());
                    }
                }
                // The progress dialog is closed even when entry is null, so the page is never left
                // blocked behind it.
                cancelPd();
            }

            @Override
            public void whenGetHuimaiInfoFailed() {
                cancelPd();
            }
        });
        socialModel.getHuimaiInfo();
    }

    public void showCallDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).
                setItems(new String[]{"拨号", "取消"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (which == 0) {
                                    // ACTION_DIAL opens the dialer with the number already filled
                                    // in and does not place the call; the number is whatever
                                    // tv_phone currently shows.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_phone.getText().toString()));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }
                        }).create();
        dialog.show();
    }

    @OnClick(R.id.ll_bottom)
    public void sendMessage() {
        Intent intent = new Intent(HuimaiAssistantActivity.this, PrivateChatActivity.class);
        Bundle bundle = new Bundle();
        // The chat screen receives the friend id as a string, together with fixed values: both
        // friendship flags are true and userType is 1.
        bundle.putString("userId", String.valueOf(friendEntry.getFriendId()));
        bundle.putInt("sex", friendEntry.getFriend_sex());
        bundle.putString("chatAvatarPath", friendEntry.getAvatarPath());
        bundle.putBoolean("isMyFriend", true);
        bundle.putBoolean("isHisFriend", true);
        bundle.putString("chatName", friendEntry.getFriendName());
        bundle.putInt("userType", 1);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
