/*
 * Binds a FamilyVoiceRoomP to LantaRenTopView and reads back the theme, the family id as the ID
 * text, the online count, and one avatar row per ranked user. It also records which TopCallback
 * methods fire on taps, and binding null hides the view. A second part renders RankAdapter alone
 * in a horizontal RecyclerView: a rank with a single user still yields three rows.
 */
package com.module.lantaren.newviews;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.RoomRank;
import com.app.model.protocol.bean.User;
import com.module.lantaren.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.lantaren.RankAdapter;
import host.AppHost;

/** Room top bar: theme, id, online count and avatars; taps reach the room; rank slots. */
@RunWith(RobolectricTestRunner.class)
public class LantaRenTopViewTest {
    @Test
    public void showsTheRoomAndReportsTaps() {
        AppHost host = new AppHost();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LantaRenTopView top = new LantaRenTopView(activity);
        activity.setContentView(top);
        List<String> taps = new ArrayList<>();
        // Each callback appends its own name, so the final list shows both which callbacks fired
        // and their order.
        top.setCallBack(new LantaRenTopView.TopCallback() {
            public void onInfoClick() { taps.add("info"); }
            public void onOnlineNumClick() { taps.add("online"); }
            public void onCloseClick() { taps.add("close"); }
        });
        User a = new User();
        a.setSex(1);
        User b = new User();
        RoomRank rank = new RoomRank();
        rank.setUsers(Arrays.asList(a, b));
        rank.setOnline_user_num(5);
        FamilyVoiceRoomP room = new FamilyVoiceRoomP();
        room.setTheme("周末K歌");
        room.setFamily_id(12);
        room.setOnline_rank_info(rank);
        top.bindData(room);
        // Two children match the rank's two users. User b has no fields set at all.
        host.waitFor(() -> top.onlineList.getChildCount() == 2);
        assertEquals("周末K歌", ((TextView) top.findViewById(R.id.tv_nickname)).getText().toString());
        // The number 12 here is the family_id set above. This room never sets a voice_room_id.
        assertEquals("ID: 12", ((TextView) top.findViewById(R.id.tv_uid)).getText().toString());
        assertEquals("5", ((TextView) top.findViewById(R.id.tv_onine_num)).getText().toString());
        // Tapping an avatar row must report online. The clock then moves 600 ms before the close
        // tap, and the list must end as online then close.
        top.onlineList.getChildAt(1).performClick();
        host.advance(600);
        top.findViewById(R.id.iv_close).performClick();
        assertEquals(Arrays.asList("online", "close"), taps);
        // A null room leaves the whole bar GONE.
        top.bindData(null);
        assertEquals(View.GONE, top.getVisibility());

        RecyclerView ranks = new RecyclerView(activity);
        ranks.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        RankAdapter adapter = new RankAdapter();
        // The single user has an empty avatar URL, yet the adapter still reports three items for a
        // one-user rank.
        a.setAvatar_url("");
        rank.setUsers(Arrays.asList(a));
        adapter.setRank(rank);
        ranks.setAdapter(adapter);
        activity.setContentView(ranks);
        host.waitFor(() -> ranks.getChildCount() == 3);
        assertEquals(3, adapter.getItemCount());
        // Row index 2 shows its iv_topthree_level view even though the rank holds only one user.
        assertEquals(View.VISIBLE, ranks.getChildAt(2).findViewById(R.id.iv_topthree_level).getVisibility());
    }
}
