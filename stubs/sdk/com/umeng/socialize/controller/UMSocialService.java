// Stand-in for Umeng social sharing's UMSocialService: it cannot reach WeChat, so every share
// reports to the listeners that nothing was shared.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.LinkedHashSet;
import java.util.Set;

public class UMSocialService {

    /** Any code but 200: not shared. */
    private static final int NOT_SHARED = -1;

    private final Set<SocializeListeners.SnsPostListener> listeners = new LinkedHashSet<SocializeListeners.SnsPostListener>();
    private BaseShareContent shareMedia;

    UMSocialService() {
    }

    public void setShareMedia(BaseShareContent shareMedia) {
        this.shareMedia = shareMedia;
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        listeners.add(listener);
    }

    /** The registered listeners and the given one hear on the main thread that nothing was shared. */
    public void postShare(Context context, final SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        final Set<SocializeListeners.SnsPostListener> told = new LinkedHashSet<SocializeListeners.SnsPostListener>(listeners);
        if (listener != null) {
            told.add(listener);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SocializeListeners.SnsPostListener listener : told) {
                    listener.onStart();
                    listener.onComplete(platform, NOT_SHARED, null);
                }
            }
        });
    }
}
