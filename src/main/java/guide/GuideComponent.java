/*
 * Places one tip layout for a highlighted view inside the guide overlay. It measures the tip, puts
 * it below or above the highlight by a top margin, and, after each layout, slides the optional
 * pointer so that its centre lines up with the highlight's centre.
 */
package guide;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.views.guideview.GuideView;

/**
 * A tip layout put under the highlight when the highlight lies in the upper half of the screen,
 * else above it; its pointer view (pointId, optional) is moved sideways to the highlight's centre.
 */
public class GuideComponent extends StyleInfo {
    public int pointId;

    public GuideComponent(int layoutId) {
        this(layoutId, View.NO_ID);
    }

    public GuideComponent(int layoutId, int pointId) {
        super(layoutId);
        this.pointId = pointId;
    }

    @Override
    public void apply(final HighlightInfo info, GuideView guideView) {
        DisplayMetrics dm = guideView.getResources().getDisplayMetrics();
        // Before the overlay has been laid out, its width and height are 0, so the display size is
        // used instead.
        int screenW = guideView.getWidth() > 0 ? guideView.getWidth() : dm.widthPixels;
        int screenH = guideView.getHeight() > 0 ? guideView.getHeight() : dm.heightPixels;
        final View tip = LayoutInflater.from(guideView.getContext()).inflate(layoutId, guideView, false);
        // The tip is measured first because its height is needed to place it above the highlight.
        tip.measure(View.MeasureSpec.makeMeasureSpec(screenW, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenH, View.MeasureSpec.AT_MOST));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example with screenH 2000: a highlight at top 300 and height 100 has its centre at 350,
        // which is under 1000, so the tip goes below with topMargin 400. A highlight at top 1500
        // and height 100 puts a 300-high tip above it with topMargin 1200.
        boolean below = info.top + info.height / 2 < screenH / 2;
        // Clamped at 0 so that a tall tip above a highlight near the top does not get a negative
        // margin.
        lp.topMargin = Math.max(0, below ? info.top + info.height : info.top - tip.getMeasuredHeight());
        guideView.addView(tip, lp);
        final View point = pointId == View.NO_ID ? null : tip.findViewById(pointId);
        if (point == null) {
            return;
        }
        // The pointer's offset inside the tip is known only after layout, so it is set in a layout
        // listener and not right away.
        tip.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                int x = 0;
                // Adds up the lefts from the pointer through its parents, up to but not including
                // the tip, to get the pointer's x inside the tip.
                for (View p = point; p != tip && p != null; p = (View) p.getParent()) {
                    x += p.getLeft();
                }
                // Example: a highlight at left 100 with width 80 has its centre at 140; a pointer
                // at x 20 with width 40 has its centre at 40, so it is shifted by 100.
                point.setTranslationX(info.left + info.width / 2f - (x + point.getWidth() / 2f));
            }
        });
    }
}
