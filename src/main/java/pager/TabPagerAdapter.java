package pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** A pager's pages: fragments with their tab titles, in the order added. */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /** The pager and tab strip this adapter fills; the strip is told when the pages change. */
    public androidx.viewpager.widget.ViewPager viewPager;
    public com.flyco.tablayout.SlidingTabLayout tabLayout;

    public void attach(androidx.viewpager.widget.ViewPager viewPager, com.flyco.tablayout.SlidingTabLayout tabLayout) {
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        viewPager.setAdapter(this);
        tabLayout.setViewPager(viewPager);
    }

    /** The tab strip follows the pages. */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (tabLayout != null && viewPager != null && viewPager.getAdapter() == this) {
            tabLayout.notifyDataSetChanged();
        }
    }

    /** The page already shown for this tab (same style and title), or null. */
    public Fragment findFragment(com.app.model.protocol.bean.TabMenu tab) {
        for (Fragment fragment : fragments) {
            Object shown = fragment.getArguments() == null ? null : fragment.getArguments().getString("tab_key");
            if (shown != null && shown.equals(tab.getStyle() + "/" + tab.getTitle())) {
                return fragment;
            }
        }
        return null;
    }

    /** Shows the tabs that have a page, in their order, each titled with the tab's title. */
    public void setTabs(List<com.app.model.protocol.bean.TabMenu> tabs) {
        fragments.clear();
        titles.clear();
        for (com.app.model.protocol.bean.TabMenu tab : tabs) {
            Fragment fragment = tab.getFragment();
            if (fragment == null) continue;
            android.os.Bundle args = fragment.getArguments() == null ? new android.os.Bundle() : fragment.getArguments();
            args.putString("tab_key", tab.getStyle() + "/" + tab.getTitle());
            if (!fragment.isAdded() && fragment.getArguments() == null) fragment.setArguments(args);
            addFragment(fragment, tab.getTitle());
        }
        notifyTabsChanged();
    }

    /** Redraws the pages and the tab strip after pages were added. */
    public void notifyTabsChanged() {
        notifyDataSetChanged();
    }

    /** Lets go of the pages and of the pager and tab strip, when the page that shows them closes. */
    public void release() {
        fragments.clear();
        titles.clear();
        tabLayout = null;
        viewPager = null;
    }
}
