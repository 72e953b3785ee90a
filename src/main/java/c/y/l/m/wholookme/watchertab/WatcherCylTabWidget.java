/*
 * A screen widget that holds two list fragments as pages of a ViewPager bound to a
 * SlidingTabLayout. onCreateContent inflates the layout, fills a TabPagerAdapter with both
 * fragments and attaches it to the pager and the tab strip. onAfterCreate then selects the first
 * page. The back button finishes the widget, and the presenter is created lazily on first request.
 */
package c.y.l.m.wholookme.watchertab;

import widget.OnNormalClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import c.y.l.m.wholookme.R;
import c.y.l.m.wholookme.seenwho.SeenWhoCylFragment;
import c.y.l.m.wholookme.wholookme.WhoLookMeCylFragment;

import com.app.activity.BaseWidget;
import com.flyco.tablayout.SlidingTabLayout;

import app.base.BasePresenter;

import watchertabmvp.WatcherCylTabPresenter;
import watchertabmvp.WatcherTabView;

import pager.TabPagerAdapter;

public class WatcherCylTabWidget extends BaseWidget implements WatcherTabView {

    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    public WatcherCylTabPresenter presenter;
    public TabPagerAdapter pagerAdapter;

    public WatcherCylTabWidget(Context context) {
        super(context);
    }

    public WatcherCylTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WatcherCylTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The qualified this finishes the enclosing widget, not the anonymous listener.
     */
    public OnNormalClickListener backListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            WatcherCylTabWidget.this.finish();
        }
    };

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.iv_back, backListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new WatcherCylTabPresenter(this);
        }
        return presenter;
    }

    /**
     * The order here sets the page order: index 0 is WhoLookMeCylFragment and index 1 is
     * SeenWhoCylFragment.
     */
    public final void addFragments() {
        pagerAdapter.addFragment(new WhoLookMeCylFragment(), "谁看过我");
        pagerAdapter.addFragment(new SeenWhoCylFragment(), "我看过谁");
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Also notifies the tab strip directly, so the first tab is highlighted even when the
        // pager is already on page 0 and reports no page change.
        viewPager.setCurrentItem(0, true);
        tabLayout.onPageSelected(0);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_watcher_tab_cyl);
        tabLayout = (SlidingTabLayout) findViewById(R.id.stl_main_top);
        viewPager = (ViewPager) findViewById(R.id.vp_container_main);
        pagerAdapter = new TabPagerAdapter(mActivity.getSupportFragmentManager());
        // Both fragments are added before setAdapter, so the pager sees two pages when it first
        // counts them.
        addFragments();
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 is more than the two pages, so neither fragment is torn down when it goes
        // off screen.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setViewPager(viewPager);
    }
}
