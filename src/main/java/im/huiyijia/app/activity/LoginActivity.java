/*
 * Handles login by phone number and SMS code, or through WeChat. After a successful app login it
 * registers synchronousReceiver and starts SynchronousService. When the service reports success,
 * hxLogin signs into the chat server, loads groups and conversations, sets the chat nickname and
 * opens either UserInfoReplenishActivity or MainActivity. Failures after the app login call
 * model.logOut. finishFlg records that navigation was reached, and onDestroy logs out when it is
 * still false. WeChat results arrive as broadcasts to mBroadcastReceiver, which passes the
 * returned code to model.doWechatLogin.
 */
package im.huiyijia.app.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.login.WeiXinHelper;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.model.entry.LoginInfoEntry;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.system.service.SynchronousService;
import im.huiyijia.app.ui.TimeButton;
import im.huiyijia.app.util.RegexValidationUtils;
import im.huiyijia.app.util.StringUtils;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {
    private EditText et_mobile,et_code;
    private Button btn_login;
    private ImageView iv_login_weixin,iv_delete;
    private TimeButton btn_send;
    private ProgressDialog mProgressDialog;
    private UserModel model;
    /**
     * Set to true only when chat login succeeds and navigation begins; while false, onDestroy logs
     * out, so leaving this screen mid-flow discards the session.
     */
    private boolean finishFlg;
    /**
     * Login result saved by MyLoginCallBack so that synchronousReceiver and the chat callbacks can
     * read it later, including user id, token and the new-user flag.
     */
    private LoginInfoEntry entry;

    private static final String NAME_UMENG = "登录";     //友盟 统计的名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canNotSwipeBack = true;
        setContentView(R.layout.activity_login);
        initView();
        model = new UserModel(this);
        // Callbacks are registered under their interface class; smsSendCode and loginNoPassword
        // report back through these two.
        model.putCallback(UserModel.SmsSendCodeCallBack.class, new MySmsSendCodeCallBack());
        model.putCallback(UserModel.LoginCallBack.class, new MyLoginCallBack());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("im.huiyijia.app.WECHAT_LOGIN_SUCCESS");
        intentFilter.addAction("im.huiyijia.app.WECHAT_LOGIN_FAILED");
        // Registered for the whole life of the screen and unregistered in onDestroy, so WeChat
        // results are received at any point while it exists.
        registerReceiver(mBroadcastReceiver, intentFilter);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("请稍等...");
        finishFlg = false;
    }

    private void initView() {
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_code = (EditText) findViewById(R.id.et_code);

        btn_login = (Button) findViewById(R.id.btn_login);
        iv_login_weixin = (ImageView) findViewById(R.id.iv_login_weixin);
        btn_send = (TimeButton) findViewById(R.id.btn_send);
        iv_delete = (ImageView) findViewById(R.id.iv_text_delete);

        // 60 * 1000 = 60000 ms, i.e. a 60-second countdown on the send button.
        btn_send.setLenght(60*1000);

        et_mobile.addTextChangedListener(new MyTextChangeListener());
        et_code.addTextChangedListener(new MyTextChangeListener());

        btn_login.setOnClickListener(this);
        iv_login_weixin.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        iv_delete.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_text_delete:
                et_mobile.getText().clear();
                break;
            case R.id.btn_send:
                String mobile = et_mobile.getText().toString();
                // If checkMobile rejects the number, this branch stops with a toast before the
                // countdown starts or any code is requested.
                if (!RegexValidationUtils.checkMobile(mobile)) {
                    toastShort("请输入正确的手机号码！");
                    break;
                }
                // Moves the cursor to the code field so the user can type the SMS code right away.
                et_mobile.clearFocus();
                et_code.requestFocus();
                btn_send.start();
                btn_send.setBackgroundColor(getResources().getColor(R.color.color_white));
                model.smsSendCode(UserModel.SmsSendType.login, mobile);
                break;
            case R.id.btn_login:
                String phone = et_mobile.getText().toString();
                String code = et_code.getText().toString();
                // Nothing is validated here; the button is only enabled by MyTextChangeListener
                // when the number passes checkMobile and the code is non-empty.
                showPdUnCancel();
                model.loginNoPassword(phone,code);
                break;
            case R.id.iv_login_weixin:
                WeiXinHelper helper = new WeiXinHelper(this);
                helper.login();
                // This dialog stays up until mBroadcastReceiver receives a WeChat result and
                // dismisses it.
                mProgressDialog.show();
                break;
        }
    }

    private class MySmsSendCodeCallBack implements UserModel.SmsSendCodeCallBack {
        @Override
        public void onSuccess() {
            if (isFinishing()) return;
        }

        @Override
        public void onFailure(String message) {
            if (isFinishing()) return;
            toastShort(message);
            // On failure the send button's text is replaced with the "get again" string from
            // resources.
            btn_send.setText(getResources().getString(R.string.str_login_get_pwd_again));
        }
    }

    private class MyLoginCallBack implements UserModel.LoginCallBack {
        @Override
        public void onSuccess(LoginInfoEntry entry) {
            if (isFinishing()) return;
            // The sync receiver is registered only after login succeeds and unregisters itself on
            // its first broadcast, so it only handles this one sync.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("im.huiyijia.app.SYNCHRONOUS_SERVICE");
            registerReceiver(synchronousReceiver, intentFilter);
            LoginActivity.this.entry = entry;
            Log.d("anqi", "appKey:" +entry.getAppKey());
            Intent intent = new Intent(LoginActivity.this,SynchronousService.class);
            // Type ALL is requested from the sync service; its outcome comes back through
            // synchronousReceiver.
            intent.putExtra("type", SynchronousService.IntentType.ALL.value());
            startService(intent);
            // The progress dialog stays open with new text, because it is only closed later by the
            // sync or chat steps.
            setPdText("同步数据中..");
        }

        @Override
        public void onFailure(String message) {
            if (isFinishing()) return;
            cancelPd();
            toastShort(message);
        }
    }

    /**
     * Signs into the chat server with the user id as the username and the token from the login
     * result as the password; UI work in the callbacks is posted with runOnUiThread.
     */
    private void hxLogin(final LoginInfoEntry entry) {
        //登录环信
        EMChatManager.getInstance().login(String.valueOf(entry.getUserId()), entry.getRongToken(), new EMCallBack() {

            @Override
            public void onSuccess() {
                // If loading groups or conversations throws, the flow stops with a toast and no
                // navigation, finishFlg stays false, and onDestroy will log out.
                try {
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelPd();
                            toastShort("聊天登录失败");
                        }
                    });
                    return;
                }
                //更新usernick
                EMChat.getInstance().setAppInited();
                // The callback is registered before getUser is called, so it is in place when the
                // result arrives.
                model.putCallback(UserModel.GetUserInfoCallBack.class,new UserModel.GetUserInfoCallBack() {
                    @Override
                    public void onSuccess(UserEntry entry) {
                        // Nickname fallback: a non-empty name wins; with no name the mobile number
                        // is used; with neither, the fixed placeholder is used. The failure path
                        // also uses the placeholder.
                        String mobile = StringUtils.isNotNull(entry.getMobile()) ? entry.getMobile() : "陌名";
                        String nickname = StringUtils.isNotNull(entry.getName()) ? entry.getName() : mobile;
                        EMChatManager.getInstance().updateCurrentUserNick(nickname);
                    }
                    @Override
                    public void onFailure(String message) {
                        EMChatManager.getInstance().updateCurrentUserNick("陌名");
                    }
                });
                model.getUser(UserModel.QueryType.FROM_LOCATION);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishFlg = true;
                        cancelPd();
                        // Reads the field saved by MyLoginCallBack, which is the same object
                        // synchronousReceiver passed in as the parameter.
                        if (LoginActivity.this.entry.getIsNew()) {
                            toActivity(UserInfoReplenishActivity.class, true);
                            toActivityAnimal();
                        }else {
                            toActivity(MainActivity.class, true);
                            toActivityAnimal();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            // A chat login error also undoes the app login through logOut, so the
                            // user has to start over.
                            model.logOut();
                            cancelPd();
                            toastShort(code + "登入聊天服务器失败" + message);
                        }
                    }
                });
            }
        });
    }

    /**
     * One class serves both fields, so editing either the number or the code re-evaluates the
     * whole form.
     */
    private class MyTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Hidden and greyed before each change; afterTextChanged and onTextChanged restore
            // them from the new contents.
            iv_delete.setVisibility(View.GONE);
            btn_login.setTextColor(getResources().getColor(R.color.text_login_uninput));
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {

            String mobile = et_mobile.getText().toString();
            String code = et_code.getText().toString();
            //设置字体颜色
            btn_login.setTextColor(getResources().getColor(R.color.color_white));
            // Login is enabled only when the number passes checkMobile and the code is non-empty;
            // for example, a valid number with an empty code leaves it disabled.
            if (RegexValidationUtils.checkMobile(mobile) && StringUtils.isNotNull(code)) {
                btn_login.setEnabled(true);
            }else {
                btn_login.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            iv_delete.setVisibility(View.VISIBLE);
            // The delete icon reflects only the mobile field; it is hidden whenever that field is
            // empty, even if the edit was in the code field.
            if (TextUtils.isEmpty(et_mobile.getText().toString())) {
                iv_delete.setVisibility(View.GONE);
            }
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The success broadcast carries the WeChat "code" extra, which is passed to
            // doWechatLogin while both progress indicators are shown.
            if (intent.getAction().equals("im.huiyijia.app.WECHAT_LOGIN_SUCCESS")) {
                String code = intent.getStringExtra("code");
                showPdUnCancel();
                mProgressDialog.setMessage("登录中...");
                mProgressDialog.show();
                model.doWechatLogin(code);
            }else if (intent.getAction().equals("im.huiyijia.app.WECHAT_LOGIN_FAILED")) {
                cancelPd();
                mProgressDialog.dismiss();
            }else {
                cancelPd();
                mProgressDialog.dismiss();
            }
        }
    };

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


    /**
     * 接收同步数据service 广播
     */
    private BroadcastReceiver synchronousReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("im.huiyijia.app.SYNCHRONOUS_SERVICE")) {
                // The receiver unregisters itself and stops the service first, so later sync
                // broadcasts are ignored.
                unregisterReceiver(synchronousReceiver);
                Intent intent1 = new Intent(LoginActivity.this,SynchronousService.class);
                stopService(intent1);
                // A broadcast without a result code defaults to FAILURE and is handled as a failed
                // sync.
                int code = intent.getIntExtra(SynchronousService.RsKey.RS_CODE.toString(), SynchronousService.RsType.FAILURE.value());
                if (code == SynchronousService.RsType.FAILURE.value()){
                    cancelPd();
                    String message = intent.getStringExtra(SynchronousService.RsKey.RS_MESSAGE.toString());
                    toastShort(message);
                    model.logOut();
                }else {
                    setPdText("稍等片刻..");
                    String appKey = entry.getAppKey();
                    hxLogin(entry);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Logs out unless navigation was reached, then stops the sync service in case it is still
        // running.
        btn_send.onDestroy();
        if (!finishFlg) {
            model.logOut();
        }
        Intent intent = new Intent(this,SynchronousService.class);
        stopService(intent);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; synchronousReceiver may never have been registered or may already have
        // removed itself, so both calls are guarded.
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(synchronousReceiver);
        } catch (Exception e) {
        }
        mProgressDialog.dismiss();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity by default; finish is called again
        // anyway.
        super.onBackPressed();
        finish();
    }
}
