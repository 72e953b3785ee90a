/*
 * Applies a fetched bitmap to the owning callback's share data and starts the WeChat share.
 */
package com.module.lantaren;

import android.graphics.Bitmap;

public class ShareBitmapRunnable implements Runnable {

    public final ShareBitmapCallback owner;
    public final Bitmap bitmap;

    public ShareBitmapRunnable(ShareBitmapCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null bitmap or null share data skips everything, and no share is started.
        if (bitmap != null && owner.shareB != null) {
            owner.shareB.setCompress_bitmap(bitmap);
            if (owner.listener != null) {
                owner.listener.share(owner.flag, owner.shareB);
            }
        }
    }
}
