package daldevo;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Draws the gift rain on a TextureView: red packets fall from the top at random places and speeds,
 * a tapped one is taken away (hitTest / removeGift). Frames run on the main looper every 16 ms
 * from start until stop; each frame moves the packets and, while the view's surface is there,
 * draws them. The first frame tells the callback the rain is ready; stop tells it the rain is over.
 */
public class DaldeVoRenderer implements TextureView.SurfaceTextureListener {
    public interface RenderCallback {
        void onRenderReady();

        void onRenderFinish(boolean exit);
    }

    public static class Gift {
        public final RectF bounds = new RectF();
        public float speed;
    }

    public static final long FRAME_MS = 16;
    public final List<Gift> gifts = new ArrayList<>();
    public final Random random = new Random();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;
    public int width;
    public int height;
    public Surface surface;
    public RenderCallback callback;
    public boolean running;
    public boolean readyTold;
    public int frame;

    public final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            step();
            draw();
            if (!readyTold) {
                readyTold = true;
                if (callback != null) {
                    callback.onRenderReady();
                }
            }
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public DaldeVoRenderer(Resources resources) {
        density = resources.getDisplayMetrics().density;
        width = resources.getDisplayMetrics().widthPixels;
        height = resources.getDisplayMetrics().heightPixels;
    }

    public void setCallback(RenderCallback callback) {
        this.callback = callback;
    }

    public void start() {
        running = true;
        handler.post(frameTask);
    }

    /** Ends the rain: no more frames, and the callback hears that the rain is over. */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(frameTask);
        if (callback != null) {
            callback.onRenderFinish(true);
        }
    }

    /** Moves every packet down, drops those gone below the bottom, lets a new one fall now and then. */
    public void step() {
        for (int i = gifts.size() - 1; i >= 0; i--) {
            Gift gift = gifts.get(i);
            gift.bounds.offset(0, gift.speed);
            if (gift.bounds.top > height) {
                gifts.remove(i);
            }
        }
        if (frame++ % 12 == 0) {
            float w = 48 * density;
            float h = 60 * density;
            Gift gift = new Gift();
            float left = random.nextFloat() * Math.max(1, width - w);
            gift.bounds.set(left, -h, left + w, 0);
            gift.speed = (4 + random.nextFloat() * 6) * density;
            gifts.add(gift);
        }
    }

    public void draw() {
        if (surface == null || !surface.isValid()) {
            return;
        }
        Canvas canvas = surface.lockCanvas(null);
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (Gift gift : gifts) {
                paint.setColor(0xFFE53935);
                canvas.drawRoundRect(gift.bounds, 8 * density, 8 * density, paint);
                paint.setColor(0xFFFFD54F);
                canvas.drawCircle(gift.bounds.centerX(), gift.bounds.centerY(), gift.bounds.width() / 5, paint);
            }
        } finally {
            surface.unlockCanvasAndPost(canvas);
        }
    }

    /** The index of the topmost packet under the point, or -1. */
    public int hitTest(int x, int y) {
        for (int i = gifts.size() - 1; i >= 0; i--) {
            if (gifts.get(i).bounds.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    public void removeGift(int index) {
        if (index >= 0 && index < gifts.size()) {
            gifts.remove(index);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        this.surface = new Surface(texture);
        this.width = width;
        this.height = height;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
