/*
 * Shows the user's downloads in two tabs, in progress and finished, each backed by a fragment held
 * in a field. A broadcast receiver registered in onResume passes progress, completion and error
 * events from DownloadService on to those fragments, so configViewPager must set the fragment
 * fields before any event arrives. The tv_edit button toggles an edit mode that shows the
 * ll_delete bar and puts both fragments into selection. delete removes the selected items in both
 * fragments and leaves edit mode.
 */
package im.huiyijia.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.adapter.MyFragmentPageAadpter;
import im.huiyijia.app.fragment.DownloadedFragment;
import im.huiyijia.app.fragment.DownloadingFragment;
import im.huiyijia.app.manage.DataManager;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.system.service.DownloadService;

public class MyDataActivity extends BaseTabActivity {
    private DownloadingFragment mDownloadingFragment;
    private DownloadedFragment mDownloadedFragment;
    @Bind(R.id.tv_edit)
    TextView tv_edit;
    @Bind(R.id.ll_delete)
    LinearLayout ll_delete;
    /**
     * Tracks whether edit mode is on; edit reads it to choose between startEdit and stopEdit, and
     * delete resets it to false.
     */
    private boolean isEditMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTabText();
        configViewPager();
        setTitle(getResources().getString(R.string.str_mine_myfile));
        DataManager manager = new DataManager(this);
        // When no download is left incomplete, the count is 0 and the finished tab, at index 1, is
        // selected when the screen opens.
        if (manager.getUnDownloadCompeleteCount() == 0) vp_tab.setCurrentItem(1);
        tv_edit.setVisibility(View.VISIBLE);
    }

    public void setTabText() {
        rb_first.setText(getResources().getString(R.string.data_downloading));
        rb_second.setText(getResources().getString(R.string.data_downloaded));
    }

    public void configViewPager() {
        mDownloadingFragment = new DownloadingFragment();
        mDownloadedFragment = new DownloadedFragment();
        fragments.add(mDownloadingFragment);
        fragments.add(mDownloadedFragment);
        vp_tab.setAdapter(new MyFragmentPageAadpter(getSupportFragmentManager(), fragments));
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For every action the entry is read from the "data_entry" extra; progress and error
            // events both go only to the in-progress fragment.
            if (intent.getAction().equals(DownloadService.PROGRESS_UPDATE_ACTION)) {
                DataEntry entry = (DataEntry) intent.getSerializableExtra("data_entry");
                mDownloadingFragment.updateData(entry);
            } else if (intent.getAction().equals(DownloadService.ACTION_DOWNLOAD_COMPELETE)) {
                DataEntry entry = (DataEntry) intent.getSerializableExtra("data_entry");
                // A completed entry is passed to both fragments, the in-progress one first.
                mDownloadingFragment.downloadCompelete(entry);
                mDownloadedFragment.downloadCompelete(entry);
            } else if (intent.getAction().equals(DownloadService.ACTION_DOWNLOAD_ERROR)) {
                DataEntry entry = (DataEntry) intent.getSerializableExtra("data_entry");
                mDownloadingFragment.updateData(entry);
                Toast.makeText(MyDataActivity.this,
                        getResources().getString(R.string.str_download_fail),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadService.PROGRESS_UPDATE_ACTION);
        intentFilter.addAction(DownloadService.ACTION_DOWNLOAD_COMPELETE);
        intentFilter.addAction(DownloadService.ACTION_DOWNLOAD_ERROR);
        // The receiver is registered on each resume but unregistered only in onStop.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the exception is printed and ignored.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_edit)
    public void edit() {
        if (isEditMode) {
            stopEdit();
        } else {
            startEdit();
        }
    }

    private void startEdit() {
        isEditMode = true;
        ll_delete.setVisibility(View.VISIBLE);
        mDownloadingFragment.startEditModel();
        mDownloadedFragment.startEditModel();
        tv_edit.setText(getResources().getString(R.string.str_cancel));
    }

    private void stopEdit() {
        isEditMode = false;
        ll_delete.setVisibility(View.GONE);
        mDownloadedFragment.cancelEditModel();
        mDownloadingFragment.cancelEditModel();
        tv_edit.setText(getResources().getString(R.string.edit));
    }

    @OnClick(R.id.tv_delete)
    public void delete() {
        // Both fragments delete their selections before edit mode is cleared; the remaining steps
        // match stopEdit, with the two fragment calls in the same order.
        mDownloadingFragment.deleteSelectData();
        mDownloadedFragment.deleteSelectData();
        isEditMode = false;
        ll_delete.setVisibility(View.GONE);
        mDownloadedFragment.cancelEditModel();
        mDownloadingFragment.cancelEditModel();
        tv_edit.setText(getResources().getString(R.string.edit));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
