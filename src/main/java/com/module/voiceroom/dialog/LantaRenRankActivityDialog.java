/*
 * Bottom-anchored, full-width dialog activity that shows ranking tabs for a voice room passed in
 * as a VoiceRoomBaseP parameter. It builds either a single online-users page or fortune and charm
 * rank pages, binds them to a ViewPager and SlidingTabLayout, and on each tab or page selection
 * swaps the background and refreshes that list. It registers with EventBus on creation and
 * unregisters on destroy, and it closes itself when a non-null User or the Integer 52 is posted.
 * Tapping outside the content layout closes it.
 */
package com.module.voiceroom.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.app.dialog.BaseActivityDialog;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import pager.TabPagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.module.voiceroom.R;
import com.module.voiceroom.dialog.rank.RankFragment;
import com.module.lantaren.dialog.rank.online.LantaRenOnlineFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class LantaRenRankActivityDialog extends BaseActivityDialog {

    /**
     * Only the fragments for the chosen mode are created; the others stay null.
     */
    private LantaRenOnlineFragment onlineFragment;
    private RankFragment charmFragment;
    private RankFragment fortuneFragment;
    private TabPagerAdapter pagerAdapter;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout rootLayout;
    private RelativeLayout rootContainer;

    /**
     * Null until onCreateContent reads the parameter, which is why updateBackground checks it.
     */
    private VoiceRoomBaseP roomInfo;
    private int roomId;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_voice_room_rank;
    }

    @Override
    public void initWindow() {
        // Bottom gravity with full width presents the dialog as a sheet across the bottom of the
        // screen.
        setGravity(Gravity.BOTTOM);
        setFullWidth(true);
        super.initWindow();
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Registered before the missing-parameter check, so an early finish still leaves the
        // unregister in onDestroy paired with this call.
        EventBus.getDefault().register(this);
        Object obj = getParam();
        // Without a room nothing can be built, so the dialog closes; the cast below treats any
        // non-null parameter as a VoiceRoomBaseP.
        if (obj == null) {
            finish();
            return;
        }
        roomInfo = (VoiceRoomBaseP) obj;
        roomId = roomInfo.getId();

        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        rootContainer = (RelativeLayout) findViewById(R.id.root_container);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        // Online mode has one page with an empty title and a zero-height indicator, so no
        // underline is drawn. Otherwise fortune sits at index 0 and charm at index 1, which are
        // the positions updateBackground maps.
        if (roomInfo.isOnlineUserDialog()) {
            onlineFragment = LantaRenOnlineFragment.newInstance(roomId);
            pagerAdapter.addFragment(onlineFragment, "");
            tabLayout.setIndicatorHeight(0);
        } else {
            fortuneFragment = RankFragment.newInstance("fortune", roomId);
            pagerAdapter.addFragment(fortuneFragment, "财富榜");
            charmFragment = RankFragment.newInstance("charm", roomId);
            pagerAdapter.addFragment(charmFragment, "魅力榜");
        }
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 exceeds the page count, which is at most two here, so every page stays
        // alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
        // Tab taps and page swipes both go through updateBackground.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                updateBackground(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateBackground(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(0, true);
        // Syncs the tab strip highlight with the first page.
        tabLayout.onPageSelected(0);
        // Tapping the outer container closes the dialog; the empty listener on the inner layout
        // consumes taps, so touches on the content do not reach the container.
        rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Online mode ignores the position. Otherwise position 1 selects charm, and position 0 falls
     * to the final branch, which sets the fortune background and asks fortuneFragment to refresh
     * "fortune".
     */
    private void updateBackground(int position) {
        if (roomInfo != null) {
            if (roomInfo.isOnlineUserDialog()) {
                rootLayout.setBackgroundResource(R.mipmap.bg_voice_rank_online);
                onlineFragment.refresh();
            } else {
                if (position == 1) {
                    rootLayout.setBackgroundResource(R.mipmap.bg_voice_rank_charm);
                    charmFragment.refreshRank("charm");
                } else if (position == 2) {
                    rootLayout.setBackgroundResource(R.mipmap.bg_voice_rank_online);
                    onlineFragment.refresh();
                } else {
                    rootLayout.setBackgroundResource(R.mipmap.bg_voice_rank_fortune);
                    fortuneFragment.refreshRank("fortune");
                }
            }
        }
    }

    // 引入观察者
    @Subscribe
    public void onEventMainThread(User person) {
        // Any non-null User posted on the default bus closes the dialog.
        if (person != null) {
            finish();
        }
    }

    // 引入观察者
    @Subscribe
    public void needFinish(Integer type) {
        // Only the value 52 closes the dialog; other Integers are ignored.
        if (type == 52) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing the register call in onCreateContent.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
