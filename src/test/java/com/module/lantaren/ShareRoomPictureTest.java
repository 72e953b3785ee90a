/*
 * Drives LantaRenWidget's sharing under Robolectric. A 40x30 PNG is put in the AppHost backend's
 * files map, and onShare fetches it by URL into the ShareB's compressed bitmap, then ends with a
 * toast starting with 分享失败. sharePicture on a ShareB with no image URL leaves its bitmap null.
 */
package com.module.lantaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.app.model.ShareB;

import java.io.ByteArrayOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

/** The room's share fetches its picture and sends it to WeChat (which the stand-in refuses). */
@RunWith(RobolectricTestRunner.class)
public class ShareRoomPictureTest {
    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    @Test
    public void sharesTheFetchedPicture() {
        AppHost host = new AppHost();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Width 40 is the value read back later from the compressed bitmap, so the fetched picture
        // must keep its size.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AppHost.backend().files.put("/files/room_share.png", png.toByteArray());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareB share = new ShareB();
        share.setTitle("来语音房玩");
        share.setImage_url(AppHost.backend().url() + "/files/room_share.png");
        new LantaRenWidget(activity).onShare(share);
        // The share runs asynchronously, and waitFor polls until any toast exists. Only after that
        // are the bitmap and the toast text read.
        assertTrue(host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(40, share.getCompress_bitmap().getWidth());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));

        // This ShareB has no image URL. settle() lets pending work run first, so the null check
        // cannot pass just because nothing had run yet.
        ShareB empty = new ShareB();
        new LantaRenWidget(activity).sharePicture(empty, false);
        host.settle();
        assertEquals(null, empty.getCompress_bitmap());
    }
}
