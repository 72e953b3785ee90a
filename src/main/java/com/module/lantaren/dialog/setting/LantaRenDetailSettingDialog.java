/*
 * Bottom dialog that lays out room setting shortcuts in a four-column grid and picks the shortcuts
 * from the bound user's family role. Callers set the mute and music flags first. bindUser then
 * rebuilds the shared items list and refreshes the adapter if the grid already exists.
 * onContentCreated builds the grid over that same list. The adapter's item binder passes each item
 * it reports to itemClickListener, which does nothing until a caller replaces it.
 */
package com.module.lantaren.dialog.setting;

import kotlin.Unit;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.module.lantaren.R;

import java.util.ArrayList;
import java.util.List;

import setting.SettingItem;

import recycler.ViewHolder;

import app.lantaren.DetailSettingAdapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import dialog.BaseDialog;

public final class LantaRenDetailSettingDialog extends BaseDialog {

    /**
     * Starts as the no-op default so the binder can invoke it before any caller has set a
     * listener.
     */
    public Function1<? super SettingItem, Unit> itemClickListener = DefaultItemClickCallback.INSTANCE;
    public RecyclerView recyclerView;
    public DetailSettingAdapter adapter;
    /**
     * One list object for the dialog's life: the build methods clear and refill it in place, and
     * both the adapter's setItems and the span lookup are given this same object.
     */
    public List<SettingItem> items = new ArrayList<>();
    public User user;
    /**
     * Read only when items are built, so it must be set before bindUser for the music cell to
     * appear or disappear.
     */
    public boolean musicEnabled;
    /**
     * Same rule as the music flag: it fixes the mute cell's initial state only at build time.
     */
    public boolean muted;

    public final void setItemClickListener(Function1<? super SettingItem, Unit> mCallback) {
        this.itemClickListener = mCallback;
    }

    public final void bindUser(User user) {
        // Any exception while building is printed and swallowed, so the list can be left partly
        // filled and the adapter not refreshed.
        try {
            this.user = user;
            // A null user is stored, but the previous items stay as they were.
            if (user != null) {
                MLog.d("kmorgan", "role = " + user.getRole());
                MLog.d("kmorgan", "voice_room_role = " + user.getVoice_room_role());
                Family family = user.getFamily();
                MLog.d("kmorgan", "role = " + family.getRole());
                // The item set depends on the user's family role
                if (user.isPatriarch()) {
                    // Patriarch is checked before elder, so a user who is both gets the patriarch
                    // set.
                    buildPatriarchItems(user);
                } else if (user.isElder()) {
                    buildElderItems(user);
                } else {
                    buildUserItems(user);
                }
                // Before onContentCreated the adapter is still null; the rebuilt list is shown
                // once the grid is created.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain member set. For example, a non-listener with music enabled gets title, mic, mute,
     * effects, music, share and red packet, seven cells; a listener gets six, with no mic.
     */
    public final List<SettingItem> buildUserItems(User user) {
        this.items.clear();
        List<SettingItem> list = this.items;
        SettingItem settingItem = new SettingItem("设置", 0, 0, false, "title", 14, null);
        list.add(settingItem);
        // Listeners get no microphone cell; for others the mic cell starts from the user's current
        // mic state.
        if (!user.isLantaRenListener()) {
            List<SettingItem> list2 = this.items;
            SettingItem settingItem2 = new SettingItem("麦克风", R.mipmap.icon_mic_vdc_gray, R.mipmap.icon_mic_vdc, user.isMicOpen(), "mic");
            list2.add(settingItem2);
        }
        List<SettingItem> list3 = this.items;
        SettingItem settingItem3 = new SettingItem("静音", R.mipmap.icon_voice_vdc, R.mipmap.icon_voice_vdc_gray, this.muted, "voice");
        list3.add(settingItem3);
        List<SettingItem> list4 = this.items;
        List<SettingItem> buildCommonItems = buildCommonItems();
        list4.addAll(buildCommonItems);
        return this.items;
    }

    /**
     * Patriarch set: title, room management and settings come before mic and mute, then the common
     * cells.
     */
    public final List<SettingItem> buildPatriarchItems(User user) {
        this.items.clear();
        List<SettingItem> list = this.items;
        SettingItem settingItem = new SettingItem("常用功能", 0, 0, false, "title", 14, null);
        list.add(settingItem);
        List<SettingItem> list2 = this.items;
        SettingItem settingItem2 = new SettingItem("房间管理", R.mipmap.icon_room_management_vdc, 0, false, "room_manage", 12, null);
        list2.add(settingItem2);
        List<SettingItem> list3 = this.items;
        SettingItem settingItem3 = new SettingItem("设置", R.mipmap.icon_setting_vdc, 0, false, "setting", 12, null);
        list3.add(settingItem3);
        if (!user.isLantaRenListener()) {
            List<SettingItem> list4 = this.items;
            SettingItem settingItem4 = new SettingItem("麦克风", R.mipmap.icon_mic_vdc_gray, R.mipmap.icon_mic_vdc, user.isMicOpen(), "mic");
            list4.add(settingItem4);
        }
        List<SettingItem> list5 = this.items;
        SettingItem settingItem5 = new SettingItem("静音", R.mipmap.icon_voice_vdc, R.mipmap.icon_voice_vdc_gray, this.muted, "voice");
        list5.add(settingItem5);
        List<SettingItem> list6 = this.items;
        List<SettingItem> buildCommonItems = buildCommonItems();
        list6.addAll(buildCommonItems);
        return this.items;
    }

    /**
     * Elder set matches the patriarch set except that tourist mode takes the place of settings.
     */
    public final List<SettingItem> buildElderItems(User user) {
        this.items.clear();
        List<SettingItem> list = this.items;
        SettingItem settingItem = new SettingItem("常用功能", 0, 0, false, "title", 14, null);
        list.add(settingItem);
        List<SettingItem> list2 = this.items;
        SettingItem settingItem2 = new SettingItem("房间管理", R.mipmap.icon_room_management_vdc, 0, false, "room_manage", 12, null);
        list2.add(settingItem2);
        List<SettingItem> list3 = this.items;
        SettingItem settingItem3 = new SettingItem("游客模式", R.mipmap.icon_tourists_vdc, 0, false, "tourists_model", 12, null);
        list3.add(settingItem3);
        if (!user.isLantaRenListener()) {
            List<SettingItem> list4 = this.items;
            SettingItem settingItem4 = new SettingItem("麦克风", R.mipmap.icon_mic_vdc_gray, R.mipmap.icon_mic_vdc, user.isMicOpen(), "mic");
            list4.add(settingItem4);
        }
        List<SettingItem> list5 = this.items;
        SettingItem settingItem5 = new SettingItem("静音", R.mipmap.icon_voice_vdc, R.mipmap.icon_voice_vdc_gray, this.muted, "voice");
        list5.add(settingItem5);
        List<SettingItem> list6 = this.items;
        List<SettingItem> buildCommonItems = buildCommonItems();
        list6.addAll(buildCommonItems);
        return this.items;
    }

    public final void setMuted(boolean muted) {
        this.muted = muted;
    }

    public final void setMusicEnabled(boolean musicEnabled) {
        this.musicEnabled = musicEnabled;
    }

    // Items shown for every role; music only when enabled
    public final List<SettingItem> buildCommonItems() {
        // A new list on each call, which the role builders append after their own cells. With
        // music off it holds three cells (effects, share, red packet); with music on it holds
        // four, with music second.
        List<SettingItem> items = new ArrayList<>();
        SettingItem settingItem = new SettingItem("特效管理", R.mipmap.icon_effects_vdc, 0, false, "effects", 12, null);
        items.add(settingItem);
        if (this.musicEnabled) {
            SettingItem settingItem2 = new SettingItem("音乐", R.mipmap.icon_music_vdc, 0, false, "music", 12, null);
            items.add(settingItem2);
        }
        SettingItem settingItem3 = new SettingItem("分享", R.mipmap.icon_share_vdc, 0, false, "share", 12, null);
        items.add(settingItem3);
        SettingItem settingItem4 = new SettingItem("红包", R.mipmap.icon_red_package_vdc, 0, false, "red_package", 12, null);
        items.add(settingItem4);
        return items;
    }

    @Override
    public void onContentCreated() {
        super.onContentCreated();
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_container);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // Four columns; the span lookup below decides how many columns each cell takes.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
            // Looks up the items field by position, so spans stay right after the list is rebuilt
            // in place. A full-span item returns 4 and fills a row; any other returns 1, so up to
            // four share a row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Full-span items take the whole row of four columns
                    return LantaRenDetailSettingDialog.this.items.get(position).isFullSpan() ? 4 : 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            DetailSettingAdapter it = new DetailSettingAdapter();
            it.setItems(items);
            // The binder ignores holder, position and view and reads itemClickListener only when
            // invoked, so a listener set after the grid is built is still used.
            it.setItemBinder(new Function4<ViewHolder, SettingItem, Integer, View, Unit>() {
                @Override
                public Unit invoke(ViewHolder holder, SettingItem item, Integer position, View view) {
                    LantaRenDetailSettingDialog.this.itemClickListener.invoke(item);
                    return Unit.INSTANCE;
                }
            });
            Unit unit = Unit.INSTANCE;
            this.adapter = it;
            recyclerView.setAdapter(this.adapter);
        }
        // Redraws the grid in case bindUser filled the items before the adapter existed.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.diloag_voice_room_setting;
    }

    public LantaRenDetailSettingDialog(Context context) {
        // Bottom gravity, full width, wrap-content height
        super(context, R.style.bottom_dialog, 80, -1, -2);
    }
}
