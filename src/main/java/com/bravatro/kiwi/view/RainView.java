/*
 * A view that drops 15 cake bitmaps from above its top edge down through its area. On each draw it
 * moves every drop by its speed and paints it, redrawing until all drops have passed the bottom.
 * It then hides itself and recycles the bitmaps. setRunning builds a fresh set of drops each time
 * it is called.
 */
package com.bravatro.kiwi.view;

import rain.Raindrop;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bravatro.kiwi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RainView extends View {
    public Paint paint;
    public Matrix matrix;
    public Random random;
    public List<Raindrop> drops;

    public boolean running;

    public RainView(Context context) {
        this(context, null);
    }

    public RainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    public void setRunning(boolean running) {
        // populateDrops uses getWidth and getHeight. The view must be laid out wider than 200 px
        // and taller than 0, because nextInt needs a positive bound.
        this.running = running;
        populateDrops();
        postInvalidate();
    }

    public final void populateDrops() {
        // The previous set is recycled and cleared so repeated calls do not pile up drops.
        recycleBitmaps();
        // Five images repeated three times each make the 15 drops.
        int[] res = new int[15];
        res[0] = R.mipmap.icon_cake_1;
        res[1] = R.mipmap.icon_cake_2;
        res[2] = R.mipmap.icon_cake_3;
        res[3] = R.mipmap.icon_cake_4;
        res[4] = R.mipmap.icon_cake_5;
        res[5] = R.mipmap.icon_cake_5;
        res[6] = R.mipmap.icon_cake_4;
        res[7] = R.mipmap.icon_cake_3;
        res[8] = R.mipmap.icon_cake_2;
        res[9] = R.mipmap.icon_cake_1;
        res[10] = R.mipmap.icon_cake_1;
        res[11] = R.mipmap.icon_cake_2;
        res[12] = R.mipmap.icon_cake_3;
        res[13] = R.mipmap.icon_cake_4;
        res[14] = R.mipmap.icon_cake_5;
        for (int i = 0; i < 15; i++) {
            Raindrop drop = new Raindrop();
            drop.bitmap = BitmapFactory.decodeResource(getResources(), res[i]);
            // x lies in [100, width - 100). For example, width 1080 gives nextInt(880) + 100,
            // which is 100 to 979.
            drop.x = random.nextInt(getWidth() - 200) + 100;
            // Drops start up to one view height above the top, so they enter at staggered times.
            drop.y = -random.nextInt(getHeight());
            /*
             * 下落时只做垂直运动加一个微小的左右抖动。
             */
            drop.speedX = random.nextInt(4) - 2;
            // Every drop falls 12 px per frame.
            drop.speedY = 12;
            // Scale ranges from 0.80 to 1.19.
            drop.scale = (random.nextInt(40) + 80) / 100.0f;
            drops.add(drop);
        }
    }

    public final void recycleBitmaps() {
        if (null != drops && drops.size() > 0) {
            for (Raindrop drop : drops) {
                // A bitmap may already be recycled by an earlier finished run, so it is checked
                // first.
                if (!drop.bitmap.isRecycled()) {
                    drop.bitmap.recycle();
                }
            }
            drops.clear();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (running) {
            boolean finish = true;
            for (int i = 0; i < drops.size(); i++) {
                matrix.reset();
                matrix.setScale(drops.get(i).scale, drops.get(i).scale);
                drops.get(i).x += drops.get(i).speedX;
                drops.get(i).y += drops.get(i).speedY;

                // finish stays true only if every drop's top edge is below the bottom.
                if (drops.get(i).y <= getHeight()) {
                    finish = false;
                }

                // The scale is applied before the translation, so x and y are the top-left corner
                // of the scaled bitmap.
                matrix.postTranslate(drops.get(i).x, drops.get(i).y);
                canvas.drawBitmap(drops.get(i).bitmap, matrix, paint);
            }

            if (finish) {
                // Hides and frees the bitmaps. running stays true, and the cleared list makes
                // later draws paint nothing.
                setVisibility(GONE);
                recycleBitmaps();
            } else {
                // Schedules the next frame. This keeps the animation going while any drop is still
                // visible.
                postInvalidate();
            }
        }
    }

    public final void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        matrix = new Matrix();
        random = new Random();
        drops = new ArrayList<>();
    }
}
