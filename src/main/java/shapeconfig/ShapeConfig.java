/*
 * Holds a shaped view's attributes and resolves which value to draw for the current pressed and
 * selected flags. Callers set those flags, then read through the getters. Fill and gradient stops
 * try the pressed value, then the selected one, then the normal one. Stroke colour and width look
 * only at selection. Dash sizes and the remaining fields don't vary by state.
 */
package shapeconfig;

import android.graphics.drawable.Drawable;

/**
 * The shape attributes of a com.ansen.shape view. The getters give the value for the current
 * state: pressed first, then selected, then normal; a state colour of 0 falls back to normal.
 */
public class ShapeConfig {
    public int solidColor;
    public int selectSolidColor;
    public int pressedSolidColor;
    public int startColor;
    public int centerColor;
    public int endColor;
    public int selectStartColor;
    public int selectCenterColor;
    public int selectEndColor;
    public int pressedStartColor;
    public int pressedCenterColor;
    public int pressedEndColor;
    public int colorOrientation;
    public int strokeColor;
    public int selectStrokeColor;
    public float strokeWidth;
    public float selectStrokeWidth;
    public int strokeDirection;
    public float dashWidth;
    public float dashGap;
    public float cornersRadius;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public int shapeType;
    public int scaleType;
    public float strokeSpace;
    public String text;
    public String selectText;
    public int textColor;
    public int selectTextColor;
    public int textSize;
    public int selectTextSize;
    public Drawable unselectDrawable;
    public Drawable selectDrawable;
    public int drawableDirection;
    public boolean borderGradient;
    public boolean textGradient;
    /**
     * This is the only field here that starts at a non-default value.
     */
    public boolean selectedResetBackground = true;
    public boolean selected;
    public boolean pressed;

    /** Whether the attributes give a fill or a stroke; a view without one keeps its own background. */
    public boolean hasShape() {
        // Any one non-zero value counts. A centre or end gradient colour alone, or a selected
        // stroke width alone, doesn't count.
        return solidColor != 0 || selectSolidColor != 0 || startColor != 0 || selectStartColor != 0
                || strokeColor != 0 || selectStrokeColor != 0 || hasPressedStyle();
    }

    public boolean hasPressedStyle() {
        // A pressed gradient needs both its start and end set. A pressed start alone doesn't count
        // here, though getStartColor would still pick it while pressed.
        return pressedSolidColor != 0 || (pressedStartColor != 0 && pressedEndColor != 0);
    }

    /**
     * Pressed wins over selected. Example: with both flags true, press 0 and select set, the
     * select colour comes back. With press set, press comes back.
     */
    private int pick(int normal, int select, int press) {
        if (pressed && press != 0) {
            return press;
        }
        if (selected && select != 0) {
            return select;
        }
        return normal;
    }

    public int getSolidColor() {
        return pick(solidColor, selectSolidColor, pressedSolidColor);
    }

    public int getStartColor() {
        return pick(startColor, selectStartColor, pressedStartColor);
    }

    public int getCenterColor() {
        return pick(centerColor, selectCenterColor, pressedCenterColor);
    }

    public int getEndColor() {
        return pick(endColor, selectEndColor, pressedEndColor);
    }

    public int getStrokeColor() {
        // Pressing never changes the stroke; only selection swaps it, and a selected value of 0
        // keeps the normal one.
        return selected && selectStrokeColor != 0 ? selectStrokeColor : strokeColor;
    }

    public float getStrokeWidth() {
        return selected && selectStrokeWidth != 0 ? selectStrokeWidth : strokeWidth;
    }

    public float getDashWidth() {
        return dashWidth;
    }

    public float getDashGap() {
        return dashGap;
    }
}
