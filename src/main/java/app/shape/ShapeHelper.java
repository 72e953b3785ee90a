/*
 * Builds view backgrounds from a ShapeConfig. fromAttributes fills a config from ShapeView XML
 * attributes. createGradientDrawable turns a config into a GradientDrawable with fill, stroke,
 * shape and corners. applyToView installs the result as the view's background inside a
 * StateListDrawable. When strokeDirection is nonzero, createStateDrawable wraps the gradient in a
 * LayerDrawable whose insets come from applyLayerInset, and a pressed style builds two gradients
 * from the same config with its pressed flag flipped. The orientation helpers map the integer
 * colorOrientation to and from GradientDrawable.Orientation.
 */
package app.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.ansen.shape.R;

import shapeconfig.ShapeConfig;

public class ShapeHelper {

    /**
     * Wraps one gradient as layer 0 of a LayerDrawable so applyLayerInset can shift its edges,
     * then registers it under the empty state set, which matches every view state.
     */
    public static Drawable createStateDrawable(ShapeConfig config) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable = createGradientDrawable(config);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable});
        applyLayerInset(layerDrawable, config);
        stateListDrawable.addState(new int[]{}, layerDrawable);
        return stateListDrawable;
    }


    /**
     * Reads each ShapeView attribute into a fresh config. Colors default to 0, which
     * createGradientDrawable treats as unset, so a fully transparent color cannot be chosen as a
     * fill or stroke. Dimensions come back as float pixels, while text sizes use
     * getDimensionPixelSize and are rounded to whole pixels.
     */
    public static ShapeConfig fromAttributes(Context context, AttributeSet attrs) {
        ShapeConfig config = new ShapeConfig();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeView);
        config.solidColor = a.getColor(R.styleable.ShapeView_solid_color, 0);
        config.selectSolidColor = a.getColor(R.styleable.ShapeView_select_solid_color, 0);
        config.pressedSolidColor = a.getColor(R.styleable.ShapeView_pressed_solid_color, 0);

        config.startColor = a.getColor(R.styleable.ShapeView_start_color, 0);
        config.centerColor = a.getColor(R.styleable.ShapeView_center_color, 0);
        config.endColor = a.getColor(R.styleable.ShapeView_end_color, 0);

        config.selectStartColor = a.getColor(R.styleable.ShapeView_select_start_color, 0);
        config.selectCenterColor = a.getColor(R.styleable.ShapeView_select_center_color, 0);
        config.selectEndColor = a.getColor(R.styleable.ShapeView_select_end_color, 0);

        config.pressedStartColor = a.getColor(R.styleable.ShapeView_pressed_start_color, 0);
        config.pressedCenterColor = a.getColor(R.styleable.ShapeView_pressed_center_color, 0);
        config.pressedEndColor = a.getColor(R.styleable.ShapeView_pressed_end_color, 0);

        // The default 1 maps to LEFT_RIGHT in intToOrientation.
        config.colorOrientation = a.getInt(R.styleable.ShapeView_color_orientation, 1);

        config.strokeColor = a.getColor(R.styleable.ShapeView_stroke_color, 0);
        config.selectStrokeColor = a.getColor(R.styleable.ShapeView_select_stroke_color, 0);

        config.strokeWidth = a.getDimension(R.styleable.ShapeView_stroke_width, 0f);
        config.selectStrokeWidth = a.getDimension(R.styleable.ShapeView_select_stroke_width, 0f);

        config.strokeDirection = a.getInt(R.styleable.ShapeView_stroke_direction, 0);

        config.dashWidth = a.getDimension(R.styleable.ShapeView_dash_width, 0f);
        config.dashGap = a.getDimension(R.styleable.ShapeView_dash_gap, 0f);

        config.cornersRadius = a.getDimension(R.styleable.ShapeView_corners_radius, 0f);


        config.topLeftRadius = a.getDimension(R.styleable.ShapeView_top_left_radius, 0f);
        config.topRightRadius = a.getDimension(R.styleable.ShapeView_top_right_radius, 0f);

        config.bottomLeftRadius = a.getDimension(R.styleable.ShapeView_bottom_left_radius, 0f);
        config.bottomRightRadius = a.getDimension(R.styleable.ShapeView_bottom_right_radius, 0f);

        // Passed straight to GradientDrawable.setShape, where 0 is RECTANGLE, so rectangle is the
        // default.
        config.shapeType = a.getInt(R.styleable.ShapeView_shape_view, 0);
        config.scaleType = a.getInt(R.styleable.ShapeView_scale_type, 0);


        config.strokeSpace = a.getDimension(R.styleable.ShapeView_stroke_space, 0f);

        // getString returns null when the attribute is absent, so text and selectText may be null.
        config.text = a.getString(R.styleable.ShapeView_text);
        config.selectText = a.getString(R.styleable.ShapeView_select_text);
        config.textColor = a.getColor(R.styleable.ShapeView_text_color, 0);
        config.selectTextColor = a.getColor(R.styleable.ShapeView_select_text_color, 0);
        config.textSize = a.getDimensionPixelSize(R.styleable.ShapeView_text_size, 0);
        config.selectTextSize = a.getDimensionPixelSize(R.styleable.ShapeView_select_text_size, 0);
        config.unselectDrawable = a.getDrawable(R.styleable.ShapeView_unselect_drawable);
        config.selectDrawable = a.getDrawable(R.styleable.ShapeView_select_drawable);
        config.drawableDirection = a.getInt(R.styleable.ShapeView_drawable_direction, 0);

        config.borderGradient = a.getBoolean(R.styleable.ShapeView_border_gradient, false);

        config.textGradient = a.getBoolean(R.styleable.ShapeView_text_gradient, false);

        // Unlike the other flags, this one defaults to true.
        config.selectedResetBackground = a.getBoolean(R.styleable.ShapeView_selected_reset_background, true);
        // recycle hands the TypedArray back to the framework, so every read, including the
        // drawables above, must come before it.
        a.recycle();
        return config;
    }


    public static void applyToView(View view, ShapeConfig shapeConfig) {
        // A config without a fill or a stroke leaves the view the background of its layout.
        if (view == null || shapeConfig == null || !shapeConfig.hasShape()) return;
        // Selection is captured only here, so the views call this again from setSelected.
        shapeConfig.selected = view.isSelected();
        // StateListDrawable uses the first entry whose state set matches, and the empty set
        // matches everything, so the pressed entry must be added before the default one or it
        // would never be shown.
        if (shapeConfig.hasPressedStyle()) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            // pressed is set to false and then true around the two builds, so the config's getters
            // are read once for each state; the flag is left true when this returns.
            shapeConfig.pressed = false;
            GradientDrawable drawable = ShapeHelper.createGradientDrawable(shapeConfig);
            shapeConfig.pressed = true;
            GradientDrawable drawablePressed = ShapeHelper.createGradientDrawable(shapeConfig);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
            stateListDrawable.addState(new int[]{}, drawable);
            view.setBackground(stateListDrawable);
        } else {
            // Without a pressed style, the single drawable is still wrapped in a StateListDrawable
            // under the empty state set.
            StateListDrawable stateListDrawable = new StateListDrawable();
            Drawable drawable;
            if (shapeConfig.strokeDirection != 0) {
                // Stroke on selected sides only: the layer insets push the other sides outside the bounds
                drawable = ShapeHelper.createStateDrawable(shapeConfig);
                stateListDrawable.addState(new int[]{}, drawable);
            } else {
                drawable = ShapeHelper.createGradientDrawable(shapeConfig);
                stateListDrawable.addState(new int[]{}, drawable);
            }

            view.setBackground(stateListDrawable);
        }
    }


    /**
     * Inverse of intToOrientation: the eight orientations map to 1 through 8, and any other value,
     * null included, yields 1.
     */
    public static int orientationToInt(GradientDrawable.Orientation orientation) {
        if (orientation == GradientDrawable.Orientation.LEFT_RIGHT) {
            return 1;
        } else if (orientation == GradientDrawable.Orientation.RIGHT_LEFT) {
            return 2;
        } else if (orientation == GradientDrawable.Orientation.TOP_BOTTOM) {
            return 3;
        } else if (orientation == GradientDrawable.Orientation.BOTTOM_TOP) {
            return 4;
        } else if (orientation == GradientDrawable.Orientation.TR_BL) {
            return 5;
        } else if (orientation == GradientDrawable.Orientation.BR_TL) {
            return 6;
        } else if (orientation == GradientDrawable.Orientation.BL_TR) {
            return 7;
        } else if (orientation == GradientDrawable.Orientation.TL_BR) {
            return 8;
        }
        return 1; // 默认值为 LEFT_RIGHT
    }

    /**
     * Maps 1 to 8 back to orientations, so colorOrientation 3 gives TOP_BOTTOM; 0, negatives and
     * values above 8 fall back to LEFT_RIGHT.
     */
    public static GradientDrawable.Orientation intToOrientation(int value) {
        if (value == 1) {
            return GradientDrawable.Orientation.LEFT_RIGHT;
        } else if (value == 2) {
            return GradientDrawable.Orientation.RIGHT_LEFT;
        } else if (value == 3) {
            return GradientDrawable.Orientation.TOP_BOTTOM;
        } else if (value == 4) {
            return GradientDrawable.Orientation.BOTTOM_TOP;
        } else if (value == 5) {
            return GradientDrawable.Orientation.TR_BL;
        } else if (value == 6) {
            return GradientDrawable.Orientation.BR_TL;
        } else if (value == 7) {
            return GradientDrawable.Orientation.BL_TR;
        } else if (value == 8) {
            return GradientDrawable.Orientation.TL_BR;
        }
        return GradientDrawable.Orientation.LEFT_RIGHT; // 默认值为 LEFT_RIGHT
    }

    public static GradientDrawable createGradientDrawable(ShapeConfig config) {
        GradientDrawable drawable = new GradientDrawable();
        // Set gradient or solid color
        int startColor = config.getStartColor();
        int centerColor = config.getCenterColor();
        int endColor = config.getEndColor();
        int solidColor = config.getSolidColor();
        if (startColor != 0 && endColor != 0) {
            if (centerColor != 0) {
                drawable.setColors(new int[]{startColor, centerColor, endColor});
            } else {
                drawable.setColors(new int[]{startColor, endColor});
            }
            drawable.setOrientation(intToOrientation(config.colorOrientation));
        } else {
            if (solidColor != 0) {
                drawable.setColor(solidColor);
            }
        }

        int strokeColor = config.getStrokeColor();
        float strokeWidth = config.getStrokeWidth();
        float dashWidth = config.getDashWidth();
        float dashGap = config.getDashGap();

        // A stroke needs both color and width to be nonzero. The width is truncated to int, so
        // 1.8px becomes 1.
        if (strokeColor != 0 && strokeWidth != 0) {
            // Dashes apply only when dash width and dash gap are both nonzero; otherwise the
            // stroke is solid.
            if (!(dashWidth == 0 || dashGap == 0)) {
                drawable.setStroke((int) strokeWidth, strokeColor, dashWidth, dashGap);
            } else {
                drawable.setStroke((int) strokeWidth, strokeColor);
            }
        }

        // Set shape
        drawable.setShape(config.shapeType);

        // With a side-limited stroke, no corner radii are set and the shape keeps square corners.
        if (config.strokeDirection != 0) {
            return drawable;
        }

        float topLeftRadius = config.topLeftRadius;
        float topRightRadius = config.topRightRadius;
        float bottomLeftRadius = config.bottomLeftRadius;
        float bottomRightRadius = config.bottomRightRadius;
        // Per-corner radii win whenever any of them is nonzero, and corners left at 0 then stay
        // square; cornersRadius is used only when all four are 0. For example, topLeft 8 with the
        // rest 0 rounds only the top-left corner and ignores cornersRadius.
        if (topLeftRadius == 0 && topRightRadius == 0 && bottomLeftRadius == 0 && bottomRightRadius == 0) {
            float cornersRadius = config.cornersRadius;
            if (cornersRadius > 0) {
                drawable.setCornerRadius(cornersRadius);
            }
        } else {
            // setCornerRadii takes x,y pairs clockwise from the top-left: top-left, top-right,
            // bottom-right, bottom-left.
            drawable.setCornerRadii(new float[]{
                    topLeftRadius,
                    topLeftRadius,
                    topRightRadius,
                    topRightRadius,
                    bottomRightRadius,
                    bottomRightRadius,
                    bottomLeftRadius,
                    bottomLeftRadius
            });
        }

        return drawable;
    }

    /**
     * Gives layer 0 a negative inset on each side not in strokeDirection, which pushes that side's
     * stroke outside the drawable bounds. Each Gravity constant is tested by masking all of its
     * bits. For example, stroke width 2.7 truncates to 2, and strokeDirection BOTTOM (80) gives
     * insets of -2 on left, top and right and 0 on bottom, so only the bottom stroke stays
     * visible.
     */
    public static void applyLayerInset(LayerDrawable layerDrawable, ShapeConfig config) {
        int strokeWidth = (int) (config.getStrokeWidth());
        int inset = -strokeWidth;
        int strokeDirection = config.strokeDirection;
        layerDrawable.setLayerInset(
                0,
                (strokeDirection & Gravity.LEFT) == Gravity.LEFT ? 0 : inset,
                (strokeDirection & Gravity.TOP) == Gravity.TOP ? 0 : inset,
                (strokeDirection & Gravity.RIGHT) == Gravity.RIGHT ? 0 : inset,
                (strokeDirection & Gravity.BOTTOM) == Gravity.BOTTOM ? 0 : inset
        );
    }

}
