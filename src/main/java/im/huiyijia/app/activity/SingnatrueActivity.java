/*
 * Lets the user edit their personal signature. onCreate wires the views, registers two UserModel
 * callbacks and asks for the locally stored user, whose signature is then written into the edit
 * box. Typing drives afterTextChanged, which keeps a character counter in sync. Tapping the save
 * row shows a progress dialog and uploads the text: success closes the screen with the back
 * animation, and failure toasts the message and hides the dialog.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.UserEntry;

public class SingnatrueActivity extends BaseFragmentActivity implements TextWatcher{
    private EditText signatrue_edit;
    private TextView signatrue_text_length;
    private UserModel newUserModel;
    /**
     * Page name shared by the onPageStart and onPageEnd calls, so Umeng analytics pairs them as
     * one page.
     */
    private final static String NAME_UMENG = "个性签名";

    private ImageView iv_delete_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signatrue);
        setTitle("我的个性签名");
        initView();
        // The save listener reads newUserModel when tapped, not now, so it can be registered
        // before the model is assigned on the next line.
        saveSignatrue();
        newUserModel= new UserModel(SingnatrueActivity.this);
        newUserModel.putCallback(UserModel.GetUserInfoCallBack.class, new MyGetUserInfoCallBack());
        newUserModel.putCallback(UserModel.UploadSignatrueCallBack.class, new MyUploadSignatrueCallBack());
        //显示签名文字
        newUserModel.getUser(UserModel.QueryType.FROM_LOCATION);
    }

    /**
     * 保存个性签名
     */
    private void saveSignatrue() {
        findViewById(R.id.tv_save).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mSignatrue=signatrue_edit.getText().toString();
                showPd();
                newUserModel.uploadSignatrue(mSignatrue);
            }
        });
    }

    private void initView() {
        signatrue_edit= (EditText) findViewById(R.id.signatrue_edit);
        signatrue_text_length= (TextView) findViewById(R.id.signatrue_text_length);
        signatrue_edit.addTextChangedListener(this);
        iv_delete_text = (ImageView) findViewById(R.id.iv_delete_text);
        iv_delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, so the counter drops to 0字 as well.
                signatrue_edit.setText("");
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Also runs when the loaded signature is set in onSuccess, so the counter reflects it; for
        // example, 12 chars shows 12字.
        signatrue_text_length.setText(signatrue_edit.getText().toString().length() + "字");
        // Only a length of exactly 64 turns the counter red; 63 or 65 leave it gray.
        if (signatrue_edit.getText().toString().length() == 64) {
            signatrue_text_length.setTextColor(getResources().getColor(R.color.red));
        } else {
            signatrue_text_length.setTextColor(getResources().getColor(R.color.gray_color));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(NAME_UMENG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(NAME_UMENG);
    }

    private class MyGetUserInfoCallBack implements UserModel.GetUserInfoCallBack {
        @Override
        public void onSuccess(UserEntry userEntry) {
            // The isFinishing checks in both callbacks skip view updates and toasts once the
            // screen is closing, since the reply may arrive after the user leaves.
            if(!SingnatrueActivity.this.isFinishing()){
                signatrue_edit.setText(userEntry.getSignatrue());
            }
        }

        @Override
        public void onFailure(String message) {
            if (!SingnatrueActivity.this.isFinishing()) {
                toastShort(message);
                cancelPd();
            }
        }
    }
    private class MyUploadSignatrueCallBack implements UserModel.UploadSignatrueCallBack {

        @Override
        public void onSuccess() {
            if(!SingnatrueActivity.this.isFinishing()) {
                // On success the screen closes and plays the back transition. A failed upload
                // keeps it open with the text intact so the user can retry.
                finish();
                baceActivityAnimal();
            }
        }

        @Override
        public void onFailure(String msg) {
            if (!SingnatrueActivity.this.isFinishing()) {
                toastShort(msg);
                cancelPd();
            }
        }
    }
}
