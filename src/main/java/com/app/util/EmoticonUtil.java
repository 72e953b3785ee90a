package com.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.LruCache;

import com.app.model.protocol.bean.Emoticon;

import java.util.ArrayList;
import java.util.List;

/**
 * The local emoticons: Unicode emoji, each named by its code point ("emoji_1f600.png"). Its
 * picture is the emoji drawn into a bitmap.
 */
public class EmoticonUtil {
    private static final int[] CODE_POINTS = {
            0x1f600, 0x1f601, 0x1f602, 0x1f603, 0x1f604, 0x1f605, 0x1f606, 0x1f609, 0x1f60a, 0x1f60b,
            0x1f60d, 0x1f618, 0x1f61c, 0x1f61d, 0x1f60e, 0x1f60f, 0x1f612, 0x1f614, 0x1f622, 0x1f62d,
            0x1f621, 0x1f631, 0x1f633, 0x1f634, 0x1f637, 0x1f44d, 0x1f44f, 0x1f64f, 0x1f4aa, 0x1f339,
            0x1f381, 0x2764};
    private static final LruCache<String, Bitmap> CACHE = new LruCache<>(64);

    public static List<Emoticon> getEmoticons() {
        List<Emoticon> list = new ArrayList<>();
        for (int codePoint : CODE_POINTS) {
            list.add(new Emoticon(new String(Character.toChars(codePoint)), "emoji_" + Integer.toHexString(codePoint) + ".png"));
        }
        return list;
    }

    /** The emoji that a file name stands for, or null when the name is not an emoji file. */
    public static String textOfFile(String file) {
        if (file == null || !file.startsWith("emoji_")) return null;
        String hex = file.substring(6).replace(".png", "");
        try {
            return new String(Character.toChars(Integer.parseInt(hex, 16)));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The emoticon's picture, 32 dp square; null for a file that is not an emoji. */
    public static Bitmap getBitmapByFile(Context context, String file) {
        Bitmap bitmap = CACHE.get(file);
        if (bitmap != null) return bitmap;
        String text = textOfFile(file);
        if (text == null) return null;
        int size = DisplayHelper.dp2px(32);
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        new Canvas(bitmap).drawText(text, size / 2f, size / 2f - (metrics.ascent + metrics.descent) / 2f, paint);
        CACHE.put(file, bitmap);
        return bitmap;
    }
}
