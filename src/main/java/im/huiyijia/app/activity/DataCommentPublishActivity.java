/*
 * Lets the user write a comment on the DataEntry passed as "dataEntry" and posts it through
 * DataModel.comment. On success it raises the comment count of the matching entry in
 * MyApplication.DataMapEntries by one. It then returns the new CommentEntry under "CommentEntry"
 * with RESULT_OK, which DataCommentListActivity puts at the top of its list. The send button is
 * disabled while a post is pending and re-enabled on every outcome.
 */
package im.huiyijia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.DataModel;
import im.huiyijia.app.model.entry.CommentEntry;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.util.LG;

public class DataCommentPublishActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Bind(R.id.tv_top_back)
    TextView tvTopBack;
    @Bind(R.id.tv_top_title)
    TextView tvTopTitle;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.ll_top_layout)
    LinearLayout llTopLayout;
    @Bind(R.id.et_input_comment)
    EditText etInputComment;
    private DataEntry mDataEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_comment_publish_layout);
        ButterKnife.bind(this);
        tvTopBack.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        // Supplies the id for both the request and the map lookup in the success callback.
        mDataEntry = (DataEntry) getIntent().getSerializableExtra("dataEntry");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top_back:
                this.finish();
                break;
            case R.id.tv_send:
                final String str_comment = etInputComment.getText().toString().trim();
                // Disabled before validation so repeated taps cannot post twice; each exit path
                // below enables it again.
                tvSend.setEnabled(false);
                // Because of the trim above, input made only of whitespace counts as empty.
                if (TextUtils.isEmpty(str_comment)) {
                    toastShort("填写评论内容");
                    tvSend.setEnabled(true);
                    return;
                }
                DataModel dataModel = new DataModel(this);
                dataModel.putCallback(DataModel.OnCommentCallBack.class, new DataModel.OnCommentCallBack() {
                    @Override
                    public void success(CommentEntry newCommentEntry) {
                        // Increments the count stored on the shared map entry, e.g. 4 becomes 5;
                        // DataDetailActivity.reloadCommentCount reads that same value.
                        int st_CommentCount = MyApplication.DataMapEntries.get(mDataEntry.getId()).getStateCommentCount();
                        LG.e(DataCommentPublishActivity.class, "评论之前", st_CommentCount + "==1111");
                        MyApplication.DataMapEntries.get(mDataEntry.getId()).setStateCommentCount(st_CommentCount + 1);
                        LG.e(DataCommentPublishActivity.class, "评论之后", MyApplication.DataMapEntries.get(mDataEntry.getId()).getStateCommentCount() + "==2222");
                        DataCommentPublishActivity.this.toastShort("评论成功");
                        tvSend.setEnabled(true);
                        cancelPd();
                        Intent resultIntent = new Intent();
                        // The key "CommentEntry" must match the one read in
                        // DataCommentListActivity.onActivityResult.
                        resultIntent.putExtra("CommentEntry", newCommentEntry);
                        DataCommentPublishActivity.this.setResult(RESULT_OK, resultIntent);
                        DataCommentPublishActivity.this.finish();
                    }

                    @Override
                    public void failed(String message) {
                        // On failure the screen stays open with the text kept, so the user can
                        // send again.
                        tvSend.setEnabled(true);
                        cancelPd();
                        DataCommentPublishActivity.this.toastShort(message);
                    }
                });
                // The callback is registered before the request is sent, so the response always
                // has a handler.
                dataModel.comment(1, mDataEntry.getId(), null, str_comment);
                break;
        }
    }
}
