package guide;

import com.app.views.guideview.GuideView;

/** How the tip layout of one highlighted view is added to the guide overlay. */
public abstract class StyleInfo {
    public int layoutId;
    public int rectangleRadius;

    public StyleInfo(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setRectangleRadius(int radius) {
        rectangleRadius = radius;
    }

    /** Adds this style's tip for the highlight {@code info} to {@code guideView}. */
    public abstract void apply(HighlightInfo info, GuideView guideView);
}
