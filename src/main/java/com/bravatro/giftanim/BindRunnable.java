/*
 * Runs on the main-thread executor after a download and fills the streamer banner for the stored
 * gift, then loads the downloaded address into that banner's icon.
 */
package com.bravatro.giftanim;

import android.view.View;

public class BindRunnable implements Runnable {
    public final String url;
    public final DownloadCallback callback;

    public BindRunnable(DownloadCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        //bindGift
        callback.streamerView.bindGift(callback.gift);
        //loadSvga
        if (callback.streamerView.iconSvga != null) {
            // bindGift just above sets iconSvga from the freshly bound layout, so it must run
            // first; the icon stays hidden until loadSvga's success makes it visible.
            callback.streamerView.iconSvga.setVisibility(View.GONE);
            callback.streamerView.loadSvga(callback.streamerView.iconSvga, url);
        }
    }
}
