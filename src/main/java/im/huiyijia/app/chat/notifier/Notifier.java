/*
 * Raises chat alerts for incoming messages. One is a status-bar notification that opens the app,
 * shown only while the app runs in the background; the other is a vibration and default tone,
 * gated by user settings and limited to one per second. init must run first, because both alert
 * methods use the context and manager it stores.
 */
package im.huiyijia.app.chat.notifier;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;

import im.huiyijia.app.R;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.common.LocalDataManager;

/**
 * 新消息提醒：通知栏、震动、声音
 */
public class Notifier {

    /**
     * Serves as both the notification id and the PendingIntent request code, so each new message
     * replaces the previous notification instead of adding another.
     */
    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "chat";

    private Context appContext;
    private NotificationManager notificationManager;
    private long lastNotifyTime;

    public void init(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, and the builder below posts to CHANNEL_ID on those
        // versions.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * 应用在后台且开启了通知时，在通知栏提示新消息；点击打开应用
     */
    public synchronized void onNewMsg(EMMessage message) {
        if (!MyApplication.isRunInBackground || !LocalDataManager.isShowNotificationInBackgroud(appContext)) {
            return;
        }
        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(message.getStringAttribute("nk", "陌生人"));
        builder.setContentText("发来一条新消息");
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * 按用户设置震动和播放提示音；一秒内的多条消息只提醒一次
     */
    public synchronized void viberateAndPlayTone(EMMessage message) {
        // lastNotifyTime starts at 0, so the first call passes. After an alert at t=1000, a
        // message at t=1500 is dropped (500 < 1000) and one at t=2000 alerts again.
        if (!LocalDataManager.getNeedNotification(appContext)
                || System.currentTimeMillis() - lastNotifyTime < 1000) {
            return;
        }
        // Stamped before vibrate or sound is checked, so the one-second window starts even when
        // both are off.
        lastNotifyTime = System.currentTimeMillis();
        if (LocalDataManager.isNoticedByVibrate(appContext)) {
            Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern: wait 0 ms, vibrate 180 ms, pause 80 ms, vibrate 120 ms; -1 plays it once
            // without repeating.
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        }
        if (LocalDataManager.isNoticedBySound(appContext)) {
            Ringtone ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }
}
