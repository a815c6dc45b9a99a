/*
 * Two-tab detail screen for one DataEntry, taken from MyApplication.DataMapEntries by the "dataId"
 * extra, with a detail fragment and a comment fragment in the pager. The second tab label shows
 * the entry's comment count, which reloadCommentCount refreshes from the same map. A badge on
 * rl_right shows how many downloads DataManager reports as unfinished, and a tap on it opens
 * MyDataActivity. A receiver for DownloadService progress, completion and error broadcasts passes
 * events for this entry to the detail fragment. It recounts the badge on completion, is registered
 * by registerBroadcaseReceive and is removed in onDestroy.
 */
package im.huiyijia.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.MyFragmentPageAadpter;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.fragment.DataCommentFragment;
import im.huiyijia.app.fragment.DataDetailFragment;
import im.huiyijia.app.manage.DataManager;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.system.service.DownloadService;

/**
 * * 资料下载详情
 */

public class DataDetailActivity extends BaseTabActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private DataEntry mEntry;
    private long dataId;
    @Bind(R.id.tv_count_download)
    TextView tv_count_download;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    private DataDetailFragment mDataDetailFragment;
    private DataCommentFragment mDataCommentFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rl_right.setVisibility(View.VISIBLE);
        Bundle args = getIntent().getExtras();
        if (args == null) {
            toastShort(getString(R.string.message_bundle_isnull));
            this.finish();
            return;
        }
        // A dataId of 0 is the default when the key is absent.
        dataId = args.getLong("dataId", 0);
        if (dataId == 0) {
            toastShort(getString(R.string.message_bundle_isnull));
            this.finish();
        }
        if (!MyApplication.DataMapEntries.containsKey(dataId)) {
            toastShort(getString(R.string.message_bundle_isnull));
            this.finish();
        }
        mEntry = MyApplication.DataMapEntries.get(dataId);
        // The generic second-tab label set here is replaced just below by one that includes the
        // count.
        setTabText();
        configViewPager();
        if (mEntry != null) {
            rb_second.setText("评论" + "(" + mEntry.getStateCommentCount() + ")");
        } else {
            // With no entry, the label shows a count of zero.
            rb_second.setText("评论" + "(" + 0 + ")");
        }
        setTitle("资料详情");
        initDownloadCount();
    }


    /**
     * 设置顶部Tab文字
     */
    public void setTabText() {
        rb_first.setText(getResources().getString(R.string.detail));
        rb_second.setText(getResources().getString(R.string.umeng_socialize_comment));
    }

    public void configViewPager() {
        mDataDetailFragment = DataDetailFragment.getInstance(mEntry);
        mDataCommentFragment = DataCommentFragment.getInstance(mEntry);
        // The order of the adds sets the tab order: details first, then comments.
        fragments.add(mDataDetailFragment);
        fragments.add(mDataCommentFragment);
        vp_tab.setAdapter(new MyFragmentPageAadpter(getSupportFragmentManager(), fragments));
    }

    public void initDownloadCount() {
        DataManager dataManager = new DataManager(this);
        int unCompeleteCount = dataManager.getUnDownloadCompeleteCount();
        // The badge is hidden when there are no unfinished downloads.
        if (unCompeleteCount > 0) {
            tv_count_download.setVisibility(View.VISIBLE);
            tv_count_download.setText(String.valueOf(unCompeleteCount));
        } else {
            tv_count_download.setVisibility(View.GONE);
        }
    }

    public void addDownloadCount() {
        DataManager dataManager = new DataManager(this);
        // Always shows the badge with one more than DataManager's current unfinished count, e.g. 2
        // becomes "3".
        int unCompeleteCount = dataManager.getUnDownloadCompeleteCount();
        tv_count_download.setVisibility(View.VISIBLE);
        tv_count_download.setText(String.valueOf(unCompeleteCount + 1));
    }


    @OnClick(R.id.rl_right)
    public void rlRightClick() {
        Intent intent = new Intent(this, MyDataActivity.class);
        startActivity(intent);
        toActivityAnimal();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under "entry" and "dataId", but onCreate here reads dataId from the intent extras,
        // not from savedInstanceState.
        outState.putSerializable("entry", mEntry);
        outState.putLong("dataId", dataId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session and page tracking; each call is paired with its counterpart in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Any exception is swallowed, so this also runs when the receiver was never registered,
        // which makes unregisterReceiver throw.
        unRegisterBroadcaseReceive();
        super.onDestroy();
    }


    private BroadcastReceiver processReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DataEntry dataEntry = (DataEntry) intent.getSerializableExtra("data_entry");
            Log.d("BroadcastReceiver", "dataId：" + dataId + ";entry:" + dataEntry.getId());
            // Only broadcasts about the entry shown here are handled; dataId is boxed to a Long
            // for the equals check.
            if (dataEntry.getId().equals(dataId)) {
                mDataDetailFragment.updateProcess(intent);
                // Progress and error events only update the fragment; the badge is recounted only
                // on completion.
                if (intent.getAction().equals(DownloadService.ACTION_DOWNLOAD_COMPELETE)) {
                    initDownloadCount();
                }
            }
        }
    };


    public void registerBroadcaseReceive() {
        // A registration failure is ignored, and the screen then simply gets no download updates.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadService.PROGRESS_UPDATE_ACTION);
            filter.addAction(DownloadService.ACTION_DOWNLOAD_COMPELETE);
            filter.addAction(DownloadService.ACTION_DOWNLOAD_ERROR);
            registerReceiver(processReceiver, filter);
        } catch (Exception ex) {
        }

    }

    public void unRegisterBroadcaseReceive() {
        try {
            unregisterReceiver(processReceiver);
        } catch (Exception ex) {
        }
    }

    public void reloadCommentCount() {
        // Reads the shared map entry, so it picks up the increment made by
        // DataCommentPublishActivity.
        rb_second.setText("评论" + "(" + MyApplication.DataMapEntries.get(dataId).getStateCommentCount() + ")");
    }
}
