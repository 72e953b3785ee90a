package com.app.svga;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.app.model.CustomerCallback;

/**
 * The app's SVGA view on top of the SVGA player's: it plays a movie named by an asset name or a
 * URL under the names its callers use, answers a load callback with 0 when the movie starts and
 * -1 when there is nothing to play, and shows a URL's "alpha" query parameter (a percent, see
 * gift.GiftUtils.withAlpha) as the view's alpha.
 */
public class SVGAImageView extends com.opensource.svgaplayer.SVGAImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Plays the movie and answers callback (when given) on the main thread: 0 once it plays, -1
     * for an empty source.
     */
    public void playSvga(final String source, final CustomerCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    playSvga(source, callback);
                }
            });
            return;
        }
        applyAlpha(source);
        boolean playing = play(source);
        if (callback != null) {
            callback.customerCallback(playing ? 0 : -1);
        }
    }

    public void playAsset(String assetName) {
        playSvga(assetName, null);
    }

    public void loadAsset(String assetName) {
        playSvga(assetName, null);
    }

    public void loadUrl(String url) {
        playSvga(url, null);
    }

    public void loadUrl(String url, CustomerCallback callback) {
        playSvga(url, callback);
    }

    public void loadSvga(String url) {
        playSvga(url, null);
    }

    public void startSvga(String url) {
        playSvga(url, null);
    }

    /**
     * Loads a URL decoded at frameSize pixels and plays it, answering callback. The plain renderer
     * draws no frames, so the size bounds nothing here.
     */
    public void loadUrl(String url, int frameSize, CustomerCallback callback) {
        playSvga(url, callback);
    }

    private void applyAlpha(String source) {
        if (TextUtils.isEmpty(source) || !source.contains("://")) {
            setAlpha(1f);
            return;
        }
        String alpha = null;
        try {
            alpha = Uri.parse(source).getQueryParameter("alpha");
        } catch (RuntimeException e) {
            // not a hierarchical URL: no alpha
        }
        float value = 1f;
        if (alpha != null) {
            try {
                value = Math.max(0, Math.min(100, Integer.parseInt(alpha.trim()))) / 100f;
            } catch (NumberFormatException e) {
                value = 1f;
            }
        }
        setAlpha(value);
    }

    /** The pictures to show in the animation's named slots. */
    public app.svga.SvgaDynamicEntity dynamicEntity;

    public void setDynamicEntity(app.svga.SvgaDynamicEntity dynamicEntity) {
        this.dynamicEntity = dynamicEntity;
    }
}
