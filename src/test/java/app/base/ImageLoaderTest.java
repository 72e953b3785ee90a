/*
 * Checks ImageLoader with native graphics against the AppHost backend. serve writes a two-colour
 * PNG to the backend and returns its url. One test fetches that url as a bitmap and also shows it
 * in an ImageView; the other blurs a bitmap that is split down the middle. Both the fetch and the
 * show finish inside host.settle. An empty url answers the callback with null before fetchBitmap
 * returns.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.AppHost;

/**
 * The ImageLoader facade shows images from a URL, fetches bitmaps and blurs them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * Left half red and right half blue: for width 8, columns 0 to 3 are red and 4 to 7 blue, so
     * pixel (7, 0) must come back blue.
     */
    private static String serve(String name, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the fetched pixels can be compared for exact colour equality.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        AppHost.backend().files.put("/files/" + name, png.toByteArray());
        return AppHost.backend().url() + "/files/" + name;
    }

    @Test
    public void fetchesAndShowsAnImageFromItsUrl() {
        String url = serve("image_loader_test.png", 8, 4);
        ImageLoader loader = new ImageLoader();
        List<Bitmap> fetched = new ArrayList<>();
        loader.fetchBitmap(url, new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                fetched.add(bitmap);
            }
        });
        ImageView view = new ImageView(AppHost.app());
        loader.showImage(url, view, -1);
        host.settle();
        assertEquals(1, fetched.size());
        assertEquals(8, fetched.get(0).getWidth());
        assertEquals(Color.BLUE, fetched.get(0).getPixel(7, 0));
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The shown bitmap keeps the served height of 4, which proves showImage decoded the same
        // file.
        assertEquals(4, shown.getHeight());

        List<Bitmap> empty = new ArrayList<>();
        loader.fetchBitmap("", new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap bitmap) {
                empty.add(bitmap);
            }
        });
        // Checked without settle, so the null must reach the callback before fetchBitmap returns.
        assertNull(empty.get(0));
    }

    @Test
    public void blurMixesNeighbouringColours() {
        Bitmap source = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 4; y++) {
                source.setPixel(x, y, x < 4 ? Color.RED : Color.BLUE);
            }
        }
        Bitmap blurred = new ImageLoader().transformBitmapWithRadius(AppHost.app(), source, 2, 1);
        assertNotNull(blurred);
        // The middle column, x 4 of width 8, starts the blue half; after blurring it holds both
        // red and blue and differs from the pure red at x 3.
        int edge = blurred.getPixel(blurred.getWidth() / 2, 0);
        assertTrue(Color.red(edge) > 0 && Color.blue(edge) > 0);
        assertNotEquals(source.getPixel(3, 0), edge);
    }
}
