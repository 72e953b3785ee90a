/*
 * Checks that LantaRenDetailSettingDialog's item list follows the bound user. A seated patriarch,
 * with music enabled, gets nine items; a member who is only a listener gets six. The dialog is
 * shown and the test waits until the grid has laid out all nine rows. It then taps one row and
 * rebinds the same User object with lower roles to watch the list shrink.
 */
package com.module.lantaren.dialog.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.module.lantaren.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;
import kotlin.Unit;
import setting.SettingItem;

/** Room settings grid: the items follow the user's role and seat; a tap reports its item. */
@RunWith(RobolectricTestRunner.class)
public class DetailSettingDialogTest {
    /**
     * Maps items to their keys so a whole list can be compared, in order, with a single
     * assertEquals.
     */
    private static List<String> keys(List<SettingItem> items) {
        List<String> keys = new ArrayList<>();
        for (SettingItem item : items) {
            keys.add(item.getKey());
        }
        return keys;
    }

    @Test
    public void itemsFollowTheRoleAndTapsAreReported() {
        AppHost host = new AppHost();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        User user = new User();
        user.setRole("patriarch");
        user.setVoice_room_role("seat");
        user.setMic_status(1);
        user.setFamily(new Family());
        LantaRenDetailSettingDialog dialog = new LantaRenDetailSettingDialog(activity);
        // Music is enabled before bindUser, and both expected lists contain music.
        dialog.setMusicEnabled(true);
        dialog.bindUser(user);
        List<String> tapped = new ArrayList<>();
        dialog.setItemClickListener(item -> { tapped.add(item.getKey()); return Unit.INSTANCE; });
        dialog.show();
        // Nine children means every item, including the title row at index 0, is bound before any
        // view is read.
        host.waitFor(() -> ((RecyclerView) dialog.findViewById(R.id.rv_container)).getChildCount() == 9);
        assertEquals(List.of("title", "room_manage", "setting", "mic", "voice", "effects", "music", "share", "red_package"),
                keys(dialog.items));
        RecyclerView grid = dialog.findViewById(R.id.rv_container);
        assertEquals("常用功能", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Index 7 in the key list is share, so clicking row 7's root_container must report exactly
        // that one key.
        grid.getChildAt(7).findViewById(R.id.root_container).performClick();
        assertEquals(List.of("share"), tapped);

        // Rebinding the same user as a listening member drops room_manage, setting and mic.
        // dialog.items is rebuilt without showing the dialog again.
        user.setRole("member");
        user.setVoice_room_role("listener");
        dialog.bindUser(user);
        assertEquals(List.of("title", "voice", "effects", "music", "share", "red_package"), keys(dialog.items));
    }
}
