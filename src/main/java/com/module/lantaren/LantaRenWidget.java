package com.module.lantaren;

import android.content.Context;

import com.app.activity.BaseWidget;
import com.app.model.ShareB;

import app.base.BasePresenter;
import app.base.ImageLoader;
import wechat.WeChatManager;

/**
 * The voice room page's share: a share the room asks for (onShare, as the room's pushed "share"
 * message gives it) fetches the room's picture and sends it to WeChat (ShareBitmapCallback), to the
 * timeline or to a chat.
 */
public class LantaRenWidget extends BaseWidget {
    public final ImageLoader imageLoader = new ImageLoader();

    public LantaRenWidget(Context context) {
        super(context);
    }

    @Override
    public BasePresenter getPresenter() {
        return imageLoader;
    }

    /** The room's share: the picture goes to the WeChat timeline. */
    public void onShare(ShareB share) {
        sharePicture(share, true);
    }

    public void sharePicture(ShareB share, boolean timeline) {
        if (share == null) {
            return;
        }
        imageLoader.fetchBitmap(share.getImage_url(),
                new ShareBitmapCallback(this, share, WeChatManager.getInstance(getContext()), timeline));
    }
}
