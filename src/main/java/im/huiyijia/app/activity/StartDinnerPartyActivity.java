/*
 * Collects the details of a dinner party, creates it through PartyModel and announces it in a
 * chat. Each row opens EditTextActivity under request code 1 to 4, and onActivityResult writes the
 * returned value into the matching TextView. The fee dialog sets partyType and the date picker
 * sets startDate. startParty checks every field, asks for confirmation and submits a PartyEntry.
 * On success, sendPartyChat posts the party as JSON to toChatId, using the userEntry loaded in
 * onCreate, and the screen closes.
 */
package im.huiyijia.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import im.huiyijia.app.R;
import im.huiyijia.app.model.FriendModel;
import im.huiyijia.app.model.PartyModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.FriendEntry;
import im.huiyijia.app.model.entry.PartyEntry;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.util.DateUtils;
import im.huiyijia.app.util.StringUtils;

import java.util.Date;
import java.util.List;

public class StartDinnerPartyActivity extends BaseFragmentActivity {

    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_location)
    TextView tv_location;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_invite)
    TextView tv_invite;
    @Bind(R.id.tv_fee)
    TextView tv_fee;
    @Bind(R.id.tv_part_detail)
    TextView tv_part_detail;

    /**
     * Fee mode confirmed in the fee dialog: 1 when the host pays, 2 for AA. It stays 0 until a
     * choice is confirmed.
     */
    private int partyType;

    /**
     * Set only by the date picker. tv_time holds its display form, and startDate is the value
     * formatted into the PartyEntry.
     */
    private Date startDate;
    /**
     * Chat id from the launching intent, used as both the conversation id and the receiver in
     * sendPartyChat.
     */
    private String toChatId;
    /**
     * Stays null until the local user query answers; sendPartyChat reads it unconditionally.
     */
    private UserEntry userEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_dinner_party);
        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.start_party));
        toChatId = getIntent().getStringExtra("chat_id");
        UserModel userModel = new UserModel(this);
        userModel.putCallback(UserModel.GetUserInfoCallBack.class, new UserModel.GetUserInfoCallBack() {
            @Override
            public void onSuccess(UserEntry userEntry) {
                StartDinnerPartyActivity.this.userEntry = userEntry;
            }

            @Override
            public void onFailure(String msg) {

            }
        });
        // Local read of the current user, needed later for the chat message's sender attributes. A
        // failure is ignored and leaves userEntry null.
        userModel.getUser(UserModel.QueryType.FROM_LOCATION);
    }

    @OnClick(R.id.rl_name)
    public void partNameClick() {
        startActivity(tv_name.getText().toString(), 1);
    }

    @OnClick(R.id.rl_location)
    public void partLocationClick() {
        startActivity(tv_location.getText().toString(), 2);
    }

    @OnClick(R.id.rl_invite)
    public void partInvietClick() {
        // Invites use the overload that passes the NUM type instead of a hint and title, and share
        // request code 3 with onActivityResult.
        startActivity(EditTextActivity.Type.NUM.value(), tv_invite.getText().toString(), 3);
    }

    @OnClick(R.id.rl_detail)
    public void partDetailClick() {
        startActivity(tv_part_detail.getText().toString(), 4);
    }

    /**
     * Opens the text editor with an explicit input type; no hint or title is put in the bundle.
     */
    private void startActivity(int type, String value, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("value", value);
        toActivityForResult(EditTextActivity.class, bundle, requestCode);
    }

    /**
     * Opens the text editor with the current value and, for request codes 1 to 4, a hint and title
     * taken from the matching string. Any other code sends only the value.
     */
    private void startActivity(String value, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        switch (requestCode) {
            case 1:
                bundle.putString("hint", getString(R.string.party_name));
                bundle.putString("title", getString(R.string.party_name));
                break;
            case 2:
                bundle.putString("hint", getString(R.string.party_location));
                bundle.putString("title", getString(R.string.party_location));
                break;
            case 3:
                bundle.putString("hint", getString(R.string.invite_num));
                bundle.putString("title", getString(R.string.invite_num));
                break;
            case 4:
                bundle.putString("hint", getString(R.string.party_detail));
                bundle.putString("title", getString(R.string.party_detail));
                break;
            default:
                break;
        }
        toActivityForResult(EditTextActivity.class, bundle, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editors change nothing, and a code outside 1 to 4 is ignored. A RESULT_OK
        // reply must carry data, since its value extra is read directly.
        if (resultCode == RESULT_OK) {
            String value = data.getStringExtra("value");
            if (requestCode == 1) {
                tv_name.setText(value);
            } else if (requestCode == 2) {
                tv_location.setText(value);
            } else if (requestCode == 3) {
                tv_invite.setText(value);
            } else if (requestCode == 4) {
                tv_part_detail.setText(value);
            }
        }
    }

    @OnClick(R.id.rl_fee)
    public void showSelectFeeDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_fee, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The custom layout is set on the window after show, because the AlertDialog installs its
        // own content while being shown and would otherwise replace it.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(view);
        alertDialog.show();
        final CheckBox ckb_aa = (CheckBox) view.findViewById(R.id.ckb_aa);
        final CheckBox ckb_my_pay = (CheckBox) view.findViewById(R.id.ckb_my_pay);
        // The two rows act as a radio pair: tapping either one checks its own box and clears the
        // other.
        view.findViewById(R.id.rl_my_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ckb_aa.setChecked(false);
                ckb_my_pay.setChecked(true);
            }
        });

        view.findViewById(R.id.rl_aa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ckb_aa.setChecked(true);
                ckb_my_pay.setChecked(false);
            }
        });

        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If neither box is checked, the fee stays as it was. If both are, the my-pay
                // branch runs last, so partyType ends at 1.
                if (ckb_aa.isChecked()) {
                    tv_fee.setText("AA");
                    partyType = 2;
                }
                if (ckb_my_pay.isChecked()) {
                    tv_fee.setText("我请客");
                    partyType = 1;
                }
                alertDialog.dismiss();
            }
        });

        // Cancel closes without touching tv_fee or partyType.
        view.findViewById(R.id.ib_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.tv_time)
    public void showTimeDialog() {

        // The initial and minimum dates are both the current moment, so times before the picker
        // opens cannot be chosen.
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(new SlideDateTimeListener() {
                    @Override
                    public void onDateTimeSet(Date date) {
                        // Display text and startDate are set together here, which is what lets
                        // startParty check only tv_time.
                        tv_time.setText(DateUtils.dateToStringIncludeYear(date));
                        startDate = date;
                    }
                })
                .setInitialDate(new Date())
                .setMinDate(new Date())
                .build()
                .show();
    }

    @OnClick(R.id.tv_start_part)
    public void startParty() {
        // Fields are checked top to bottom and only the first empty one is reported. For example,
        // with the name filled and the location blank, only the location toast shows.
        if (isTextViewNull(tv_name)) {
            toastShort(getResources().getString(R.string.please_enter_party_name));
        } else if (isTextViewNull(tv_location)) {
            toastShort(getResources().getString(R.string.please_enter_party_location));
        } else if (isTextViewNull(tv_time)) {
            toastShort(getResources().getString(R.string.please_select_party_time));
        } else if (isTextViewNull(tv_invite)) {
            toastShort(getResources().getString(R.string.please_enter_party_num));
        } else if (isTextViewNull(tv_fee)) {
            toastShort(getResources().getString(R.string.please_select_fee_type));
        } else if (isTextViewNull(tv_part_detail)) {
            toastShort(getResources().getString(R.string.please_enter_party_descripe));
        } else {
            // Nothing is sent until the user confirms; cancelling the dialog keeps the form as
            // filled.
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("确定发布会一会么？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            PartyEntry partyEntry = new PartyEntry();
                            partyEntry.setPartyName(tv_name.getText().toString());
                            partyEntry.setPartyAddress(tv_location.getText().toString());
                            // The invite count must parse as an int, since Integer.valueOf throws
                            // NumberFormatException for any other text.
                            partyEntry.setPartyNum(Integer.valueOf(tv_invite.getText().toString()));
                            partyEntry.setPartyDescript(tv_part_detail.getText().toString());
                            partyEntry.setPartySTime(DateUtils.dateToString2(startDate));
                            partyEntry.setPartyPayType(partyType);
                            // Reads confId from the intent extras, which must exist;
                            // Bundle.getLong gives 0 when the key is absent.
                            partyEntry.setConfId(getIntent().getExtras().getLong("confId"));

                            PartyModel partyModel = new PartyModel();
                            partyModel.putCallback(PartyModel.OnStartPartCallback.class, new PartyModel.OnStartPartCallback() {
                                @Override
                                public void whenStartPartySuccess(PartyEntry result) {
                                    // Runs sendPartyChat before closing, so the message is built
                                    // from the created party while this activity's intent and
                                    // userEntry are still at hand.
                                    sendPartyChat(result);
                                    toastShort("发起成功");
                                    onBackPressed();
                                }

                                @Override
                                public void whenStartPartyFailed(String msg) {
                                    toastShort(msg);
                                }
                            });
                            partyModel.startParty(partyEntry);
                        }
                    })
                    .setNegativeButton("取消", null).create().show();
        }

    }

    /**
     * Treats whitespace-only text as empty: for example, "  " trims to "" and returns true.
     */
    private boolean isTextViewNull(TextView textView) {
        return textView.getText().toString().trim().equals("");
    }

    /**
     * Builds a text message announcing the party, attaches the sender's profile and the party as
     * JSON, stores it in the local conversation and sends it.
     */
    private void sendPartyChat(PartyEntry result) {
        EMConversation conversation = EMChatManager.getInstance().getConversation(toChatId);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        //默认按群聊发送，接收方是好友时改为单聊
        message.setChatType(EMMessage.ChatType.GroupChat);
        FriendModel model = new FriendModel(this);
        List<FriendEntry> friendEntries = model.getFriendListFromLocal();
        // Checks every local friend. Any id equal to toChatId switches the message to a one-to-one
        // chat; otherwise it stays a group chat.
        for (FriendEntry friendEntry : friendEntries) {
            if (friendEntry.getFriendId().toString().equals(toChatId)) {
                message.setChatType(EMMessage.ChatType.Chat);
            }
        }

        Bundle b = getIntent().getExtras();
        //设置消息body
        TextMessageBody txtBody = new TextMessageBody("发起了一个会一会");
        message.addBody(txtBody);
        //设置接收人
        message.setReceipt(toChatId);
        // Intent extras override the profile values. However, userEntry's getter is evaluated as
        // the default argument even when the extra exists, so userEntry must be loaded by now.
        message.setAttribute("nk", b.getString("nk", userEntry.getName()));
        // The avatar always comes from userEntry, rewritten by replaceLogoImageUrl; user_type
        // falls back to 0.
        message.setAttribute("ap", StringUtils.replaceLogoImageUrl(userEntry.getAvatarPath()));
        message.setAttribute("cn", b.getString("cn", userEntry.getCompanyName()));
        message.setAttribute("cp", b.getString("cp", userEntry.getTitle()));
        message.setAttribute("user_type", b.getInt("user_type", 0));

        Gson gson = new Gson();
        String res = gson.toJson(result);
        // Serializes the PartyEntry handed to whenStartPartySuccess, not the one built from the
        // form, so it carries whatever the reply filled in.
        message.setAttribute("extend_message_content", res);
        message.setAttribute("text_type", 1);

        // Adding the message to the conversation first makes it appear locally; the send outcome
        // is not acted on, since all three callbacks are empty.
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
        // Broadcast so that a registered receiver can reload the chat list with the new message.
        sendBroadcast(new Intent("im.huiyijia.app.REFRRESH_CHAT_LIST"));
    }
}
