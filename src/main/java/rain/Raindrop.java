package rain;

import android.graphics.Bitmap;

/** One falling picture of RainView: its bitmap, top-left position, step per frame and scale. */
public class Raindrop {
    public Bitmap bitmap;
    public float x;
    public float y;
    public int speedX;
    public int speedY;
    public float scale = 1f;
}
