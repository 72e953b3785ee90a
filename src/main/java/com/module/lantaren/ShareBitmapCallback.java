/*
 * Receives a fetched Bitmap for a share and posts it to the main thread, bundled with the share
 * data, WeChatManager and flag captured at construction.
 */
package com.module.lantaren;

import android.graphics.Bitmap;

import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;

import wechat.WeChatManager;

import executor.AppExecutors;

public class ShareBitmapCallback extends RequestDataCallback<Bitmap> {
    public final ShareB shareB;
    public final WeChatManager listener;
    public final boolean flag;

    public ShareBitmapCallback(LantaRenWidget widget, ShareB shareB, WeChatManager listener, boolean flag) {
        this.shareB = shareB;
        this.listener = listener;
        this.flag = flag;
    }

    @Override
    public void dataCallback(Bitmap bitmap) {
        // The callback may arrive off the main thread, so applying the bitmap and calling share
        // happen in ShareBitmapRunnable on the main thread.
        AppExecutors.getInstance().mainThread().execute(new ShareBitmapRunnable(this, bitmap));
    }
}
