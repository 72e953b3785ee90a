package com.bravatro.giftanim;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.widget.MagicTextView;

import app.base.ImageLoader;
import gift.GiftMessage;

/**
 * One row of the gift column: the sender's avatar and name, "送出 <gift>", the gift's picture and
 * the combo count "xN". The row holds the GiftMessage it shows (null when free); it expires
 * SHOW_MILLIS after the message last changed.
 */
public class GiftAnimView extends LinearLayout {
    public static final long SHOW_MILLIS = 3000L;

    private GiftMessage animMessage;
    private ImageLoader imageLoader;

    public GiftAnimView(Context context) {
        this(context, null);
    }

    public GiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_gift_anim_item, this, true);
    }

    public GiftMessage getAnimMessage() {
        return animMessage;
    }

    /**
     * Shows gift in this row (its show time starts now), or frees the row for null.
     */
    public void setAnimMessage(GiftMessage gift) {
        animMessage = gift;
        if (gift == null) {
            return;
        }
        gift.setUpdateTime(System.currentTimeMillis());
        gift.setCountChanged(false);
        findViewById(R.id.ll_gift_anim_body).setBackgroundResource(gift.isSpecial()
                ? R.drawable.bg_gift_anim_item_special : R.drawable.bg_gift_anim_item);
        ((TextView) findViewById(R.id.tv_gift_sender)).setText(gift.getSenderName());
        ((TextView) findViewById(R.id.tv_gift_name)).setText(
                getContext().getString(R.string.gift_anim_send, gift.getGiftName()));
        showImage(gift.getSenderAvatar(), (ImageView) findViewById(R.id.iv_gift_avatar));
        showImage(gift.getImageUrl(), (ImageView) findViewById(R.id.iv_gift_image));
        MagicTextView num = findViewById(R.id.mtv_gift_num);
        num.setTag(gift.getCount());
        num.setText("x" + gift.getCount());
    }

    /** Whether this row shows a gift that is not fading out and matches sender, receiver and gift. */
    public boolean isSameGift(GiftMessage gift) {
        GiftMessage shown = animMessage;
        return shown != null && gift != null && !shown.isDismissed()
                && shown.getSenderId() == gift.getSenderId()
                && shown.getReceiverId() == gift.getReceiverId()
                && TextUtils.equals(shown.getGiftName(), gift.getGiftName());
    }

    /** Whether the shown gift has not changed for SHOW_MILLIS. */
    public boolean isExpired() {
        GiftMessage shown = animMessage;
        return shown != null && System.currentTimeMillis() - shown.getUpdateTime() > SHOW_MILLIS;
    }

    /** Slides the row in from the left. */
    public void startShowAnimation() {
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_gift_in));
    }

    /** Brings the count to the shown gift's count ("xN", the tag N) and pulses it. */
    public void playNumAnimation(MagicTextView numView) {
        if (animMessage != null) {
            numView.setTag(animMessage.getCount());
            numView.setText("x" + animMessage.getCount());
        }
        numView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_gift_num));
    }

    private void showImage(String url, ImageView view) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        view.setImageDrawable(null);
        imageLoader.showImage(url, view, -1);
    }
}
