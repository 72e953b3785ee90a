/*
 * Declares image work: loading URLs or resource ids into an ImageView, fetching a Bitmap, blurring
 * one, and clearing the cache. Only loadImageOptions, loadImageWithCallback and loadBitmap report
 * back through a callback, and blurBitmap returns its Bitmap directly.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

public interface ImageLoader {

    /**
     * Three booleans in a row, so any swap between them compiles unnoticed.
     */
    void loadImageOptions(String s, ImageView imageView, int i, boolean flag, boolean flag1, boolean flag2, RequestDataCallback<Boolean> requestDataCallback);

    void loadImageWithSize(String s, ImageView imageView, int i);

    void loadImageSimple(String s, ImageView imageView);

    void loadImageWithCallback(String s, ImageView imageView, int i, RequestDataCallback<Boolean> requestDataCallback);

    void loadBitmap(String path, boolean isCircle, RequestDataCallback<Bitmap> callback);

    void loadImageResource(int resId, ImageView imageView, int i);

    void clearCache();

    void loadImageInto(String testImageUrl, ImageView testImage);

    Bitmap blurBitmap(Context context, Bitmap bitmap, int radius, int sampling);
}
