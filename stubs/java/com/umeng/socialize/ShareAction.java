// Stand-in for the Umeng share SDK (no registry serves it): a share always succeeds, and its
// listener hears onStart and then onResult for the platform, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public void share() {
        report(platform);
    }

    /**
     * 分享面板：选第一个平台分享
     */
    public void open() {
        if (displayList.length > 0) {
            report(displayList[0]);
        }
    }

    /**
     * Unlike the SDK, which hands the share to the target app and reports back when the user
     * returns, this reports success on a later turn of the main loop without sharing anything.
     * onError and onCancel are never called.
     */
    private void report(final SHARE_MEDIA target) {
        if (listener == null) {
            return;
        }
        final UMShareListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onStart(target);
                l.onResult(target);
            }
        });
    }
}
