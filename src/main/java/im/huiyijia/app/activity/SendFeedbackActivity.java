/*
 * Lets the user write feedback of at most 255 characters and submit it through FeedbackModel.
 * onCreate fills the note from the "feedback" intent extra and adds a watcher that keeps the
 * remaining-character label current. sendFeedback checks the text and, on success, closes both
 * FeedbackActivity and this screen.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.FeedbackModel;

public class SendFeedbackActivity extends BaseFragmentActivity {

    private static final String NAME_UMENG = "提交意见反馈";
    @Bind(R.id.edt_note)
    EditText edt_note;
    @Bind(R.id.tv_text_number)
    TextView tv_text_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_feedback);
        setTitle("提交意见");
        ButterKnife.bind(this);
        // Places the cursor after the prefilled text and starts the label at 255 minus its length:
        // a 20-character note shows 235.
        String tempContent = getIntent().getStringExtra("feedback");
        if (!TextUtils.isEmpty(tempContent)){
            edt_note.setText(tempContent);
            edt_note.setSelection(tempContent.length());
            tv_text_number.setText(getCountString(255-tempContent.length()));
        }else{
            tv_text_number.setText(getCountString(255));
        }

        edt_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text over 255 characters is not cut; the label stays at 0 and sendFeedback
                // rejects the note.
                if(s.toString().length() <=255){
                    tv_text_number.setText(getCountString(255 - s.toString().length()));
                }else{
                    tv_text_number.setText(getCountString(0));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.tv_send_feedback)
    public void sendFeedback() {
        String feedbackNote = edt_note.getText().toString();
        // Blank or whitespace-only notes are rejected, but a valid note is sent untrimmed; the two
        // else branches give a separate message for each failure.
        if(feedbackNote.trim().length()>0 && feedbackNote.length() <=255){
            FeedbackModel model = new FeedbackModel();
            model.putCallback(FeedbackModel.OnFeedbackCallback.class, new FeedbackModel.OnFeedbackCallback() {
                @Override
                public void whenFeedbackSuccess() {
                    Toast.makeText(SendFeedbackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();

                    // Also finishes the FeedbackActivity instance tracked by the application, so
                    // both screens close together.
                    MyApplication.finishSingle(FeedbackActivity.class.getName());
                    finish();
                }

                @Override
                public void whenFeedbackFailed() {
                    Toast.makeText(SendFeedbackActivity.this, "反馈失败", Toast.LENGTH_LONG).show();
                }
            });
            //发送反馈Model
            model.sendFeedback(feedbackNote);
        }else if(feedbackNote.trim().length()==0){
            toastShort("请输入内容");
        }else if(feedbackNote.length()>255){
            toastShort("输入内容过长，请重新输入");
        }
    }

    /**
     * Builds the label text for the given number of characters still allowed.
     */
    public String getCountString(int num){
        return "还可输入"+num+"个字";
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
}
