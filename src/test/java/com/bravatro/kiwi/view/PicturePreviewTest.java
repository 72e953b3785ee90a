/*
 * Signs in one account and gives a second account two album pictures through the backend's home
 * state. It then opens the picture preview on the second picture. Liking that picture must update
 * the label, the backend's like set and the Album object. An accost attempt with no coins ends on
 * the recharge page and records nothing. A second attempt, after adding exactly the accost price,
 * is recorded and leaves a balance of 0.
 */
package com.bravatro.kiwi.view;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.app.activity.WebActivity;
import com.app.model.protocol.bean.Album;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.PicturePreviewCylActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiProvider;
import backend.BackendState;
import backend.HomeRoutes;
import host.AppHost;
import preview.PreviewParam;

/** The picture preview: album pages with their titles, liking a picture once, paid accosting. */
@RunWith(RobolectricTestRunner.class)
public class PicturePreviewTest {
    @BeforeClass
    public static void server() {
        AppHost.backend();
    }

    @Test
    public void albumPicturesAreLikedOnceAndAccostingCostsCoins() {
        AppHost host = new AppHost();
        BackendState.Account me = host.signIn("13600000041");
        BackendState.Account owner = AppHost.backend().state.accountFor("13600000042");
        HomeRoutes.HomeState home = HomeRoutes.state(AppHost.backend());
        List<Album> albums = new ArrayList<>();
        for (String url : new String[]{"http://127.0.0.1/a.png", "http://127.0.0.1/b.png"}) {
            // addAlbum returns the backend's record, and its "id" is copied into the Album so a
            // like sent from the preview matches the backend entry.
            Map<String, Object> added = home.addAlbum(owner.id, url);
            Album album = new Album();
            album.setId((String) added.get("id"));
            album.setFile_url(url);
            album.setLike_num("0");
            albums.add(album);
        }
        // Position 1 opens the second of two pictures, so the title reads "2/2".
        ApiProvider.getApiRegistry().openPicturePreview(new PreviewParam(owner.id, "from_album", 1, albums));
        assertTrue(host.settle() instanceof PicturePreviewCylActivity);
        assertEquals("2/2", ((TextView) host.view(R.id.tv_top_title)).getText().toString());

        host.click(R.id.rl_preview_like);
        assertTrue(host.waitFor(() -> "1".equals(((TextView) host.view(R.id.tv_preview_like)).getText().toString())));
        assertTrue(home.albumLikes.get(albums.get(1).getId()).contains(me.id));
        assertTrue(albums.get(1).isIs_like());

        host.advance(600);
        host.click(R.id.all_accost);
        // Without coins, accosting opens a WebActivity and stores no accost for the owner.
        assertTrue(host.settle() instanceof WebActivity);
        assertNull(home.accosts.get(owner.id));
        host.back();
        assertTrue(host.front() instanceof PicturePreviewCylActivity);
        // The coins added equal the price, and the last check expects 0 left, so the accost spends
        // all of them.
        AppHost.backend().state.addCoins(me.id, HomeRoutes.ACCOST_PRICE);
        host.advance(600);
        host.click(R.id.all_accost);
        assertTrue(host.waitFor(() -> home.accosts.containsKey(owner.id)));
        assertEquals(0, AppHost.backend().state.accounts.get(me.id).coins);
    }
}
