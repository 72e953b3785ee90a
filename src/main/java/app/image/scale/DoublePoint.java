/*
 * Immutable pair of double offsets with getters; the constructor stores only offsetX and offsetY.
 */
package app.image.scale;

public final class DoublePoint {

    public DoublePoint(double offsetX, double offsetY, double scaleX, double scaleY) {


        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public final double offsetX;
    public final double offsetY;

    public final double getOffsetX() {
        return this.offsetX;
    }

    public final double getOffsetY() {
        return this.offsetY;
    }
}
