/*
 * Shows the comments for one data entry in a scroll-paged list and lets the user post a new one.
 * onCreateView binds the views, attaches the adapter to the shared mCommentEntries list and
 * requests the first page. Scrolling to the bottom requests the next page, using the lastId from
 * the previous reply. isLoading and isCompelete keep requests from overlapping and stop paging
 * once a short or empty page arrives. A posted comment is inserted at the top of the same list,
 * and the cached comment count for the entry is increased.
 */
package im.huiyijia.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.DataDetailActivity;
import im.huiyijia.app.adapter.CommentAdapter;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.DataModel;
import im.huiyijia.app.model.entry.CommentEntry;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.model.entry.gson.CommentList;
import im.huiyijia.app.ui.chat.PasteEditText;
import im.huiyijia.app.util.StringUtils;
import im.huiyijia.app.util.WindowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list for one data entry.
 */
public class DataCommentFragment extends Fragment {

    @Bind(R.id.et_sendmessage)
    PasteEditText et_sendmessage;
    @Bind(R.id.recycler_view)
    ListView recycler_view;
    @Bind(R.id.tv_no_comment)
    TextView tv_no_comment;
    private DataEntry mDataEntry;
    private CommentAdapter mCommentAdapter;
    /**
     * The adapter shares this list, so adding to it and then calling notifyDataSetChanged is how
     * new comments appear.
     */
    private List<CommentEntry> mCommentEntries = new ArrayList<>();
    private boolean isLoading = false;
    private boolean isCompelete = false;
    private String lastId;

    public static DataCommentFragment getInstance(DataEntry dataEntry) {
        DataCommentFragment dataCommentFragment = new DataCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataEntry", dataEntry);
        dataCommentFragment.setArguments(bundle);
        return dataCommentFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataEntry = (DataEntry) this.getArguments().getSerializable("dataEntry");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_data_comment, container, false);
        // Binding must come before configView, which uses recycler_view, and before
        // getCommentList, whose callbacks touch the bound views.
        ButterKnife.bind(this, view);
        configView();
        getCommentList();
        return view;
    }

    private void configView() {
        mCommentAdapter = new CommentAdapter(getActivity(), mCommentEntries);
        recycler_view.setAdapter(mCommentAdapter);

        recycler_view
                .setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
                        // Fetches the next page only when scrolling stops on the last row, a
                        // request is not already running, and the last page has not been reached.
                        if (view.getLastVisiblePosition() == view.getCount() - 1
                                && scrollState == SCROLL_STATE_IDLE
                                && !isCompelete && !isLoading) {
                            getCommentList();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                    }
                });
    }

    @OnClick(R.id.btn_send)
    public void sendComment() {
        String content = et_sendmessage.getText().toString();
        // Blank input is ignored. The host must be a DataDetailActivity, because the cast here
        // throws for any other activity.
        if (StringUtils.isNotNull(content)) {
            DataModel dataModel = new DataModel(getActivity());
            final DataDetailActivity activity = (DataDetailActivity) getActivity();
            activity.showPd();
            dataModel.putCallback(DataModel.OnCommentCallBack.class, new DataModel.OnCommentCallBack() {
                @Override
                public void success(CommentEntry commentEntry) {
                    et_sendmessage.setText("");
                    // Increments the cached count for this entry, for example 4 to 5, then asks
                    // the activity to show the new value; it needs the entry to be present in
                    // DataMapEntries.
                    int count = MyApplication.DataMapEntries.get(mDataEntry.getId()).getStateCommentCount();
                    MyApplication.DataMapEntries.get(mDataEntry.getId()).setStateCommentCount(count + 1);
                    activity.reloadCommentCount();
                    activity.toastShort("评论成功");
                    activity.cancelPd();
                    // The new comment goes in at index 0, so it shows at the top of the
                    // newest-first list without a reload.
                    mCommentEntries.add(0, commentEntry);
                    mCommentAdapter.notifyDataSetChanged();
                    if (tv_no_comment.getVisibility() == View.VISIBLE) {
                        tv_no_comment.setVisibility(View.GONE);
                    }
                }

                @Override
                public void failed(String message) {
                    activity.cancelPd();
                    activity.toastShort(message);
                }
            });
            dataModel.comment(1, mDataEntry.getId(), null, content);
            // The keyboard closes as soon as the request is sent, before the reply arrives.
            WindowUtils.closeInputSoft(getActivity(), et_sendmessage);
        }
    }

    private void getCommentList() {
        // isLoading is set before the request so the scroll listener cannot start a duplicate
        // request.
        isLoading = true;
        DataModel dataModel = new DataModel(getActivity());
        dataModel.putCallback(DataModel.OnGetDataCommentCallBack.class, new DataModel.OnGetDataCommentCallBack() {
            @Override
            public void success(CommentList commentList) {
                isLoading = false;
                if (commentList != null) {
                    // A null reply changes neither lastId nor the completion flag, so the same
                    // page can be requested again.
                    lastId = commentList.getLastId();
                    List<CommentEntry> commentEntries = commentList.getCommentEntryList();
                    if (commentEntries.size() > 0) {
                        mCommentEntries.addAll(commentEntries);
                        mCommentAdapter.notifyDataSetChanged();
                        // A page shorter than 10 entries, for example 7, is treated as the last
                        // one. An empty page also ends paging.
                        if (commentEntries.size() < 10) {
                            isCompelete = true;
                        }
                    } else {
                        isCompelete = true;
                    }
                }
                // The empty-state text is shown only when no comments have been collected at all.
                if (mCommentEntries.size() == 0) {
                    tv_no_comment.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(String message) {
                // Clearing isLoading on failure lets the next scroll to the bottom retry the same
                // page.
                isLoading = false;
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dataModel.getCommentList(mDataEntry.getId(), lastId);
    }
}
