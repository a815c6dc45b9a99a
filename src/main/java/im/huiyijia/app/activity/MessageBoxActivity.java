/*
 * Shows the message box screen: onCreate inflates the layout, fills the annotated view fields
 * through ButterKnife, sets a fixed title, and makes the new-comments row open
 * MessageBoxListActivity with a slide-left animation.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import im.huiyijia.app.R;

/**
 * Only llNewComments is used in this class; the other bound fields match ids that the layout must
 * still contain, or binding fails.
 */
public class MessageBoxActivity extends BaseFragmentActivity {
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.rl_edit)
    RelativeLayout rlEdit;
    @Bind(R.id.tv_back)
    TextView tvBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_edit)
    ImageView ivEdit;
    @Bind(R.id.iv_unread)
    ImageView ivUnread;
    @Bind(R.id.tv_edit)
    TextView tvEdit;
    @Bind(R.id.iv_scan)
    ImageView ivScan;
    @Bind(R.id.tv_count_download)
    TextView tvCountDownload;
    @Bind(R.id.rl_right)
    RelativeLayout rlRight;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.bt_finished)
    Button btFinished;
    @Bind(R.id.iv_scan_sign_in)
    ImageView ivScanSignIn;
    @Bind(R.id.top)
    LinearLayout top;
    @Bind(R.id.ll_new_comments)
    LinearLayout llNewComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_box);
        // Binding has to come after setContentView, because the lookups search the view tree that
        // call builds; if it runs earlier, every lookup fails.
        ButterKnife.bind(this);
        setTitle("消息盒子");
        llNewComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toActivity comes from BaseFragmentActivity, and the call after it overrides the
                // default transition for the screen just started.
                toActivity(MessageBoxListActivity.class);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }
}
