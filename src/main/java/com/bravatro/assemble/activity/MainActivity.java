package com.bravatro.assemble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.activity.SimpleCoreActivity;
import com.bravatro.assemble.R;

import c.y.l.m.chatlist.ChatListCylFragment;
import c.y.l.m.chatlist.ChatListPresenter;
import c.y.l.m.live.tab.LiveTabsFragmentCyl;
import c.y.l.m.yuanfen.YuanFenCylTabFragment;
import c.y.l.m.yuanfen.auth.YuanFenCylTabFragmentAuth;

import app.api.ApiProvider;

import java.util.function.Supplier;

/**
 * The home page: a tab bar over the home tabs. The "str" extra (AppNavigator.openMain) names the
 * tab to show: yuanfen, live or message; any other value shows the first. Being a SimpleCoreActivity
 * (its own content, not the plain page's), it is a page that the throw-ball dialog shows over.
 */
public class MainActivity extends SimpleCoreActivity {
    public static final String[] TAB_KEYS = {"yuanfen", "live", "message"};
    public static final int[] TAB_NAMES = {R.string.tab_yuanfen, R.string.tab_live, R.string.tab_message};

    public LinearLayout tabBar;
    public int currentTab = -1;

    /** The page of each tab; a tab whose page is not in the app yet shows its name only. */
    public Supplier<Fragment> tabPage(int index) {
        switch (TAB_KEYS[index]) {
            case "yuanfen":
                // the review build (auth version) has its own home tab
                return ApiProvider.getApiRegistry().isAuthMode()
                        ? () -> YuanFenCylTabFragmentAuth.newInstance(false) : YuanFenCylTabFragment::new;
            case "live":
                return LiveTabsFragmentCyl::new;
            case "message":
                return () -> ChatListCylFragment.newInstance(ChatListPresenter.Mode.MAIN);
            default:
                return null;
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        tabBar = findViewById(R.id.ll_tabs);
        for (int i = 0; i < TAB_KEYS.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(TAB_NAMES[i]);
            tab.setTag(TAB_KEYS[i]);
            tab.setGravity(android.view.Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            final int index = i;
            tab.setOnClickListener(v -> selectTab(index));
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        selectTab(indexOf(getParamStr()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectTab(indexOf(getParamStr()));
    }

    public static int indexOf(String key) {
        for (int i = 0; i < TAB_KEYS.length; i++) {
            if (TAB_KEYS[i].equals(key)) {
                return i;
            }
        }
        return 0;
    }

    /** A speed dating gone to wait in the background (CustomBus 8) is the tabs' event 8: the tile reads 匹配中. */
    @Override
    public void customBus(com.app.model.protocol.bean.CustomBus bus) {
        if (bus.getWhat() == 8) {
            org.greenrobot.eventbus.EventBus.getDefault().post(8);
        }
    }

    public void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View tab = tabBar.getChildAt(i);
            tab.setSelected(i == index);
            ((TextView) tab).setTextColor(i == index ? 0xffff4081 : 0xff666666);
        }
        Supplier<Fragment> page = tabPage(index);
        Fragment fragment = page == null ? null : page.get();
        TextView empty = findViewById(R.id.tv_tab_title);
        empty.setText(TAB_NAMES[index]);
        empty.setVisibility(fragment == null ? View.VISIBLE : View.GONE);
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment old = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (old != null) {
            transaction.remove(old);
        }
        if (fragment != null) {
            transaction.add(R.id.fl_content, fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
