/*
 * Unit checks for several small helpers, run under Robolectric for Android classes. They cover
 * text spans, a view transform matrix, a temp-file store read through a runnable, push channels
 * chosen by device brand, an id manager that refuses use before init, and the error typing of a
 * server result. The temp store is reset before its test writes a file in the format that
 * writeStore lays down. The id test relies on the manager not having been initialised earlier in
 * the same run.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.result.ServerResult;
import app.tempfile.TempFileJob;
import app.tempfile.TempFileRunnable;
import app.tempfile.TempStore;
import app.text.TextSpans;
import app.view.animation.ViewTransformAnimation;
import lorviro.OuidManager;
import norriren.HuaweiBrandChannel;
import norriren.PushChannelProvider;

@RunWith(RobolectricTestRunner.class)
public class SmallHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void spansCoverTheWholeTextExclusively() {
        // Style 1 is Typeface.BOLD, and the span must cover from 0 to 5, the length of "hello".
        StyleSpan bold = new StyleSpan(1);
        Spannable text = TextSpans.INSTANCE.applySpans("hello", bold);
        assertEquals(0, text.getSpanStart(bold));
        assertEquals(5, text.getSpanEnd(bold));
        assertEquals(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, text.getSpanFlags(bold));
    }

    @Test
    public void transformMapsTheViewThroughPivotScaleAndTranslation() {
        View view = new View(app);
        view.layout(0, 0, 100, 50);
        ViewTransformAnimation animation = ViewTransformAnimation.of(view);
        // of() hands back the same animation object each time for the same view.
        assertEquals(animation, ViewTransformAnimation.of(view));
        animation.setPivotX(0);
        animation.setScaleX(2f);
        animation.setTranslationY(10f);
        Matrix matrix = new Matrix();
        animation.applyMatrix(matrix, view);
        RectF rect = new RectF(0, 0, 100, 50);
        matrix.mapRect(rect);
        // With the pivot at x 0, scale 2 stretches 0..100 to 0..200, and translation 10 moves
        // 0..50 to 10..60.
        assertEquals(new RectF(0, 10, 200, 60), rect);
    }

    /**
     * Lays out the store file. It begins with a 12-byte header of three ints: count, read position
     * and write position. Each entry then sits at 12 + i*1024 as a length int followed by its
     * bytes.
     */
    private static void writeStore(File file, int count, int readPos, int writePos, String... entries) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.writeInt(count);
            raf.writeInt(readPos);
            raf.writeInt(writePos);
            for (int i = 0; i < entries.length; i++) {
                raf.seek(12 + i * 1024L);
                byte[] bytes = entries[i].getBytes();
                raf.writeInt(bytes.length);
                raf.write(bytes);
            }
        }
    }

    @Test
    public void tempStoreHandsOutEntriesInOrderAndDiscardsABadHeader() throws Exception {
        TempStore.reset();
        // A header with count 2, read position 1 and write position 3 must pass as valid, and both
        // entries must come back in order.
        writeStore(TempStore.file, 2, 1, 3, "first", "second");
        List<String> got = new ArrayList<>();
        new TempFileRunnable(new TempFileJob() {
            @Override
            public void onEntry(String entry) {
                got.add(entry);
            }
        }).run();
        assertEquals(List.of("first", "second"), got);

        // Headers are rejected for a negative count, for a read position past the write position
        // (4 > 1), and for a write position of 0.
        assertFalse(TempStore.isValidHeader(-1, 0, 1));
        assertFalse(TempStore.isValidHeader(2, 4, 1));
        assertFalse(TempStore.isValidHeader(2, 1, 0));
        // A bad header makes readEntry return null and cut the file back to its 12-byte header,
        // which drops the stored entry.
        writeStore(TempStore.file, 5, 9, 1, "lost");
        assertNull(TempStore.readEntry());
        assertEquals(12, TempStore.file.length());
    }

    @Test
    public void pushChannelsFollowTheBrand() {
        // Build.BRAND is static final, so it is set by reflection. An Honor brand must get the
        // Huawei-brand channel first, and vivo must get no channels.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Honor");
        assertTrue(PushChannelProvider.createChannels().get(0) instanceof HuaweiBrandChannel);
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "vivo");
        assertTrue(PushChannelProvider.createChannels().isEmpty());
    }

    @Test
    public void ouidNeedsInitFirst() {
        // getOuid before init must throw with exactly this message.
        try {
            OuidManager.getOuid(app);
            throw new AssertionError("expected a refusal before init");
        } catch (RuntimeException expected) {
            assertEquals("SDK Need Init First!", expected.getMessage());
        }
        OuidManager.init(app);
        assertTrue(OuidManager.isInitialized());
        String ouid = OuidManager.getOuid(app);
        assertNotNull(ouid);
        // A second init must keep the id that was already handed out.
        OuidManager.init(app);
        assertEquals(ouid, OuidManager.getOuid(app));
    }

    @Test
    public void serverResultErrorTypes() {
        // A fresh result is type 2 and an APPKEY_ERROR reason gives 3. Success then gives 1
        // despite that reason, until an error code is set, which gives 2 again.
        ServerResult result = new ServerResult();
        assertEquals(2, result.getErrorType());
        result.reason = "APPKEY_ERROR";
        assertEquals(3, result.getErrorType());
        result.succeeded = true;
        assertEquals(1, result.getErrorType());
        result.errorCode = "E1";
        assertEquals(2, result.getErrorType());
        // A resultFlag of "1" counts as success, and the code then reads "0".
        result.resultFlag = "1";
        assertTrue(result.isSuccess());
        assertEquals("0", result.getCode());
    }
}
