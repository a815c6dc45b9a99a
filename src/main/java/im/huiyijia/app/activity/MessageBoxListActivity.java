/*
 * Opens the list screen reached from the message box: onCreate inflates the list layout, binds the
 * header views and the notice ListView, and sets the title from a string resource.
 */
package im.huiyijia.app.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import im.huiyijia.app.R;

/**
 * Its fields and layout ids are the same as MessageBoxActivity's, except that a ListView stands in
 * for the new-comments row.
 */
public class MessageBoxListActivity extends BaseFragmentActivity {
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
    @Bind(R.id.lv_message_notice)
    ListView lvMessageNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_box_list);
        ButterKnife.bind(this);
        // The title is read from resources, so it follows the device locale, unlike the literal
        // title in MessageBoxActivity.
        setTitle(getResources().getString(R.string.has_new_comments));
    }
}
