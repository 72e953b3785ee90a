/*
 * Stacks two image views in a frame layout: the avatar, inset on every side, and a frame image at
 * full size drawn over it. loadAvatar loads both through one ImageLoader. It shows the frame view
 * only when frame info with a non-empty image URL is given, and hides it otherwise.
 */
package com.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.model.protocol.bean.AvatarFrameInfo;

import app.base.ImageLoader;

/**
 * A user's avatar with the frame around it, when the user has one.
 */
public class FrameAvatarView extends FrameLayout {
    public final ImageView avatar;
    public final ImageView frame;
    private final ImageLoader imageLoader = new ImageLoader(-1);

    public FrameAvatarView(Context context) {
        this(context, null);
    }

    public FrameAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatar = new ImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 6 dp in pixels, e.g. 18 px at density 3.0, leaves a margin around the avatar that the
        // frame image covers.
        int inset = (int) (6 * context.getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(inset, inset, inset, inset);
        addView(avatar, params);
        frame = new ImageView(context);
        // The frame view is added after the avatar so it draws on top.
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadAvatar(String avatarUrl, AvatarFrameInfo frameInfo) {
        imageLoader.showImageDefault(avatarUrl, avatar);
        boolean framed = frameInfo != null && !TextUtils.isEmpty(frameInfo.getImage_url());
        // GONE clears a frame left visible by an earlier call when the new user has none.
        frame.setVisibility(framed ? View.VISIBLE : View.GONE);
        if (framed) {
            imageLoader.showImageDefault(frameInfo.getImage_url(), frame);
        }
    }
}
