/*
 * Settings screen with three on/off switches for notification, sound and vibration. Their icons
 * mirror values kept by LocalDataManager, and the screen also shows the app version and offers
 * update check, about, feedback and logout. Each switch handler sets the icon, calls the matching
 * LocalDataManager setter and then has HuiMaiHXSDKHelper re-run initOption. Logout runs
 * LocalDataManager.exit, then the chat logout, and on success starts LoginActivity. The update
 * path runs needUpdate, then startDownload, then DownloadAsyncTask, which saves the package under
 * external storage and opens the installer.
 */
package im.huiyijia.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.chat.HuiMaiHXSDKHelper;
import im.huiyijia.app.chat.video.util.AsyncTask;
import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.model.UserModel;
import im.huiyijia.app.util.DataUtils;
import im.huiyijia.app.util.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SetActivity extends BaseFragmentActivity {

    /*
        点击细化七方
        声音
        震动
        切换用户
        关于
        版本号
        反馈建议

     */

    /**
     *    开关view
     */
    @Bind(R.id.slidebutton)
    ImageView slidebutton;
    @Bind(R.id.tv_version)
    TextView tv_version;
    @Bind(R.id.iv_voice)
    ImageView iv_voice;
    @Bind(R.id.iv_vibrate)
    ImageView iv_vibrate;

    /**
     * Page name sent to MobclickAgent in both onResume and onPause, so start and end events carry
     * the same name.
     */
    private static final String UMENG_SET = "设置";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        setTitle("设置");
        // bind has to run after setContentView, because the views are looked up in that layout. It
        // also has to run before initView, which reads the bound fields.
        ButterKnife.bind(this);
        initView();
        setVersion();
    }
    /**
     * Each switch shows the open icon when its stored flag is true and the closed icon otherwise,
     * so the screen starts in step with the saved values.
     */
    private void initView(){
        if(LocalDataManager.getNeedNotification(this)){
            slidebutton.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_open));
        }else{
            slidebutton.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_close));
        }

        if(LocalDataManager.isNoticedBySound(this)){
            iv_voice.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_open));
        }else{
            iv_voice.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_close));
        }

        if(LocalDataManager.isNoticedByVibrate(this)){
            iv_vibrate.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_open));
        }else{
            iv_vibrate.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_close));
        }
    }
    private void setVersion(){
        String version = DataUtils.getAppVersionName(this);
        tv_version.setText(version);
    }



    @OnClick(R.id.slidebutton)
    public void onSlidebuttonClick(){
        // The icon is chosen from the flag as read before setNeedNotification runs, showing the
        // opposite of that earlier value. initOption is called last, after the setter has run.
        if(LocalDataManager.getNeedNotification(this)){
            slidebutton.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_close));
        }else{
            slidebutton.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_open));
        }
        LocalDataManager.setNeedNotification(this);
        HuiMaiHXSDKHelper.getInstance().initOption();
    }
    @OnClick(R.id.iv_voice)
    public void onVoiceClick(){
        // Same order as the notification switch: the icon is chosen from the old sound flag, then
        // the setter runs, then initOption.
        if(LocalDataManager.isNoticedBySound(this)){
            iv_voice.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_close));
        }else{
            iv_voice.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_open));
        }
        LocalDataManager.setNoticedBySound(this);
        HuiMaiHXSDKHelper.getInstance().initOption();
    }
    @OnClick(R.id.iv_vibrate)
    public void onVibrateClick(){
        if(LocalDataManager.isNoticedByVibrate(this)) {
            iv_vibrate.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_close));
        }else{
            iv_vibrate.setImageDrawable(getResources().getDrawable(R.drawable.ic_button_open));
        }
        LocalDataManager.setNoticedByVibrate(this);
        HuiMaiHXSDKHelper.getInstance().initOption();
    }

    @OnClick(R.id.exit)
    public void exitButtonClick(){
        // LocalDataManager.exit runs before the chat logout starts and is not reverted if that
        // logout reports an error.
        LocalDataManager.exit(this);
        hxLogout();
    }

    @OnClick(R.id.rl_version)
    public void checkUpdate(){
        UmengUpdateAgent.forceUpdate(this);
    }

    @OnClick(R.id.tv_about)
    public void toAboutActivity(){
        toActivity(AboutActivity.class);
    }

    @OnClick(R.id.tv_feedback)
    public void toFeedbackActivity(){
        toActivity(FeedbackActivity.class);
    }
    /**
     * The negative button starts the download into huiyijia/huiyijia.apk under external storage.
     * The positive button only records the current time in milliseconds through
     * setVersionUpdateTime.
     */
    public void needUpdate(final String updateUrl, final String newVersion, String updateLog){
        AlertDialog.Builder updateDialog = new AlertDialog.Builder(this);
        updateDialog.setTitle("发现新版本"+newVersion);
        updateDialog.setMessage(updateLog);
        updateDialog.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDownload(updateUrl, Environment.getExternalStorageDirectory()+"/huiyijia/huiyijia"+".apk");
            }
        });
        updateDialog.setPositiveButton("稍后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LocalDataManager.setVersionUpdateTime(SetActivity.this, System.currentTimeMillis());
            }
        });
        updateDialog.create().show();
    }
    private void hxLogout(){
        showPd();
        // The progress dialog opened by showPd is closed in both the success and the error
        // callback.
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                cancelPd();
                UserModel userModel = new UserModel(SetActivity.this);
                // On success the user model logs out and MyApplication.finishAllSingle runs before
                // LoginActivity is started with the right-slide animation.
                userModel.logOut();
                MyApplication.finishAllSingle();
                startActivity(new Intent(SetActivity.this, LoginActivity.class));
                overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                cancelPd();
                toastShort("请重新尝试！");
            }
        });

    }

    /**
     * Shows a progress dialog that touches outside it do not close, then starts DownloadAsyncTask
     * with the URL and the external-storage path. The task fills the dialog's bar and percentage
     * text.
     */
    public void startDownload(final String updateUrl,final String filePath){
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_download,null);
        Dialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window is sized and given content. AlertDialog builds its
        // window layout when first shown, so a content view set earlier would be replaced.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Width is two thirds of the screen, multiplied before dividing: a 1080 px screen gives
        // 2160 / 3 = 720 px.
        lp.width = screenWidth * 2/3;
        window.setAttributes(lp);
        window.setContentView(dialogView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        final ProgressBar progressBar = (ProgressBar)dialogView.findViewById(R.id.progressBar);
        final TextView tv_count = (TextView)dialogView.findViewById(R.id.tv_loaded);
        new DownloadAsyncTask(progressBar,tv_count).execute(updateUrl,Environment.getExternalStorageDirectory()+"/huiyijia/huiyijia"+".apk");;
    }

    /**
     * Downloads one file on a background thread, with params[0] as the URL and params[1] as the
     * file path. The result is the URL on success and null otherwise. Progress values are the byte
     * counts returned by each read.
     */
    private class DownloadAsyncTask extends AsyncTask<String,Integer,String>{
        private final ProgressBar bar;
        private final TextView tv_count;
        public DownloadAsyncTask(ProgressBar bar,TextView tv_count){
            super();
            this.bar = bar;
            this.tv_count = tv_count;
        }

        private int count = 0;
        /**
         * Stays -1 until a 200 response supplies a length. getContentLength also returns -1 when
         * the server sends no length, and then no percentage is shown.
         */
        private int max = -1;


        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection connection = null;
            InputStream in = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection)url.openConnection();
                connection.setConnectTimeout(10000);
                connection.connect();
                int code = connection.getResponseCode();
                // Any status other than 200 skips the download and falls through to return null,
                // so onPostExecute does nothing.
                if(code==200){
                    max = connection.getContentLength();
                    bar.setMax(max);
                    File file = new File(params[1]);
                    file.createNewFile();
                    in = connection.getInputStream();
                    // The whole body is collected in memory and written to the file only after the
                    // stream ends.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] b = new byte[1024*10];
                    int len=0;
                    do {
                        len = in.read(b);
                        // Each read length is published so that onProgressUpdate can add it to the
                        // running count.
                        publishProgress(len);
                        if (len != -1) {
                            out.write(b, 0, len);
                        }
                    }while(len!=-1);
                    out.close();
                    in.close();
                    byte [] data = out.toByteArray();

                    fos = new FileOutputStream(file);
                    fos.write(data);
                    fos.close();
                    return params[0];
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // This block runs on every exit path, including exceptions. closeQuietly keeps a
                // failing close from replacing the method's result.
                closeQuietly(in);
                closeQuietly(fos);
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String s) {
            // A null result means the download failed or the status was not 200, so no installer
            // is opened.
            if (s == null) {
                return;
            }
            Log.v("Fover",s);
            String path="/data/data/"+getPackageName()+"/files/"+"test.apk";
            Intent intent=new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://"+Environment.getExternalStorageDirectory()+"/huiyijia/huiyijia"+".apk"), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Adds the chunk length to the running total. The percentage uses a long product so
            // that count*100 cannot overflow int. For example, 5,120 of 20,480 bytes gives 512,000
            // / 20,480 = 25%.
            count+=values[0];
            bar.setProgress(count);
            if (max > 0) {
                tv_count.setText(count*100L/max+"%");
            }
            super.onProgressUpdate(values);
        }

        /**
         * Closes c when it is non-null and only prints an IOException, so a failed close in
         * finally does not throw that exception.
         */
        private void closeQuietly(Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(UMENG_SET);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(UMENG_SET);
    }
}
