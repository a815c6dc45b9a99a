/*
 * Shows the paged comment list for one data entry, found in MyApplication.DataMapEntries by the
 * "dataId" extra, and loads the next page when the list stops scrolling with its last row visible.
 * getCommentList sends the current lastId cursor through DataModel, and its callback appends the
 * page, moves the cursor on and marks the list complete once a page has fewer than 10 items. The
 * comment button opens DataCommentPublishActivity with request code 100, and onActivityResult puts
 * the returned entry at the top. isLoading and isCompelete are shared by the scroll listener and
 * the callback, so only one request is in flight and loading stops after the last page.
 */
package im.huiyijia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.CommentAdapter;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.DataModel;
import im.huiyijia.app.model.entry.CommentEntry;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.model.entry.gson.CommentList;

import java.util.ArrayList;
import java.util.List;

public class DataCommentListActivity extends BaseFragmentActivity {

    @Bind(R.id.lv_comment_list)
    ListView lv_comment_list;
    @Bind(R.id.tv_no_comment)
    TextView tvNoComment;
    @Bind(R.id.tv_comment)
    TextView tvComment;
    /**
     * Backing list shared by reference with mCommentAdapter; every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<CommentEntry> mCommentEntries = new ArrayList<>();
    private CommentAdapter mCommentAdapter;
    private DataEntry mDataEntry;
    private long dataId;
    /**
     * Paging cursor taken from the last response; it is null for the first request.
     */
    private String lastId;
    private boolean isLoading = false;
    /**
     * Once set, it blocks every further scroll-triggered load for the life of this activity.
     */
    private boolean isCompelete = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_comment_list);
        ButterKnife.bind(this);
        Bundle args = getIntent().getExtras();
        // Three guards: no extras, a dataId of 0 (the default when the key is absent), or an id
        // missing from the shared map. Each one finishes the activity and returns before any view
        // is configured.
        if (args == null) {
            toastShort(getString(R.string.message_bundle_isnull));
            this.finish();
            return;
        }
        dataId = args.getLong("dataId", 0);
        if (dataId == 0) {
            toastShort(getString(R.string.message_bundle_isnull));
            this.finish();
            return;
        }
        if (!MyApplication.DataMapEntries.containsKey(dataId)) {
            toastShort(getString(R.string.message_bundle_isnull));
            this.finish();
            return;
        }
        mDataEntry = MyApplication.DataMapEntries.get(dataId);
        setTitle("评论");
        configView();
        // configView must run first because the load callback uses mCommentAdapter.
        getCommentList();
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent= new Intent(DataCommentListActivity.this,DataCommentPublishActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("dataEntry",mDataEntry);
                intent.putExtras(bundle);
                // Request code 100 is the case handled in onActivityResult.
                startActivityForResult(intent,100);
            }
        });
    }

    private void configView() {
        mCommentAdapter = new CommentAdapter(this, mCommentEntries);
        lv_comment_list.setAdapter(mCommentAdapter);
        lv_comment_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when scrolling settles with the final row visible; e.g. with 10 rows
                // loaded, a last visible position of 9 equals count - 1.
                if (view.getLastVisiblePosition() == view.getCount() - 1 && scrollState == SCROLL_STATE_IDLE) {
                    if (!isCompelete) {
                        if (!isLoading) {
                            getCommentList();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }


    /**
     * 获得评论List
     */
    public void getCommentList() {
        // Set before the request so that a scroll during the request does not start a duplicate.
        isLoading = true;
        DataModel dataModel = new DataModel(this);
        dataModel.putCallback(DataModel.OnGetDataCommentCallBack.class, new DataModel.OnGetDataCommentCallBack() {
            @Override
            public void success(CommentList commentList) {
                isLoading = false;
                if (commentList != null) {
                    lastId = commentList.getLastId();
                    List<CommentEntry> commentEntries = commentList.getCommentEntryList();
                    // Pages hold at most 10 items: e.g. 7 returned are appended and end paging,
                    // while 10 returned allow another request. An empty page ends paging and adds
                    // nothing.
                    if (commentEntries.size() > 0) {
                        mCommentEntries.addAll(commentEntries);
                        mCommentAdapter.notifyDataSetChanged();
                        if (commentEntries.size() < 10) {
                            isCompelete = true;
                        }
                    } else {
                        isCompelete = true;
                    }
                }
                // The empty label appears only when nothing has been loaded at all, including
                // after a null result.
                if (mCommentEntries.size() == 0) {
                    tvNoComment.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(String message) {
                // Only the flag is cleared, and lastId is unchanged, so the next qualifying scroll
                // asks for the same page again.
                isLoading = false;
            }
        });
        dataModel.getCommentList(dataId, lastId);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    CommentEntry entry = (CommentEntry) data.getSerializableExtra("CommentEntry");
                    // The new comment is inserted at the top locally instead of being re-fetched,
                    // and lastId is left as it was.
                    mCommentEntries.add(0,entry);
                    mCommentAdapter.notifyDataSetChanged();
                    tvNoComment.setVisibility(View.GONE);
                    // Passes RESULT_OK on to this screen's caller so it knows a comment was added.
                    setResult(RESULT_OK);
                    break;
            }

        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

}
