/*
 * Turns raw AppBarLayout offset callbacks into three states and calls onStateChanged only when the
 * new state differs from the last one.
 */
package c.y.l.m.yuanfen;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State{
        EXPANDED,
        COLLAPSED,
        IDLE;
    }

    public State state = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // An offset of 0 means expanded. An offset whose size reaches the scroll range is
        // collapsed, e.g. -300 with a range of 300. Anything between is IDLE. Because state starts
        // as IDLE, a first mid-scroll offset reports nothing.
        if (verticalOffset == 0) {
            if(state != State.EXPANDED)
                onStateChanged(appBarLayout,State.EXPANDED);
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if(state != State.COLLAPSED)
                onStateChanged(appBarLayout,State.COLLAPSED);
            state = State.COLLAPSED;
        } else {
            if(state != State.IDLE)
                onStateChanged(appBarLayout,State.IDLE);
            state = State.IDLE;
        }
    }
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
