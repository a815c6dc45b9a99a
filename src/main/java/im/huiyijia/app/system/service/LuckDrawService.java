/*
 * Keeps one per-second countdown for each interaction, keyed by its iaId, and broadcasts the phase
 * of each countdown. A start either adds a single entry or reloads every stored interaction. For
 * each one, getSysTime cancels any running countdown and fetches the remaining seconds from the
 * server, then startTimer schedules a Timer that broadcasts before and during the draw and
 * afterwards deletes the entry. Both maps are guarded by the service's monitor, and the service
 * stops itself when a query or a finished result leaves no stored interactions.
 */
package im.huiyijia.app.system.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import im.huiyijia.app.manage.InteractionManager;
import im.huiyijia.app.model.ConferenceListModel;
import im.huiyijia.app.model.entry.InteractionEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LuckDrawService extends Service {
    public static final String TAG = LuckDrawService.class.getName();
    /**
     * Values of the "type" extra: ADD and CHECK arrive in start intents, while BEFORE_LUCK_DRAW
     * and LUCK_DRAWING go out in broadcasts.
     */
    public static final int ADD = 1;
    public static final int CHECK = 2;
    public static final int BEFORE_LUCK_DRAW = 3;
    public static final int LUCK_DRAWING = 4;
    /**
     * Timer and TimerTask per iaId; each java.util.Timer runs its own thread until it is
     * cancelled.
     */
    HashMap<Long, Timer> timerHashMap = new HashMap<>();
    HashMap<Long,TimerTask> timerTaskHashMap = new HashMap<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null means binding yields no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent after a restart, or any type other than ADD (a missing type defaults to
        // CHECK), resynchronizes every stored interaction.
        if (intent == null || intent.getIntExtra("type", 2) != ADD) {
            Log.i(TAG, "onStartCommand: type == CHECK");
            queryInteractionFromDB();
        } else {
            InteractionEntry interactionEntry = (InteractionEntry) intent.getSerializableExtra("entry");
            getSysTime(interactionEntry);
            Log.i(TAG, "onStartCommand: type == ADD");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 查询所有抽奖
     */
    private void queryInteractionFromDB() {
        InteractionManager interactionManager = new InteractionManager(this);
        List<InteractionEntry> interactionEntries = interactionManager.queryAllInteractions();
        // With nothing stored there is nothing to count down, so the service stops at once.
        if (interactionEntries == null || interactionEntries.size() == 0) {
            Log.i(TAG, "interactionEntries.size == 0");
            stopSelf();
            return;
        }
        Log.i(TAG, "interactionEntries.size == " + interactionEntries.size());
        for (InteractionEntry interactionEntry : interactionEntries) {
            getSysTime(interactionEntry);
        }

    }

    /**
     * 获取同步时间
     */
    private void getSysTime(final InteractionEntry interactionEntry) {
        // Cancels any countdown already running for this iaId, so a resync never leaves two timers
        // for one interaction; startTimer later replaces the map entries.
        synchronized (this) {
            Timer timer = timerHashMap.get(interactionEntry.getIaId());
            if (timer != null) {
                TimerTask timerTask = timerTaskHashMap.get(interactionEntry.getIaId());
                timer.cancel();
                timerTask.cancel();
            }
        }
        ConferenceListModel conferenceListModel = new ConferenceListModel(this);
        // The server answer arrives asynchronously. When isEnd is 0, sysTime seeds the countdown;
        // any other value removes the entry from the database instead.
        conferenceListModel.putCallback(ConferenceListModel.OnGetInteractionTimeCallback.class, new ConferenceListModel.OnGetInteractionTimeCallback() {
            @Override
            public void whenGetInteractionTimeSuccess(int sysTime, int isEnd) {
                if (isEnd == 0) {
                    startTimer(interactionEntry, sysTime);
                } else {
                    InteractionManager interactionManager = new InteractionManager(LuckDrawService.this);
                    interactionManager.deleteInteraction(interactionEntry);
                    // Stops the service once this removal leaves the database empty.
                    if (interactionManager.queryAllInteractions().size() == 0) {
                        stopSelf();
                    }
                }
            }

            @Override
            public void whenGetInteractionFailed() {
                // On failure the old countdown stays cancelled, and no new one starts until the
                // next resync.
                Log.i(TAG, "获取同步时间失败，iaId = " + interactionEntry.getIaId());
            }
        });
        conferenceListModel.getInteractionTime(interactionEntry.getIaId());
    }

    /**
     * 启动计时器
     *
     * @param time 秒
     */
    private synchronized void startTimer(final InteractionEntry interactionEntry, int time) {

        // A time more than 60 seconds past zero is beyond the drawing window, so the entry is
        // dropped without scheduling anything.
        if (time < -60) {
            Log.i(TAG, "deleteInteraction:iaid==" + interactionEntry.getIaId());
            InteractionManager interactionManager = new InteractionManager(this);
            interactionManager.deleteInteraction(interactionEntry);
            return;
        }
        Log.i(TAG, "sysTime == " + time);
        Timer timer = new Timer();
        // A one-element array lets the anonymous task change the count it captures.
        final int[] time2 = {time};
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The count is decremented before it is checked. A sysTime of 302 gives a silent
                // tick at 301, broadcasts BEFORE_LUCK_DRAW from 300 down to 0, then LUCK_DRAWING
                // from -1 to -60, and cleans up at -61.
                time2[0]--;
                if (time2[0] > 300) {
                    return;
                }
                if (time2[0] <= 300 && time2[0] >= 0) {
                    Log.i(TAG, "BEFORE_LUCK_DRAW. time = " + time2[0]);
                    sendInteractionBroadcast(BEFORE_LUCK_DRAW, time2[0], interactionEntry);
                } else if (time2[0] >= -60) {
                    Log.i(TAG, "LUCK_DRAWING. time = " + time2[0]);
                    sendInteractionBroadcast(LUCK_DRAWING, time2[0], interactionEntry);
                } else {
                    Log.i(TAG, "clearTimer ");
                    clearTimer(interactionEntry.getIaId());
                    InteractionManager interactionManager = new InteractionManager(LuckDrawService.this);
                    interactionManager.deleteInteraction(interactionEntry);

                }
            }
        };
        // Fires immediately and then once per second on the timer's own thread, so the task body
        // does not run on the main thread.
        timer.schedule(timerTask, 0, 1000);
        // Stored under iaId so that a later resync, clearTimer or onDestroy can cancel it.
        timerTaskHashMap.put(interactionEntry.getIaId(),timerTask);
        timerHashMap.put(interactionEntry.getIaId(), timer);

    }

    /**
     * 发送广播
     * @param type
     * @param time
     * @param interactionEntry
     */
    private void sendInteractionBroadcast(int type, int time, InteractionEntry interactionEntry) {
        // Implicit broadcast carrying the phase, the seconds (negative while drawing) and the
        // serialized entry.
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("time", time);
        intent.putExtra("entry", interactionEntry);
        intent.setAction("im.huiyijia.app.LUCK_DRAW");
        sendBroadcast(intent);
    }

    /**
     * 清除计时器
     *
     * @param iaId
     */
    private synchronized void clearTimer(long iaId) {
        Timer timer = timerHashMap.get(iaId);
        TimerTask timerTask = timerTaskHashMap.get(iaId);
        if (timerTask != null) {
            timerTask.cancel();

        }
        if (timer != null) {
            timer.cancel();
        }
        timerHashMap.remove((Long) iaId);
    }


    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Cancels every Timer and TimerTask, then clears both maps, so no countdown keeps firing
        // after the service is destroyed.
        Iterator<Long> timerIterator = timerHashMap.keySet().iterator();
        while (timerIterator.hasNext()) {
            Long key = timerIterator.next();
            Timer val = timerHashMap.get(key);
            val.cancel();
        }
        Iterator<Long> timerTaskIterator = timerTaskHashMap.keySet().iterator();
        while (timerTaskIterator.hasNext()) {
            Long key = timerTaskIterator.next();
            TimerTask val = timerTaskHashMap.get(key);
            val.cancel();
        }
        timerHashMap.clear();
        timerTaskHashMap.clear();

    }

}
