package guide;

import com.app.views.guideview.HighlightShape;

/** Where a highlighted view sits on the screen (padding included) and the shape of its hole. */
public class HighlightInfo {
    public int left;
    public int top;
    public int width;
    public int height;
    public HighlightShape shape = HighlightShape.Rectangle;
}
