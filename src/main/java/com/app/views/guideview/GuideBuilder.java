package com.app.views.guideview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import guide.HighlightInfo;
import guide.StyleInfo;

/**
 * GuideBuilder 使用 Builder 模式构建新手引导视图。
 * 支持多种高亮形状和样式，管理引导视图的显示和消失。
 * 提供配置选项，包括高亮圆角半径、默认形状和自动下一步等。
 *
 * */

public class GuideBuilder {
    public ViewGroup decorView;//Activity 窗口的根视图（DecorView）
    public Context context;
    public GuideView guideView;//实际显示的引导视图。
    public List<HighlightInfo> viewInfos;//存储高亮区域的信息，包括形状、位置和大小。
    public List<View> targetViews;//需要高亮显示的目标视图列表。
    public List<StyleInfo> styles;//各个目标视图的样式信息。
    public HighlightShape shape = HighlightShape.Rectangle;// default
    public int padding;//高亮区域的内边距。
    public boolean showing = false;//标志当前引导视图是否正在显示。
    public int rectangleRadius;

    public GuideBuilder(Activity activity) {
        // The guide is added to the decor view so it covers the whole window, including areas
        // outside the content view.
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        this.context = activity;
        guideView = new GuideView(this.context);
        viewInfos = new ArrayList<>();
        targetViews = new ArrayList<>();
        styles = new ArrayList<>();
    }

    /**
     * add a target view to highlight
     * @param viewId the id of the target view
     * @param styleInfo how to add the layout while target view is highlighted
     */
    /**
     * 根据视图 ID 添加高亮目标。
     * 查找目标视图并将其加入到 targetViews 列表中，同时记录对应的样式信息。
     * */
    public GuideBuilder addHighlightById(int viewId, StyleInfo styleInfo) {
        // A view that cannot be found is skipped, which keeps targetViews and styles the same
        // length and index-matched.
        View targetView = decorView.findViewById(viewId);
        if (targetView != null) {
            targetViews.add(targetView);
            styles.add(styleInfo);
        }
        return this;
    }

    /**
     * add a target view to highlight
     * @param targetView the target view
     * @param styleInfo how to add the layout while target view is highlighted
     */
    /**
     * 根据视图对象添加高亮目标。
     * 将目标视图及其样式信息直接添加到相应的列表中。
     * */
    public GuideBuilder addHighlight(View targetView, StyleInfo styleInfo) {
        if (targetView != null) {
            targetViews.add(targetView);
            styles.add(styleInfo);
        }
        return this;
    }

    /**
     * set overall radius of Rectangle HightlightViews
     * @param radius the radius of the Rectangle HightlightViews
     */
    public GuideBuilder setRectangleRadius(int radius) {
        this.rectangleRadius = radius;
        guideView.setRectangleRadius(radius);
        return this;
    }

    /**
     * add an targets view to highlight
     * @param targetView the view to highlight
     * @param styleInfo how to add the layout while target view is highlighted
     * @param shape shape of the highlighted view's shape
     */
    public GuideBuilder addHighlight(View targetView, StyleInfo styleInfo, HighlightShape shape) {
        if (targetView != null) {
            // The shape is stored under the view's own id, and buildViewInfo reads it back with
            // the same key. View.setTag(int, Object) requires the key to be an application
            // resource id.
            targetView.setTag(targetView.getId(), shape);
            targetViews.add(targetView);
            styles.add(styleInfo);
        }
        return this;
    }

    /**
     * set the default shape of highlighted views
     * @param shape shape of highlighted views
     */
    public GuideBuilder setShape(HighlightShape shape) {
        this.shape = shape;
        // This shape is the fallback for every target without its own shape tag.
        guideView.setShape(shape);
        return this;
    }

    /**
     * get the decor view of the activity
     */
    public static ViewGroup getRootView(GuideBuilder builder) {
        return builder.decorView;
    }

    /**
     * wait the root view to be laid out before showing the guideview
     */
    public void startWhenLaidOut() {
        //getViewTreeObserver 用于获取视图树观察者
        //通过该观察者可以监听布局的变化，特别是在视图树布局完成时执行特定操作
        //addOnGlobalLayoutListener 方法用于添加全局布局监听器
        //这意味着每次视图树中的某个布局发生变化时（例如由于动画、视图大小变化等），都会调用 onGlobalLayout() 方法。
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //用于移除已注册的全局布局监听器。通过传入 this（即当前的全局布局监听器对象）来指定要移除的监听器
                //移除监听器是因为我们仅希望在布局完成时执行特定操作，而不希望每次布局变化都收到回调所以就提前移除
                //这样可以避免在布局变化时频繁调用 showGuide() 方法，提高性能。
                //避免多次调用 showGuide() 方法 可以确保显示逻辑只执行一次，防止重复添加高亮效果或其他相关 UI 元素
                getRootView(GuideBuilder.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showGuide();
            }
        });
    }

    /**
     * show all highlighted views at once
     */
    public void showNow() {
        try {
            // Exceptions here, for example from an empty target list, are printed and swallowed.
            show(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取每个目标视图位置和大小信息的方法。
    //根据不同形状的设置，调整高亮区域的大小和位置。
    public final HighlightInfo buildViewInfo(View targetView) {
        int[] location = new int[2];
        //获取视图在屏幕上的位置 获取了目标视图在屏幕上的位置并将其存储在数组 location 中
        targetView.getLocationOnScreen(location);//当方法调用时，数组 location 中的值会被更新为视图的最新位置
        HighlightInfo info = new HighlightInfo();
        //在 Android 中，每个视图都有一个 ID，可以通过 getId() 获取。
        //当调用 getTag() 方法时，传入视图的 ID 作为参数，就可以获取与该 ID 关联的标签（tag）
        if (targetView.getTag(targetView.getId()) == null) {
            info.shape = shape;//默认形状（global）
        } else if (targetView.getTag(targetView.getId()) instanceof HighlightShape) {
            info.shape = (HighlightShape) targetView.getTag(targetView.getId());
        } else {
            info.shape = shape;//默认形状（global）
        }
        switch (info.shape) {
            case Rectangle:
            case Oval:
            case NOLIGHT:
            case CUSTOM:
                //加上 padding（内边距）使得该区域比实际的目标视图稍微大一点
                //使用 location[0] 和 location[1] 设置 info.left 和 info.top，
                //它们表示目标视图左上角的位置，减去 padding 值以移动起始位置
                info.left = location[0] - padding;
                info.top = location[1] - padding;
                info.width = targetView.getWidth() + 2 * padding;
                info.height = targetView.getHeight() + 2 * padding;
                break;
            case Circle:
                // The diameter is the larger padded side. For example, a 200x100 view with padding
                // 10 gives 220.
                int radius = Math.max(targetView.getWidth() + 2 * padding, targetView.getHeight() + 2 * padding);
                info.width = radius;
                info.height = radius;
                info.left = location[0] - padding - (radius / 2 - targetView.getWidth() / 2 - padding);
                //在上述代码中，假设以下是视图的尺寸和位置
                //targetView.getHeight() = 100（目标视图的高度是 100）
                //padding = 10（内边距是 10）
                //radius = 200（圆形的直径是 200）
                //location[1] = 50（目标视图在屏幕上的顶部 y 坐标是 50）

                //计算步骤：
                //radius / 2 = 200 / 2 = 100
                //targetView.getHeight() / 2 = 100 / 2 = 50
                //radius / 2 - targetView.getHeight() / 2 = 100 - 50 = 50
                //radius / 2 - targetView.getHeight() / 2 - padding = 50 - 10 = 40
                //location[1] - padding = 50 - 10 = 40
                //location[1] - padding - (radius / 2 - targetView.getHeight() / 2 - padding)：
                //info.top = 40 - (50 - 10) = 40 - 40 = 0
                info.top = location[1] - padding - (radius / 2 - targetView.getHeight() / 2 - padding);
                break;
            default:
                break;
        }
        return info;
    }

    public final void show(boolean showAll) {
        // viewInfos is never cleared, so show must run once per builder to keep viewInfos
        // index-matched with styles.
        for (View targetView : targetViews) {
            HighlightInfo info = buildViewInfo(targetView);
            viewInfos.add(info);
        }
        guideView.setViewInfos(viewInfos);
        if (rectangleRadius != 0) {
            for (StyleInfo style : styles) {
                style.setRectangleRadius(rectangleRadius);
            }
        }

        if (showAll) {
            guideView.showAll();
            for (int i = 0; i < styles.size(); i++) {
                // Every style is applied at once; there is no stepping in this mode.
                styles.get(i).apply(viewInfos.get(i), guideView);
            }
        } else {
            // Only the first style is applied now. showNext applies the rest from the list handed
            // over below. With no targets this throws, and showGuide catches it.
            styles.get(0).apply(viewInfos.get(0), guideView); // show first view
            guideView.setLayoutStyles(styles);
        }
        //配置引导视图的布局参数
        //创建一个布局参数对象 layoutParams，指定 GuideView 的宽度和高度为全屏（MATCH_PARENT）。
        //至此引导层的大小,位置已经确定了
        //这意味着引导视图将覆盖父容器的整个区域。
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //从其原来的父视图中移除
        if (guideView.getParent() != null) {
            decorView.removeView(guideView);
        }
        decorView.addView(guideView, layoutParams);
        showing = true;
    }

    /**
     * set if the guide view would switch automatically
     */
    /**
     * 启用自动切换功能。
     * 设置点击事件为 guideView，允许用户通过点击来切换显示的内容。
     * 将 GuideView 的 autoNext 属性设置为 true，指示它能够自动切换。
     * */
    public GuideBuilder enableAutoNext() {
        // The view acts as its own click listener; with autoNext set, it intercepts touches so
        // every tap advances the guide.
        guideView.setOnClickListener(guideView);
        guideView.setAutoNext(true);
        return this;
    }

    /**
     * show the Guide, one highlighted view at a time.
     */
    //显示引导视图，逐个显示高亮区域。
    public void showGuide() {
        try {
            show(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dismiss the guide view instantly
     */
    //立即关闭并移除引导视图。
    public void dismiss() {
        showing = false;
        guideView.dismiss2();
    }

    //在关闭引导视图时调用，指定在视图关闭时执行的动作
    //当引导视图即将被关闭时，会调用该监听器指定的方法。这个方法可以执行一些清理操作，比如清除高亮信息、释放资源等。
    //监听器让你可以在引导视图关闭的特定时刻插入自定义的逻辑。
    public GuideBuilder setOnDismissListener(GuideView.DismissListener dismissListener) {
        guideView.setOnDismissListener(dismissListener);
        return this;
    }

    //用于检查当前的引导视图是否正在显示。调用 isShowing() 方法时，返回一个布尔值
    public boolean isShowing() {
        return this.showing && guideView.getParent() != null;
    }

}
