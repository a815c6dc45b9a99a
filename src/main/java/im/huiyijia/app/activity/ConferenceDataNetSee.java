package im.huiyijia.app.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import im.huiyijia.app.R;

/**
 * Shows a notice that the conference materials can be viewed in the web version, with the web
 * address in the text drawn in the default blue.
 */
public class ConferenceDataNetSee extends BaseFragmentActivity {
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_net_see);
        textView = (TextView) findViewById(R.id.tv_net_notice);
        setTitle("");
        String str = "用电脑输入网址confs.example,登录会议家网页版即可查看相关资料";
        SpannableString ss = new SpannableString(str);
        // The span runs from index 7 up to 20 (end excluded), which covers the 13-character
        // address that follows the first seven characters. Changing the text means recomputing
        // both indices.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_default_blue)), 7, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }
}
