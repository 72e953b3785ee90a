/*
 * Presenter wrapper over a loader that ApiFactory builds for a data type, giving views helpers for
 * loading images and bitmaps.
 */
package app.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

import app.api.ApiFactory;
import app.view.BaseView;

/**
 * Thin presenter over app.api.ImageLoader with no view and no network step; every method delegates to
 * the loader.
 */
public class ImageLoader extends BasePresenter {
    public app.api.ImageLoader loader = null;


    /**
     * The data type goes straight to ApiFactory.createFamilyApi, and the no-argument constructor
     * passes -1.
     */
    public ImageLoader(int dataType) {
        loader = ApiFactory.createFamilyApi(dataType);
    }
    public ImageLoader() {
        this(-1);
    }

    @Override
    public BaseView getIView() {
        // Always null, because this presenter has no view.
        return null;
    }

    @Override
    public void onCreate(Context context) {

    }

    public void fetchBitmap(String imageUrl, RequestDataCallback<Bitmap> callback) {
        // An empty or null URL answers the callback synchronously with null and never reaches the
        // loader.
        if (TextUtils.isEmpty(imageUrl)) {
            callback.dataCallback(null);
            return;
        }
        loader.loadBitmap(imageUrl, false, callback);
    }

    public void showImage(String imageUrl, ImageView imageView, int placeholderResId) {
        loader.loadImageWithSize(imageUrl, imageView, placeholderResId);
    }

    public final void loadImageInto(String imageUrl, ImageView imageView, int placeholderResId, boolean keepRatio, RequestDataCallback<Boolean> callback) {
        // A null ImageView returns silently, and the callback is never called.
        if (imageView == null)
            return;

        // The two trailing false flags are fixed for every caller of this helper.
        loader.loadImageOptions(imageUrl, imageView, placeholderResId, keepRatio, false, false, callback);
    }

    public void loadImageWithCallback(String imageUrl, ImageView imageView, int placeholderResId, RequestDataCallback<Boolean> callback) {
        if (TextUtils.isEmpty(imageUrl)) {
            callback.dataCallback(null);
            return;
        }
        loader.loadImageWithCallback(imageUrl, imageView, placeholderResId, callback);

    }

    public void showImageWithCallback(String imageUrl, ImageView imageView, RequestDataCallback<Boolean> callback) {
        // Placeholder -1 with keepRatio true is the default that showImageDefault also uses.
        loadImageInto(imageUrl, imageView, -1, true, callback);
    }


    @Deprecated
    public Bitmap transformBitmap(Context context, Bitmap bitmap, int radiusDp) {
        // This deprecated path delegates to blurBitmap with basicSize 0.
        return this.transformBitmapWithRadius(context, bitmap,radiusDp,0);
    }

    public void showImageDefault(String imageUrl, ImageView imageView) {
        loadImageInto(imageUrl, imageView, -1, true,null);
    }

    @Deprecated
    public Bitmap transformBitmapWithRadius(Context context, Bitmap bitmap, int radiusDp, int basicSize) {
        return loader.blurBitmap(context, bitmap, radiusDp, basicSize);
    }

    public void showImageWithPlaceholder(String imageUrl, ImageView imageView, int placeholderResId) {
        loadImageInto(imageUrl, imageView, placeholderResId, true,null);

    }

    public void showCachedImage(String imageUrl, ImageView imageView) {
        loader.loadImageSimple(imageUrl, imageView);

    }

    public void showResourceImage(int resId, ImageView imageView) {
        // Differs from showRoundResourceImage only in the mode argument: 0 here and 1 there.
        loader.loadImageResource(resId, imageView, 0);

    }

    public void showRoundResourceImage(int resId, ImageView imageView) {
        loader.loadImageResource(resId, imageView, 1);

    }

    @Override
    public void openNetwork() {

    }

    @Override
    public void onDestroy() {
        // Drops the loader. Every method dereferences it, so none may be called after onDestroy.
        loader = null;
    }

    public void showImageFast(String imageUrl, ImageView imageView) {
        this.showImage(imageUrl, imageView, -1);
    }

    public void showLocalImage(String path, ImageView imageView) {
        loader.loadImageInto(path, imageView);
    }

    public void releaseImages() {
        loader.clearCache();
    }
}
