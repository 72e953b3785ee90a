/*
 * Shows a banner alongside the SVGA gift effect: bindGift writes sender, receiver, gift name and
 * count into an inflated layout, playEnterAnimation fades it in, and playExitAnimation fades it
 * out, ending with this view INVISIBLE through its own animation listener. GiftAnimationController
 * calls show once an SVGA loads and playExitAnimation when it finishes. downloadThenBind instead
 * fetches an address through DownloadCallback and BindRunnable, which call bindGift and loadSvga
 * back on this view.
 */
package com.bravatro.giftanim;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.model.CustomerCallback;
import com.app.svga.SVGAImageView;
import com.app.util.DownloadUtil;

import svgacallback.SvgaCallback;

import gift.GiftMessage;

//顶部滑动礼物
public class GiftStreamerView extends FrameLayout implements Animation.AnimationListener {
    /**
     * Set by bindGift from the bound layout; null until the first bind, which BindRunnable checks
     * before loading into it.
     */
    public SVGAImageView iconSvga;
    public TextView contentText;
    /**
     * Banner content reused across binds; found in this view's hierarchy or inflated and added as
     * a child.
     */
    public View rootView;

    public GiftStreamerView(Context context) {
        this(context, null);
    }

    public GiftStreamerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftStreamerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * A null gift is ignored. bindGift leaves the content GONE and playEnterAnimation makes it
     * visible, so they run in this order.
     */
    public void show(GiftMessage gift) {
        if (gift == null) {
            return;
        }
        String svgaUrl = "";
        if (!TextUtils.isEmpty(svgaUrl)) {//加载网络
            downloadThenBind(svgaUrl, gift);
        } else {
            bindGift(gift);
            playEnterAnimation();
        }
    }

    /**
     * Binding happens later in BindRunnable once DownloadUtil reports a non-empty result; on an
     * empty result nothing is shown.
     */
    public final void downloadThenBind(String svgaUrl, GiftMessage gift) {
        DownloadUtil.load(svgaUrl, new DownloadCallback(this, gift));
    }

    /**
     * Rebuilds the banner for the gift and leaves the content GONE; playEnterAnimation or a
     * successful loadSvga makes it visible.
     */
    public final void bindGift(GiftMessage gift) {
        if (rootView != null) {
            rootView.setVisibility(GONE);
        }
        // Inflating with a null parent leaves the layout detached until addView at the end, which
        // runs only when it has no parent, so repeated binds do not add it twice.
        rootView = findViewById(R.id.root_giftstreamer);
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_giftview_streamer,
                    null);
        }
        rootView.setVisibility(GONE);
        iconSvga = rootView.findViewById(R.id.iv_giftstreamer_svga);
        contentText = rootView.findViewById(R.id.tv_content);

        String sender = gift.getSenderName();
        String receiver = gift.getReceiverName();
        // Names longer than five characters keep their first four plus an ellipsis: a 9-character
        // name becomes 4 characters and "...", while a 5-character name stays whole.
        if (sender != null && sender.length() > 5) {
            sender = sender.substring(0, 4) + "...";
        }
        if (receiver != null && receiver.length() > 5) {
            receiver = receiver.substring(0, 4) + "...";
        }
        // Chat and room scenes show only sender and gift; other scenes also name the receiver,
        // with a fixed placeholder when it is null.
        if (TextUtils.equals(gift.getScene(), "chat") || TextUtils.equals(gift.getScene(), "room")) {
            contentText.setText(buildStreamerText(sender + " 送出 " + gift.getGiftName(), " x " + gift.getGiftNum(), "#FFFFFF", "#FFDC60", 14, 17));
        } else {
            contentText.setText(buildStreamerText(sender + " 送给 " + (receiver == null ? "神秘人" : receiver) + " " + gift.getGiftName(), " x " + gift.getGiftNum(), "#FFFFFF", "#FFDC60", 14, 17));
        }


        // The icon plays a bundled asset here; loadSvga may later replace it with a downloaded
        // file.
        iconSvga.playAsset("svga_gift_streamer.svga");
        if (rootView.getParent() == null) {
            addView(rootView);
        }
    }

    /**
     * Uses the same tag states as the controller: 1 while loading, 0 after it finishes or fails.
     * An empty address hides the icon and loads nothing; a successful load also replays the enter
     * animation.
     */
    public final void loadSvga(final SVGAImageView svga, String url) {
        if (svga == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            svga.setVisibility(GONE);
            return;
        }
        // Cleared first so the old frame is not shown while the new file loads.
        svga.stopAnimation(true);
        svga.setImageDrawable(null);
        svga.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                if (svga == null)
                    return;
                svga.stopAnimation(true);
                svga.setImageDrawable(null);
                svga.setTag(0);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
        svga.setTag(1);
        svga.loadUrl(url, new CustomerCallback() {
            @Override
            public void customerCallback(int retcode) {
                if (retcode == -1) {
                    svga.setTag(0);
                } else {
                    svga.setVisibility(VISIBLE);
                    playEnterAnimation();
                }
                if (svga.getTag() != null && ((int) svga.getTag()) == 2) {
                    svga.stopAnimation(true);
                    svga.setImageDrawable(null);
                    svga.setTag(0);
                }
            }
        });
    }

    /**
     * Makes both the content and this container visible; no listener is attached here, so
     * onAnimationStart and onAnimationEnd react only to the exit animation.
     */
    public final void playEnterAnimation() {
        Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.svga_gift_streamer_enter_anim);
        if (rootView != null) {
            rootView.startAnimation(alphaAnimation);
            rootView.setVisibility(VISIBLE);
        }
        setVisibility(View.VISIBLE);
    }

    public void playExitAnimation() {
        Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.svga_gift_streamer_exit_anim);
        // With a null rootView no animation starts, so the listener never fires and the banner
        // stays visible.
        if (rootView != null) {
            rootView.startAnimation(alphaAnimation);
        }

        alphaAnimation.setAnimationListener(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //动画开始
        setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole banner once the exit fade ends.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        //动画完成
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Colors go through Color.parseColor, so they must be valid color strings; sizes are in dip.
     * Example: text1 "Ann 送出 Rose" (11 chars) and text2 " x 3" (4 chars) give color1 at size1 over
     * 0 to 11 and color2 at size2, bold, over 11 to 15.
     */
    public static SpannableStringBuilder buildStreamerText(String text1, String text2, String color1, String color2, int size1, int size2) {
        int end1 = text1.length();
        // An empty second part gets zero-length spans, so only text1 is styled.
        int end2 = text2 == null || TextUtils.isEmpty(text2) ? 0 : text2.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(text1 + text2);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor(color1));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor(color2));
        builder.setSpan(colorSpan1, 0, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan2, end1, end1 + end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置大小
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(size1, true);
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(size2, true);
        builder.setSpan(absoluteSizeSpan1, 0, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(absoluteSizeSpan2, end1, end1 + end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //字体加黑
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // Only the second part, the count, is bold.
        builder.setSpan(styleSpan, end1, end1 + end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }
}
