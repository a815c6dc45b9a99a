/*
 * Android service that owns one DownloadManager and drives it in two ways. Started intents carry a
 * numeric "type" extra and an optional serialized DataEntry, which onStartCommand maps to start,
 * pause, delete, resume, add or re-broadcast actions. Bound clients get the service itself through
 * MyBinder and call getDownloadManager directly. The manager is created in onCreate and closed in
 * onDestroy, so it lives only as long as the service. New entries are checked against the database
 * before they are queued and stored.
 */
package im.huiyijia.app.system.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import im.huiyijia.app.download.DownloadManager;
import im.huiyijia.app.manage.DataManager;
import im.huiyijia.app.model.entry.DataEntry;

public class DownloadService extends Service {
    public final static String TAG = DownloadService.class.getName();
    /**
     * Local binder handed out by every onBind; clients cast it to MyBinder and call getService.
     */
    private MyBinder mBinder = new MyBinder();
    private DownloadManager mDownloadManager;

    /**
     * Action names exposed as statics so broadcast receivers can match on them; the cancel action
     * stays private to this class.
     */
    public static String PROGRESS_UPDATE_ACTION = "im.huiyijia.app.broadcast.PROGRESS_UPDATE_ACTION";
    public static String ACTION_DOWNLOAD_COMPELETE = "im.huiyijia.app.broadcast.ACTION_DOWNLOAD_COMPELETE";
    public static String ACTION_DOWNLOAD_ERROR = "im.huiyijia.app.broadcast.ACTION_DOWNLOAD_ERROR";
    public static String ADD_ACTION = "im.huiyijia.app.broadcast.ADD_ACTION";
    private static final String ACTION_CANCEL_DOWNLOAD = "im.huiyijia.app.broadcast.ACTION_CANCEL_DOWNLOAD";


    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android calls onCreate before any onStartCommand or onBind, so the handlers below can
        // rely on this manager being set.
        mDownloadManager = new DownloadManager(this);


    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        // 服务被系统重启时 intent 可能为空
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // A missing type defaults to -1 and falls to the default branch, which does nothing; the
        // entry extra is null for commands that send no file.
        int type = intent.getIntExtra("type", -1);
        DataEntry fileEntry = (DataEntry) intent.getSerializableExtra("data_entry");
        switch (type) {
            /** 开始下载程序 **/
            case 2:
                // Keeps the manager from being started twice: if it already runs, its existing
                // tasks are only re-broadcast.
                if (mDownloadManager.isRunning()) {
                    mDownloadManager.reBroadcastAddAllTask();
                } else {
                    mDownloadManager.startManage();
                }
                break;
            /** 暂停下载 **/
            case 3:
                // Types 3 to 6 are skipped when no data_entry extra was sent; pause needs only the
                // id, while the others take the whole entry.
                if (fileEntry != null) {
                    mDownloadManager.pauseTask(fileEntry.getId());
                }
                break;
            /** 删除下载任务 **/
            case 4:
                if (fileEntry != null) {
                    mDownloadManager.deleteTask(fileEntry);
                }
                break;
            /** 继续下载下载任务 **/
            case 5:
                if (fileEntry != null) {
                    mDownloadManager.continueTask(fileEntry);
                }
                break;
            /** 添加下载文件 **/
            case 6:
                if (fileEntry != null) {
                    addDataEntry(fileEntry);
                }
                break;
            /** 广播所有当前所有下载任务 **/
            case 10:
                // Unlike type 2, this both re-broadcasts and starts every task, whether or not the
                // manager is running.
                mDownloadManager.reBroadcastAddAllTask();
                mDownloadManager.startAllTask();
                break;
            default:
                break;
        }
        // Every type, including unknown ones, returns the Service default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    public DownloadManager getDownloadManager() {
        return mDownloadManager;
    }

    /**
     * Replaces the manager without closing the old one; onDestroy closes whichever manager is
     * current at that point.
     */
    public void setDownloadManager(DownloadManager mDownloadManager) {
        this.mDownloadManager = mDownloadManager;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Closes the current manager; if the service is created again, onCreate builds a new one.
        mDownloadManager.close();
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "onRebind");
        super.onRebind(intent);
    }

    /**
     * 添加任务到数据库中
     */
    private void addDataEntryToDB(DataEntry dataEntry) {
        DataManager dataManager = new DataManager(this);
        dataManager.insert(dataEntry);
    }

    /**
     * 添加任务
     */
    private void addDataEntry(DataEntry dataEntry) {
        // When lacksData holds, the entry is stamped with the current time and WAITING status,
        // queued, then persisted; otherwise only a toast is shown.
        DataManager dataManager = new DataManager(this);
        // The duplicate check is keyed by entry id, so an entry the DataManager already knows is
        // not queued a second time.
        if (dataManager.lacksData(dataEntry.getId())) {
            dataEntry.setStartTime(System.currentTimeMillis());
            dataEntry.setStatus(DataEntry.Status.WAITING.value());
            // The entry is queued in memory before it is written to the database.
            mDownloadManager.addTask(dataEntry);
            addDataEntryToDB(dataEntry);
        } else {
            Toast.makeText(this, "文件已经在下载列表中", Toast.LENGTH_SHORT).show();
        }
    }

    public class MyBinder extends Binder {

        /**
         * Returns the outer instance, so bound clients share the same DownloadManager that started
         * commands use.
         */
        public DownloadService getService() {
            return DownloadService.this;
        }

    }

}
