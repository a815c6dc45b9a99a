/*
 * Lets the user send their own business card, with an editable message, to the user whose id
 * arrives in the "user_id" extra. onCreate binds views, then initViews fills the card preview from
 * the locally stored user and pre-fills a greeting. sendCard disables the button, registers a
 * CardModel callback, then starts the send. Success closes the screen, and failure re-enables the
 * button for another try.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.CardModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.util.StringUtils;

public class SendCardActivity extends BaseFragmentActivity {

    @Bind(R.id.edt_message)
    EditText edt_message;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.iv_avatar)
    ImageView iv_avatar;
    @Bind(R.id.tv_company)
    TextView tv_company;
    @Bind(R.id.tv_position)
    TextView tv_position;
    @Bind(R.id.tv_mobile)
    TextView tv_mobile;
    @Bind(R.id.btn_send_card)
    Button btn_send_card;

    /**
     * Recipient id read once in onCreate and passed to CardModel.sendCard.
     */
    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_card);
        // Must run before initViews; the @Bind fields stay null until binding.
        ButterKnife.bind(this);
        setTitle("发送名片");
        // Assumes the Intent carries extras; a missing "user_id" key gives 0.
        userId = getIntent().getExtras().getLong("user_id");
        initViews();
    }

    private void initViews() {
        UserModel userModel = new UserModel(this);
        UserEntry userEntry = userModel.getLocalUser();
        tv_name.setText(userEntry.getName());
        String company = userEntry.getCompanyName();
        // Each empty card field shows a fallback string resource instead of blank text.
        if (StringUtils.isNotNull(company)) {
            tv_company.setText(company);
        } else {
            tv_company.setText(getResources().getText(R.string.no_company));
        }
        String position = userEntry.getTitle();
        if (StringUtils.isNotNull(position)) {
            tv_position.setText(position);
        } else {
            tv_position.setText(getResources().getText(R.string.no_title));
        }
        String phone = userEntry.getTel();
        if (StringUtils.isNotNull(phone)) {
            tv_mobile.setText(phone);
        } else {
            tv_mobile.setText(getResources().getText(R.string.no_phone));
        }
        // Without an avatar path, the image view keeps whatever the layout sets. With one, Glide
        // shows default_head while loading and on error.
        if (userEntry.getAvatarPath() != null) {
            String avatarPath = Constant.IMAGE_HOST
                    + StringUtils.replaceHeadImageUrl(userEntry.getAvatarPath());

            Glide.with(this).load(avatarPath).placeholder(R.drawable.default_head)
                    .error(R.drawable.default_head).into(iv_avatar);
        }

        // Builds the greeting from company, title and name. For company A, title B and name C it
        // reads "你好，这是我的名片，我是A的BC". A null title contributes nothing.
        if (StringUtils.isNotNull(userEntry.getCompanyName())) {
            edt_message.setText("你好，这是我的名片，我是" + userEntry.getCompanyName() + "的" +
                    (position != null ? position : "") + userEntry.getName());
        } else {
            edt_message.setText("你好，这是我的名片，我是" + (position != null ? position : "") + userEntry.getName());
        }
    }

    @OnClick(R.id.btn_send_card)
    public void sendCard() {
        // Blocks repeat sends while the request runs; only the failure callback turns the button
        // back on.
        btn_send_card.setClickable(false);
        btn_send_card.setText("名片发送中...");
        CardModel cardModel = new CardModel(this);
        // The callback is registered before sendCard is called, so the result has a receiver.
        cardModel.putCallback(CardModel.SendCardCallback.class, new CardModel.SendCardCallback() {
            @Override
            public void whenSendCardSuccess() {
                toastShort("发送成功");
                finish();
                baceActivityAnimal();
            }

            @Override
            public void whenSendCardFailed() {
                // Restores the original label and clickability so the user can retry.
                btn_send_card.setClickable(true);
                btn_send_card.setText("发送名片");
                toastShort("发送失败，请重试");
            }
        });
        // Sends whatever the field holds now, which may be the edited greeting or an empty string
        // after clearEdit.
        cardModel.sendCard(userId, edt_message.getText().toString());
    }

    @OnClick(R.id.iv_delete)
    public void clearEdit() {
        edt_message.setText("");
    }

}
