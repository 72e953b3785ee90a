/*
 * Loads images for ImageViews in three steps. On the main thread, load looks in the shared
 * LruCache and, on a miss, shows the placeholder and records the view's cache key in PENDING. A
 * pool of three daemon threads then runs fetch, which reads the bytes, decodes them downsampled,
 * crops them when asked and caches them. The result is posted back to the main thread and set only
 * if PENDING still holds that key for the view. All of this state is static, so every instance
 * shares the cache, the pool and the pending map and differs only in its default placeholder.
 */
package app.api.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.util.MLog;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.api.ImageLoader;

/**
 * The app's image loader: images from http(s) urls (or local files and content uris) are read and
 * decoded on a background executor, kept in an in-memory LruCache and set on their ImageView on
 * the main thread, the placeholder showing meanwhile. A view that is given another image before
 * an older one arrives keeps the newer one. Also circle-cropped images and a plain-Java box blur.
 */
public class HttpImageLoader implements ImageLoader {
    /** The largest width or height a decoded image is kept at. */
    private static final int MAX_SIZE = 2048;

    /**
     * Sized in bytes through sizeOf: an eighth of the heap limit, capped at 64 MB, so a 512 MB
     * heap gives 64 MB and a 256 MB heap gives 32 MB.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 64L * 1024 * 1024)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // For ARGB_8888 this is 4 bytes per pixel, so a 1000x1000 image takes 4,000,000 bytes
            // of the budget.
            return value.getByteCount();
        }
    };
    /**
     * Daemon threads do not keep the process alive; at most three reads run at once and further
     * tasks queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "ImageLoader");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Created lazily in main() under the class lock.
     */
    private static Handler mainHandler;
    /** The source each view waits for; touched on the main thread only. */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();

    /**
     * Shown while loading when a call gives no placeholder above 0; a value of 0 or below means no
     * placeholder at all.
     */
    private final int defaultPlaceholder;

    public HttpImageLoader(int defaultPlaceholder) {
        this.defaultPlaceholder = defaultPlaceholder;
    }

    /**
     * flag keeps the image's aspect ratio (the view adjusts its bounds to it), flag1 crops it to
     * a circle, flag2 skips the memory cache.
     */
    @Override
    public void loadImageOptions(String s, ImageView imageView, int i, boolean flag, boolean flag1, boolean flag2, RequestDataCallback<Boolean> requestDataCallback) {
        // flag2 is inverted here because load takes whether to use the cache, not whether to skip
        // it.
        load(s, imageView, i, flag, flag1, !flag2, requestDataCallback);
    }

    @Override
    public void loadImageWithSize(String s, ImageView imageView, int i) {
        // The size argument i is passed on as the placeholder resource.
        load(s, imageView, i, false, false, true, null);
    }

    @Override
    public void loadImageSimple(String s, ImageView imageView) {
        // A placeholder of 0 falls back to defaultPlaceholder.
        load(s, imageView, 0, false, false, true, null);
    }

    @Override
    public void loadImageWithCallback(String s, ImageView imageView, int i, RequestDataCallback<Boolean> requestDataCallback) {
        // The callback hears true whenever a bitmap was obtained, including from the cache, and
        // false for an empty source or a failed read.
        load(s, imageView, i, false, false, true, requestDataCallback);
    }

    @Override
    public void loadBitmap(final String path, final boolean isCircle, final RequestDataCallback<Bitmap> callback) {
        // The context is taken before the task starts; fetch needs it only for content uris.
        final Context context = RuntimeData.getInstance().getContext();
        EXECUTOR.execute(() -> {
            // useCache is true here, so a cached bitmap under the same key is returned without a
            // read; a null or empty path gives null.
            Bitmap bitmap = fetch(context, path, isCircle, true);
            // The callback runs on the main thread and only while it reports itself alive.
            main().post(() -> {
                if (callback != null && callback.isAlive()) {
                    callback.dataCallback(bitmap);
                }
            });
        });
    }

    /** i == 1 shows the drawable cropped to a circle; any other value shows it as it is. */
    @Override
    public void loadImageResource(final int resId, final ImageView imageView, final int i) {
        if (imageView == null) {
            return;
        }
        onMain(() -> {
            // Removing the view from PENDING first means a slower load started earlier for this
            // view finds no match when it lands and does not overwrite the resource.
            PENDING.remove(imageView);
            if (i != 1) {
                imageView.setImageResource(resId);
                return;
            }
            // The res: prefix and #circle suffix mark this entry as a cropped resource within the
            // shared cache.
            String key = "res:" + resId + "#circle";
            Bitmap round = CACHE.get(key);
            if (round == null) {
                // This decode runs on the main thread, once per resource until the entry is
                // evicted.
                Bitmap source = BitmapFactory.decodeResource(imageView.getResources(), resId);
                if (source == null) {
                    // A resource BitmapFactory cannot decode, such as a vector or shape drawable,
                    // is shown uncropped instead.
                    imageView.setImageResource(resId);
                    return;
                }
                round = circle(source);
                CACHE.put(key, round);
            }
            imageView.setImageBitmap(round);
        });
    }

    @Override
    public void clearCache() {
        // Only the memory cache is emptied; views keep the images they show and pending loads
        // still finish and refill it.
        CACHE.evictAll();
    }

    @Override
    public void loadImageInto(String testImageUrl, ImageView testImage) {
        load(testImageUrl, testImage, 0, false, false, true, null);
    }

    /**
     * A blurred copy of bitmap: scaled down by sampling when it is above 1, then box-blurred with
     * the given radius (one horizontal and one vertical pass over the pixels).
     */
    @Override
    public Bitmap blurBitmap(Context context, Bitmap bitmap, int radius, int sampling) {
        if (bitmap == null) {
            return null;
        }
        // A sampling of 0 or below counts as 1, and each side stays at least 1 pixel: a 100x50
        // bitmap with sampling 4 becomes 25x12 before blurring.
        int scale = Math.max(1, sampling);
        int width = Math.max(1, bitmap.getWidth() / scale);
        int height = Math.max(1, bitmap.getHeight() / scale);
        // Without scaling the input is only read, never changed; the result is always a new
        // ARGB_8888 bitmap.
        Bitmap source = scale > 1 ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius of 0 or below skips blurring, so the result is just the scaled copy.
        if (radius > 0) {
            int[] buffer = new int[pixels.length];
            // Rows go from pixels into buffer, then columns from buffer back into pixels, so
            // pixels holds the final result for setPixels.
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    private void load(final String source, final ImageView imageView, int placeholder, final boolean keepRatio,
                      final boolean circle, final boolean useCache, final RequestDataCallback<Boolean> callback) {
        if (imageView == null) {
            return;
        }
        // Resolved before the hop to the main thread; a negative default is treated as no
        // placeholder.
        final int holder = placeholder > 0 ? placeholder : Math.max(defaultPlaceholder, 0);
        // Everything touching the view and PENDING runs on the main thread, immediately when the
        // caller is already there.
        onMain(() -> {
            if (keepRatio) {
                // This is only ever switched on, never back off, so a reused view keeps it.
                imageView.setAdjustViewBounds(true);
            }
            String key = key(source, circle);
            // With the cache bypassed a stored bitmap is ignored and the source is read again.
            Bitmap cached = useCache && key != null ? CACHE.get(key) : null;
            if (cached != null) {
                // Clearing the pending entry stops an older request's result from replacing this
                // cached image when it lands.
                PENDING.remove(imageView);
                imageView.setImageBitmap(cached);
                answer(callback, true);
                return;
            }
            if (holder > 0) {
                imageView.setImageResource(holder);
            }
            // An empty source leaves the placeholder and answers false; it also cancels any
            // earlier pending load for the view.
            if (TextUtils.isEmpty(source)) {
                PENDING.remove(imageView);
                answer(callback, false);
                return;
            }
            // This replaces any earlier key for the view, which is what lets the latest request
            // win: a view asked for A and then B holds B, so A's bitmap arriving later no longer
            // matches and is dropped.
            PENDING.put(imageView, key);
            final Context context = imageView.getContext().getApplicationContext();
            EXECUTOR.execute(() -> {
                final Bitmap bitmap = fetch(context, source, circle, useCache);
                main().post(() -> {
                    // key is not null here because source was checked to be non-empty above.
                    boolean current = key.equals(PENDING.get(imageView));
                    if (current) {
                        PENDING.remove(imageView);
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                    // Answered even when the view has moved on to another source and was left
                    // unchanged.
                    answer(callback, bitmap != null);
                });
            });
        });
    }

    /** Reads and decodes source (a url, a file path or a content uri); null when it cannot. */
    private static Bitmap fetch(Context context, String source, boolean circle, boolean useCache) {
        // A null or empty source has no key and yields null without any read.
        String key = key(source, circle);
        if (key == null) {
            return null;
        }
        // Checked again on the worker because another load may have cached the same key after load
        // looked.
        Bitmap cached = useCache ? CACHE.get(key) : null;
        if (cached != null) {
            return cached;
        }
        try {
            byte[] data = read(context, source);
            Bitmap bitmap = data == null ? null : decode(data);
            if (bitmap != null && circle) {
                bitmap = circle(bitmap);
            }
            // Stored even when useCache is false, so the fresh bitmap replaces any older entry
            // under the key.
            if (bitmap != null) {
                CACHE.put(key, bitmap);
            }
            return bitmap;
        } catch (IOException | RuntimeException e) {
            MLog.e("image", source + " failed: " + e);
            return null;
        }
    }

    private static byte[] read(Context context, String source) throws IOException {
        if (source.startsWith("http://") || source.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            try {
                // Any final status other than 200 gives null with no bytes read.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (InputStream in = connection.getInputStream()) {
                    return readAll(in);
                }
            } finally {
                // disconnect runs on every path, including the early null return and a failed
                // read.
                connection.disconnect();
            }
        }
        if (source.startsWith("content://")) {
            // Content uris need a resolver, so with no context they cannot be read.
            if (context == null) {
                return null;
            }
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(source))) {
                return in == null ? null : readAll(in);
            }
        }
        String path = source.startsWith("file://") ? Uri.parse(source).getPath() : source;
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        }
    }

    /** Decodes the image, halving it until its larger side is at most MAX_SIZE. */
    private static Bitmap decode(byte[] data) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first pass only fills bounds with the dimensions and allocates no pixels.
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int sample = 1;
        // For a 5000x3000 image, 5000 and then 2500 exceed 2048 but 1250 does not, so sample is 4
        // and the decode comes out near 1250x750. Bytes that are not an image leave outWidth at
        // -1, so sample stays 1 and the second decode returns null.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** The largest centred circle of source. */
    static Bitmap circle(Bitmap source) {
        // The square's side is the shorter side and the shader is shifted to centre it: for
        // 300x200 the size is 200 and the source moves 50 px left.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float half = size / 2f;
        // Outside the circle the pixels stay transparent, since the new ARGB_8888 bitmap starts
        // cleared.
        new Canvas(output).drawCircle(half, half, half, paint);
        return output;
    }

    /**
     * One pass of a box blur: each pixel becomes the mean (per channel) of the 2 * radius + 1
     * pixels around it along a row (horizontal) or a column, the edge pixels repeated beyond the
     * edge.
     */
    static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        // For rows, a line is a row and positions run along x; for columns the roles swap, and
        // index maps both onto the row-major array.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            // The window for position 0 is primed with clamped indices, so with radius 2 the first
            // pixel is counted three times.
            for (int k = -radius; k <= radius; k++) {
                int c = in[index(line, clamp(k, length), width, horizontal)];
                // The unsigned shift keeps alpha from turning negative when its top bit is set.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int pos = 0; pos < length; pos++) {
                // Integer division truncates each channel's mean; each sum stays within 255 times
                // window.
                out[index(line, pos, width, horizontal)] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // The window then slides one place: the pixel at pos - radius leaves and the one
                // at pos + radius + 1 enters, so each output costs the same work whatever the
                // radius.
                int leaving = in[index(line, clamp(pos - radius, length), width, horizontal)];
                int entering = in[index(line, clamp(pos + radius + 1, length), width, horizontal)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int index(int line, int pos, int width, boolean horizontal) {
        // Both cases give y * width + x, with line and pos standing for y and x in rows and for x
        // and y in columns.
        return horizontal ? line * width + pos : pos * width + line;
    }

    private static int clamp(int pos, int length) {
        // Positions past either end repeat the first or last pixel.
        return pos < 0 ? 0 : (pos >= length ? length - 1 : pos);
    }

    private static String key(String source, boolean circle) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        // Circle crops get their own key, so a square and a round copy of one source can both be
        // cached.
        return circle ? source + "#circle" : source;
    }

    private static void answer(RequestDataCallback<Boolean> callback, boolean success) {
        // Skipped for a null callback or one that no longer reports itself alive.
        if (callback != null && callback.isAlive()) {
            callback.dataCallback(success);
        }
    }

    /**
     * Synchronized because worker threads call it too, so only one Handler is built.
     */
    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void onMain(Runnable runnable) {
        // Running inline on the main thread makes a cache hit take effect before load returns;
        // other threads post the work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main().post(runnable);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // The whole encoded image is read into memory before decoding.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
