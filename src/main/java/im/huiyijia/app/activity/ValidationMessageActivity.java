/*
 * Lets the user edit a greeting and send it as a friend request. onCreate reads the source, type
 * and number ids from the intent extras, fills in a greeting from the locally stored user and
 * opens the soft keyboard. Tapping send disables the button and passes the ids and text to
 * SocialModel, which answers through the three callback methods. Success and error close the
 * screen; failure turns the button back on for a retry. Umeng page tracking brackets each visible
 * period in onResume and onPause.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.model.SocialModel;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.util.StringUtils;
import im.huiyijia.app.util.WindowUtils;

public class ValidationMessageActivity extends BaseFragmentActivity implements SocialModel.OnAddFriendCallback {

    private static final String NAME_UMENG = "验证消息";

    /**
     * -1 means the intent carried no extras; when a bundle exists but a key is missing, Bundle
     * getters yield 0 instead.
     */
    private int mSourse = -1;
    private int mTypeId = -1;
    private long mNumId = -1;

    @Bind(R.id.edt_greeting)
    EditText edt_greeting;

    @Bind(R.id.tv_send_validation)
    TextView tv_send_validation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validation_message);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mSourse = bundle.getInt("sourse");
            mTypeId = bundle.getInt("typeId");
            mNumId = bundle.getLong("numId");
        }
        // findViews fetches the same two views again after ButterKnife.bind and attaches the send
        // listener, so it runs before the greeting is filled.
        findViews();
        UserEntry user = new UserModel(this).getLocalUser();

        // With a company name the text reads prefix + company + "的" + title + name; without one,
        // the company part is dropped.
        if (StringUtils.isNotNull(user.getCompanyName())) {
            edt_greeting.setText("你好，我是" + user.getCompanyName()
                    + "的"
                    + user.getTitle() + user.getName());
        } else {
            edt_greeting.setText("你好，我是" + user.getTitle() + user.getName());
        }
        // Index 5 is the length of the five-character prefix "你好，我是", so the selection covers only
        // the self-introduction and typing replaces just that part.
        edt_greeting.setSelection(5, edt_greeting.getText().toString().length());
        WindowUtils.openInputSoft(this);
    }

    @OnClick(R.id.iv_clear)
    public void clear() {
        edt_greeting.setText("");
    }

    private void findViews() {
        setTitle(NAME_UMENG);
        edt_greeting = (EditText) findViewById(R.id.edt_greeting);
        tv_send_validation = (TextView) findViewById(R.id.tv_send_validation);
        tv_send_validation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the button blocks duplicate requests; only whenAddFriendFailed enables
                // it again, since the other outcomes close the screen.
                tv_send_validation.setClickable(false);
                SocialModel model = new SocialModel();
                // The callback must be registered before addFriend so the result reaches this
                // activity.
                model.putCallback(SocialModel.OnAddFriendCallback.class, ValidationMessageActivity.this);
                model.addFriend(mSourse, mTypeId, mNumId, edt_greeting.getText().toString());
            }
        });
    }

    @Override
    public void whenAddFriendSuccess() {
        toastShort("已发送");
        finish();
    }

    @Override
    public void whenAddFriendFailed() {
        tv_send_validation.setClickable(true);
        toastShort("发送失败, 请稍后再试");
    }

    @Override
    public void whenAddFriendError(String code) {
        // The code is trimmed and parsed. 2 (request already sent) and 3 (already friends) each
        // show a toast before closing; any other code closes without a message.
        if (Integer.valueOf(code.trim()) == 2) {
            toastShort("添加好友请求已发送");
            finish();
        } else if (Integer.valueOf(code.trim()) == 3) {
            toastShort("你们已经是好友");
            finish();
        } else {
            finish();
        }
        // Runs after finish in every branch, so each error outcome leaves with the slide-right
        // animation.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period counts as one page view.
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
