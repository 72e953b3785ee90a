/*
 * Full-screen overlay that dims everything with translucent black and cuts highlight shapes out of
 * it, using the HighlightInfo list given by setViewInfos. It either cuts every area at once when
 * showAll is set, or only the area at currentIndex, with the StyleInfo layout for that step added
 * as child views. Clicks call next(), which steps through the styles and finally calls dismiss2 to
 * detach the view and notify the DismissListener. setViewInfos, and setLayoutStyles for step mode,
 * must be called before the view is drawn or clicked.
 */
package com.app.views.guideview;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import guide.HighlightInfo;
import guide.StyleInfo;

/**
 * 是 FrameLayout 的子类，自定义引导层视图
 * 特点：
 * 支持多个高亮区域，允许用户同时关注多个引导区域。
 * 使用 Xfermode 实现高亮区域的挖空效果。
 * 支持模糊效果。
 * 提供点击事件监听，方便处理用户交互。
 * */

public class GuideView extends FrameLayout implements View.OnClickListener {

    /**
     * Called by dismiss2 only when the view was actually attached and has just been removed.
     */
    public DismissListener dismissListener;
    public Paint paint;//用于绘制的画笔对象，用于控制绘制的颜色、样式等参数。
    public int backgroundColor;//设置背景颜色，默认半透明黑色
    public PorterDuffXfermode xfermode;//局部挖空的核心，控制高亮区域和背景之间的混合模式
    public List<HighlightInfo> viewInfos;//存储所有需要高亮显示的区域信息，包括矩形、圆形等形状。
    /**
     * Starts at 0 and is only advanced by showNext; it indexes both viewInfos and layoutStyles, so
     * both lists must line up by position.
     */
    public int currentIndex;//当前显示的高亮区域的索引。
    public boolean autoNext;//控制是否自动跳转到下一个高亮区域。
    public BlurMaskFilter blurMaskFilter;//模糊效果的配置。
    public int blurRadius;//模糊的半径，用于设置模糊效果的强度。
    public List<StyleInfo> layoutStyles;//每个高亮区域的样式配置。
    public int rectangleRadius;//矩形的圆角半径。
    /**
     * Only showAll() sets this and nothing shown resets it; while true, the first click dismisses
     * the overlay.
     */
    public boolean showAll;//用于控制是否一次性显示所有高亮区域，还是逐步显示。

    public interface DismissListener {
        void dismiss();
    }

    //构造函数的重载，支持不同数量的参数，以便于不同场景下的使用。
    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    //初始化画笔、设置背景颜色和Xfermode
    public final void init() {
        paint = new Paint();
        //画笔的颜色设置为白色
        paint.setColor(Color.WHITE);
        //样式设置为填充（Paint.Style.FILL），意味着绘制的图形会被填满颜色。
        paint.setStyle(Paint.Style.FILL);
        //抗锯齿处理（paint.setAntiAlias(true)），确保绘制的图形边缘平滑。
        paint.setAntiAlias(true);
        //默认 shape（HighlightShape.Rectangle），即矩形区域。
        HighlightShape shape = HighlightShape.Rectangle;
        //背景颜色（backgroundColor）设置为半透明黑色，透明度为 204。
        backgroundColor = Color.argb(204, 0, 0, 0);
        if (xfermode == null) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);//初始化xfermode，默认使用 PorterDuff.Mode.XOR 混合模式。
        }
        setWillNotDraw(false);//允许该 ViewGroup 执行 onDraw 绘制
        setClickable(true); // 设为可点击，防止触摸事件穿透到底层视图。
    }

    //绘制高亮区域的挖空形状
    public final void drawHole(Canvas canvas, HighlightInfo highlightInfo) {
        drawShape(canvas, highlightInfo);
    }

    public void setLayoutStyles(List<StyleInfo> styles) {
        layoutStyles = styles;
    }

    public void setShape(HighlightShape shape) {
    }

    public void setRectangleRadius(int rectangleRadius) {
        this.rectangleRadius = rectangleRadius;
    }

    //设置为 true 表示自动跳转高亮区域。
    public void setAutoNext(boolean auto) {
        autoNext = auto;
    }

    /**
     * @param mode mode of PorterDuffXfermode, default is PorterDuff.Mode.XOR
     */
    public void setPorterDuffMode(PorterDuff.Mode mode) {
        xfermode = new PorterDuffXfermode(mode);
    }

    public void setViewInfos(List<HighlightInfo> infoList) {
        viewInfos = infoList;
    }

    /**
     * @param alpha [0~255] the alpha of background
     */
    public void setAlpha(int alpha) {
        // Takes an int, so this is an overload separate from View.setAlpha(float); it only changes
        // the dimming colour, e.g. 128 gives about half-opaque black, and leaves the view's own
        // alpha alone.
        backgroundColor = Color.argb(alpha, 0, 0, 0);
    }

    /**
     * @param radius 模糊半径
    */

    public void setBlur(int radius) {
        this.blurRadius = radius;
        setLayerType(LAYER_TYPE_SOFTWARE, null); // 确保使用软件渲染
        blurMaskFilter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER);
    }

    public void showAll() {
        showAll = true;
    }

    //draws a dark background, and a transparent shape.
    //绘制一个半透明的黑色背景，然后通过 Xfermode 绘制高亮区域。
    //绘制高亮区域的形状，如矩形、圆形等。
    //绘制模糊效果（如果设置了 blurRadius）
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //表示创建一个透明的离屏缓冲区，用于后续的绘制操作
        //saveLayer 的第一个参数为 null，表示使用默认的矩形区域来包含所有待绘制的内容。
        //saveLayer 的第三个参数为 Canvas.ALL_SAVE_FLAG，表示保存全部状态。
        int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        // The dim colour fills an offscreen layer, so the holes cleared below become transparent
        // within that layer and show the window content underneath once restoreToCount merges it
        // back.
        canvas.drawColor(backgroundColor);
        if (showAll) {
            for (int i = 0; i < viewInfos.size(); i++) {
                HighlightInfo info = viewInfos.get(i);
                drawShape(canvas, info);
                // With the default XOR mode, the opaque white fill from drawShape and this second
                // opaque fill of the same shape cancel out, so that area ends fully transparent.
                paint.setXfermode(xfermode);
                drawHole(canvas, info);
                paint.setXfermode(null);
            }
        } else {
            if (viewInfos == null) {
                return;
            }
            // In step mode only the area of the current step is cut out; the other areas stay
            // dimmed.
            HighlightInfo info = viewInfos.get(currentIndex);
            drawShape(canvas, info);
            paint.setXfermode(xfermode);
            drawHole(canvas, info);
        }
        //在绘制完背景和高亮区域后，设置 Xfermode 为 null
        //这表示后续的绘制操作不再受之前设置的 Xfermode 影响，恢复默认的混合模式。
        paint.setXfermode(null);
        //这个方法用于恢复之前保存的图层状态，将内容应用到画布上
        canvas.restoreToCount(saveCount);
        // 进行模糊处理
        if (blurRadius > 0) {
            // Drawn after the layer is restored, so the OUTER blur lands directly on the view
            // canvas as a soft edge just outside each shape, using the paint colour drawShape left
            // behind.
            paint.setMaskFilter(blurMaskFilter);
            if (showAll) {
                for (int i = 0; i < viewInfos.size(); i++) {
                    HighlightInfo info = viewInfos.get(i);
                    drawBlurShape(canvas, info);
                }
            } else {
                HighlightInfo info = viewInfos.get(currentIndex);
                drawBlurShape(canvas, info);
            }
            paint.setMaskFilter(null); // 取消模糊效果
        }
    }

    //这段代码的主要作用是在触摸事件被 GuideView 拦截时，消费该事件，防止其传递给子视图或其他视图。
    //当 autoNext 为 true 时，表示 GuideView 将自行处理该触摸事件，不再传递给其他视图。
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With autoNext on, touches are taken from child style layouts so that every tap reaches
        // this view's own click handling and calls next().
        return autoNext ? true : super.onInterceptTouchEvent(ev);
    }

    public final void drawShape(Canvas canvas, HighlightInfo info) {
        paint.setColor(Color.WHITE);
        switch (info.shape) {
            case Rectangle:
                // rectangleRadius comes from setRectangleRadius; at 0 the corners are square.
                canvas.drawRoundRect(info.left, info.top, info.left + info.width, info.top + info.height, rectangleRadius, rectangleRadius, paint);
                break;
            case Circle:
                // Centre and radius both come from width, which buildViewInfo makes equal to
                // height for circles; e.g. left 40, top 0, width 200 gives centre (140, 100) and
                // radius 100.
                canvas.drawCircle((int) (info.left + info.width / 2), (int) (info.top + info.width / 2), info.width / 2, paint);
                break;
            case Oval:
                RectF rectF = new RectF(info.left, info.top, info.left + info.width, info.top + info.height);
                canvas.drawOval(rectF, paint);
                break;
            case NOLIGHT:
                // Alpha 1 out of 255 leaves the area almost exactly as dark as the background, so
                // the target stays marked but is not lit.
                paint.setColor(0x01FFFFFF);
                canvas.drawRect(info.left, info.top, info.left + info.width, info.top + info.height, paint);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        next();
    }

    public void next() {
        // With three infos, clicks at index 0 and 1 advance the step, and the click at index 2
        // dismisses.
        if (showAll || currentIndex == viewInfos.size() - 1) {
            //最后一个
            dismiss2();
        } else {
            showNext();
        }
    }

    public void showNext() {
        removeAllViews();
        // The index is incremented before viewInfos.get reads it, because Java evaluates the
        // receiver call first, so the style and the info both use the new step; removeAllViews
        // first drops the previous step's layout.
        layoutStyles.get(++currentIndex).apply(viewInfos.get(currentIndex), this);
    }

    public void dismiss2() {
        // Only an attached view is removed and reported, so a second call does not fire the
        // listener again.
        if ((ViewGroup) getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (dismissListener != null) {
                dismissListener.dismiss();
            }
        }
    }

    //绘制模糊效果
    public final void drawBlurShape(Canvas canvas, HighlightInfo info) {
        // Unlike drawShape, this ignores rectangleRadius and never resets the colour, so it draws
        // with whatever colour the paint already has.
        switch (info.shape) {
            case Rectangle:
                canvas.drawRect(info.left, info.top, info.left + info.width, info.top + info.height, paint);
                break;
            case Circle:
                canvas.drawCircle((int) (info.left + info.width / 2), (int) (info.top + info.width / 2), info.width / 2, paint);
                break;
            case Oval:
                RectF rectF = new RectF(info.left, info.top, info.left + info.width, info.top + info.height);
                canvas.drawOval(rectF, paint);
                break;
            case NOLIGHT:
                paint.setColor(0x01FFFFFF);
                canvas.drawRect(info.left, info.top, info.left + info.width, info.top + info.height, paint);
                break;
            default:
                break;
        }
    }
}
