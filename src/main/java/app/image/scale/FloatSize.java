/*
 * Immutable float width and height with getters; the constructor stores only those two values.
 */
package app.image.scale;

public final class FloatSize {

    public final float width;
    public final float height;

    public FloatSize(float width, float height, float factor) {

        this.width = width;
        this.height = height;
    }

    public final float getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height;
    }

}
