/*
 * Receives the result of the DownloadUtil fetch started by GiftStreamerView.downloadThenBind and
 * hands a non-empty result to a BindRunnable on the executor returned by
 * AppExecutors.mainThread(), keeping the streamer view and gift it was built with.
 */
package com.bravatro.giftanim;

import android.text.TextUtils;

import executor.AppExecutors;

import weex.WeexResponse;

import callback.ResultCallback;

import gift.GiftMessage;

public class DownloadCallback implements ResultCallback {
    public final GiftStreamerView streamerView;
    public final GiftMessage gift;

    public DownloadCallback(GiftStreamerView giftStreamerView, GiftMessage gift) {
        streamerView = giftStreamerView;
        this.gift = gift;
    }

    @Override
    public void weexCallback(String result, WeexResponse rsp) {
        // A null or empty result is dropped, so nothing is bound for that gift.
        if (!TextUtils.isEmpty(result)) {
            final String url = result;
            AppExecutors.getInstance().mainThread().execute(
                    new BindRunnable(this, url));
        }
    }
}
