/*
 * Downloads data files one at a time. It keeps each entry's status in the database through
 * DataManager and announces each step by broadcast. addTask queues a download on a single-thread
 * executor, so tasks run in the order they were added. download marks the entry DOWNLOADING,
 * resumes with an HTTP Range request from the length already on disk, and ends in COMPELETE or, on
 * an IOException, in PAUSE. mTasks records which entry object owns each id: pause, delete and
 * close drop it, and the running loop stops at its next chunk because isActive compares by
 * identity. All map and status changes lock the manager, so a status write cannot interleave with
 * a pause.
 */
package im.huiyijia.app.download;

import android.content.Context;
import android.content.Intent;

import im.huiyijia.app.manage.DataManager;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.system.service.DownloadService;
import im.huiyijia.app.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 资料下载：任务依次下载 file_src 到 StringUtils.getDatePath(entry)，暂停后从已下载的位置继续。
 * Every broadcast carries the entry as "data_entry"; progress is downloadSize (this session) plus
 * previousFileSize (before it) out of fileFSize.
 */
public class DownloadManager {

    /**
     * Bytes read per chunk. The active check and the progress update run once per chunk, so a
     * pause takes effect after at most one more read.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * Minimum gap in milliseconds between two PROGRESS_UPDATE broadcasts of a running task.
     */
    private static final long PROGRESS_INTERVAL = 500;

    private Context mContext;
    private DataManager mDataManager;
    // 等待或正在下载的任务
    private Map<Long, DataEntry> mTasks = new LinkedHashMap<Long, DataEntry>();
    /**
     * Created lazily by startManage or addTask and set back to null by close, so a non-null value
     * is what isRunning reports.
     */
    private ExecutorService mExecutor;

    public DownloadManager(Context context) {
        mContext = context;
        mDataManager = new DataManager(context);
    }

    public synchronized boolean isRunning() {
        return mExecutor != null;
    }

    /**
     * 启动下载，继续数据库中等待和下载中的任务
     */
    public synchronized void startManage() {
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        // Entries already held in mTasks are skipped, so calling startManage again does not queue
        // a second run for the same id.
        for (DataEntry entry : mDataManager.getWaitingEntries()) {
            if (!mTasks.containsKey(entry.getId())) {
                addTask(entry);
            }
        }
    }

    /**
     * 开始所有任务，包括暂停的
     */
    public synchronized void startAllTask() {
        // Paused entries are stored as WAITING first, so the getWaitingEntries call inside
        // startManage then picks them up with the rest.
        for (DataEntry entry : mDataManager.getPauseEntries()) {
            entry.setStatus(DataEntry.Status.WAITING.value());
            mDataManager.update(entry);
        }
        startManage();
    }

    /**
     * 添加任务
     */
    public synchronized void addTask(final DataEntry entry) {
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        // Putting the entry in mTasks before queueing makes it the active owner of its id. A later
        // addTask with another object for the same id replaces it, and the older queued run then
        // fails its status check.
        mTasks.put(entry.getId(), entry);
        sendBroadcast(DownloadService.ADD_ACTION, entry);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download(entry);
            }
        });
    }

    /**
     * 广播所有任务
     */
    public synchronized void reBroadcastAddAllTask() {
        for (DataEntry entry : new ArrayList<DataEntry>(mTasks.values())) {
            sendBroadcast(DownloadService.ADD_ACTION, entry);
        }
    }

    /**
     * 暂停任务，已下载的部分保留
     */
    public synchronized void pauseTask(Long id) {
        // Removing the id makes a running download stop at its next chunk, and the partial file
        // stays for continueTask to resume from. The entry is reloaded from the database rather
        // than taken from the map, so an id not held here is still marked PAUSE if its row exists.
        mTasks.remove(id);
        DataEntry entry = mDataManager.getDataById(id);
        if (entry != null) {
            entry.setStatus(DataEntry.Status.PAUSE.value());
            mDataManager.update(entry);
        }
    }

    /**
     * 继续任务
     */
    public synchronized void continueTask(DataEntry entry) {
        // The status is stored as WAITING before the task is queued again; download moves it to
        // DOWNLOADING when its turn comes.
        entry.setStatus(DataEntry.Status.WAITING.value());
        mDataManager.update(entry);
        addTask(entry);
    }

    /**
     * 删除任务和已下载的部分
     */
    public synchronized void deleteTask(DataEntry entry) {
        // Dropping the id first makes a running download stop writing before the file is removed.
        mTasks.remove(entry.getId());
        new File(StringUtils.getDatePath(entry)).delete();
    }

    /**
     * 停止下载；未完成的任务留在数据库中，下次 startManage 时继续
     */
    public synchronized void close() {
        // Clearing mTasks makes every queued or running task fail isActive, so none of them writes
        // a status afterwards. shutdownNow also drops queued runs and interrupts the running one.
        mTasks.clear();
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
    }

    private void download(DataEntry entry) {
        // A task that was paused, deleted or replaced while it waited in the queue returns here
        // without touching the database.
        if (!setStatus(entry, DataEntry.Status.DOWNLOADING.value())) {
            return;
        }
        File file = new File(StringUtils.getDatePath(entry));
        file.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            // The bytes already on disk are the resume point. A missing file gives 0, so no Range
            // header is sent. For example, 1048576 bytes on disk send "Range: bytes=1048576-".
            long previousSize = file.length();
            connection = (HttpURLConnection) new URL(entry.getFileSrc()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (previousSize > 0) {
                connection.setRequestProperty("Range", "bytes=" + previousSize + "-");
            }
            // Only 200 and 206 are accepted. Any other code goes to the IOException handler and
            // leaves the task paused with its partial file.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // the whole file is sent again
                previousSize = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // previousFileSize is the base that progress adds to. downloadSize restarts at 0
            // because it counts this session only.
            entry.setPreviousFileSize(previousSize);
            entry.setDownloadSize(0);
            // The size is taken from the response only when it is not already known;
            // getContentLength gives -1 when no length is sent. For example, 1000 bytes resumed
            // with a 206 of length 4000 give a fileFSize of 5000.
            if (entry.getFileFSize() <= 0 && connection.getContentLength() > 0) {
                entry.setFileFSize(previousSize + connection.getContentLength());
            }
            InputStream in = connection.getInputStream();
            // The file is appended to only when resuming. After a 200, previousSize is 0 and the
            // file is overwritten from the start.
            OutputStream out = new FileOutputStream(file, previousSize > 0);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                // Starting at 0 makes the first chunk always broadcast; later chunks broadcast at
                // most once per PROGRESS_INTERVAL.
                long broadcastTime = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // The check comes before the write, so once a task is paused, deleted or
                    // closed no further byte is written. The return skips finish, so the status
                    // set by pauseTask stands, and the finally blocks still close the streams and
                    // the connection.
                    if (!isActive(entry)) {
                        return;
                    }
                    out.write(buffer, 0, count);
                    entry.setDownloadSize(entry.getDownloadSize() + count);
                    if (System.currentTimeMillis() - broadcastTime >= PROGRESS_INTERVAL) {
                        broadcastTime = System.currentTimeMillis();
                        sendBroadcast(DownloadService.PROGRESS_UPDATE_ACTION, entry);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // This is reached only when the stream ended normally; finish writes COMPELETE only if
            // the task is still active.
            entry.setCompeleteTime(System.currentTimeMillis());
            finish(entry, DataEntry.Status.COMPELETE.value(), DownloadService.ACTION_DOWNLOAD_COMPELETE);
        } catch (IOException e) {
            e.printStackTrace();
            // 失败的任务暂停，可以继续
            finish(entry, DataEntry.Status.PAUSE.value(), DownloadService.ACTION_DOWNLOAD_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A task is active while it is the one held for its id: pause, delete, close and a newer
     * task for the same id end it.
     */
    private synchronized boolean isActive(DataEntry entry) {
        return mTasks.get(entry.getId()) == entry;
    }

    /**
     * Returns false without writing when the task is no longer active, and that is what keeps a
     * stale run from changing the database.
     */
    private synchronized boolean setStatus(DataEntry entry, Integer status) {
        if (!isActive(entry)) {
            return false;
        }
        entry.setStatus(status);
        mDataManager.update(entry);
        return true;
    }

    /**
     * The removal and the broadcast happen only for the active task, so a task that has already
     * ended sends neither a completion nor an error.
     */
    private synchronized void finish(DataEntry entry, Integer status, String action) {
        if (setStatus(entry, status)) {
            mTasks.remove(entry.getId());
            sendBroadcast(action, entry);
        }
    }

    private void sendBroadcast(String action, DataEntry entry) {
        Intent intent = new Intent(action);
        intent.putExtra("data_entry", entry);
        mContext.sendBroadcast(intent);
    }
}
