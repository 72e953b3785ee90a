/*
 * Works out how an image is placed inside a view for each ImageView.ScaleType. computeMatrix
 * writes per-axis scale factors, the top-left offset of the scaled image in view pixels, and
 * whether the fit is driven by the view's width. The results stay in mutable fields until the next
 * call or reset, so read them through the getters after computing. One instance holds one result
 * at a time.
 */
package app.image.scale;

import android.widget.ImageView;

public final class ImageScaleCalculator {

    // true when the image is fitted to the view's width
    public boolean scaleByWidth;
    public float offsetX;
    public float offsetY;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;

    public final float getOffsetX() {
        return this.offsetX;
    }

    public final float getOffsetY() {
        return this.offsetY;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final boolean isScaleByWidth() {
        return this.scaleByWidth;
    }

    /**
     * Restores the identity placement: scale 1, no offset, height-driven.
     */
    public final void reset() {
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.offsetX = 0.0F;
        this.offsetY = 0.0F;
        this.scaleByWidth = false;
    }

    public final void computeMatrix(float viewWidth, float viewHeight, float imageWidth, float imageHeight, ImageView.ScaleType scaleType) {
        // If any size is zero, the method returns without resetting, so the previous results stay
        // in place.
        if (viewWidth != (float) 0 && viewHeight != (float) 0 && imageWidth != (float) 0 && imageHeight != (float) 0) {
            this.reset();
            // These half offsets center an unscaled image; a negative value means it overhangs the
            // view on that axis.
            float halfOffsetW = (viewWidth - imageWidth) / (float) 2;
            float halfOffsetH = (viewHeight - imageHeight) / (float) 2;
            float imgRatio = imageWidth / imageHeight;
            float viewRatio = viewWidth / viewHeight;
            float matchH = viewHeight / imageHeight;
            float matchW = viewWidth / imageWidth;
            switch (scaleType) {
                case CENTER:
                    this.offsetX = halfOffsetW;
                    this.offsetY = halfOffsetH;
                    break;
                // The image is scaled to fill the view and the overflowing axis is centered. With
                // a 100x100 view and a 200x100 image, imgRatio 2 > 1, so the scale is matchH = 1
                // and offsetX = (100 - 200) / 2 = -50, which crops 50 px on each side.
                case CENTER_CROP:
                    if (imgRatio > viewRatio) {
                        this.scaleByWidth = false;
                        this.scaleX = matchH;
                        this.scaleY = matchH;
                        this.offsetX = (viewWidth - imageWidth * matchH) / (float) 2;
                    } else {
                        this.scaleByWidth = true;
                        this.scaleX = matchW;
                        this.scaleY = matchW;
                        this.offsetY = (viewHeight - imageHeight * matchW) / (float) 2;
                    }
                    break;
                // Only an image smaller than the view on both axes stays unscaled. Otherwise it
                // fits like FIT_CENTER: with a 100x200 view and a 400x200 image, the scale is
                // matchW = 0.25, the height becomes 50, and offsetY = (200 - 50) / 2 = 75.
                case CENTER_INSIDE:
                    if (imageWidth < viewWidth && imageHeight < viewHeight) {
                        this.offsetX = halfOffsetW;
                        this.offsetY = halfOffsetH;
                    } else if (imgRatio > viewRatio) {
                        this.scaleByWidth = true;
                        this.scaleX = matchW;
                        this.scaleY = matchW;
                        this.offsetY = (viewHeight - imageHeight * matchW) / (float) 2;
                    } else {
                        this.scaleByWidth = false;
                        this.scaleX = matchH;
                        this.scaleY = matchH;
                        this.offsetX = (viewWidth - imageWidth * matchH) / (float) 2;
                    }
                    break;
                case FIT_CENTER:
                    if (imgRatio > viewRatio) {
                        this.scaleByWidth = true;
                        this.scaleX = matchW;
                        this.scaleY = matchW;
                        this.offsetY = (viewHeight - imageHeight * matchW) / (float) 2;
                    } else {
                        this.scaleByWidth = false;
                        this.scaleX = matchH;
                        this.scaleY = matchH;
                        this.offsetX = (viewWidth - imageWidth * matchH) / (float) 2;
                    }
                    break;
                // Same scale as FIT_CENTER, but both offsets stay 0 from reset, so the image sits
                // at the top-left.
                case FIT_START:
                    if (imgRatio > viewRatio) {
                        this.scaleByWidth = true;
                        this.scaleX = matchW;
                        this.scaleY = matchW;
                    } else {
                        this.scaleByWidth = false;
                        this.scaleX = matchH;
                        this.scaleY = matchH;
                    }
                    break;
                // The leftover space goes entirely before the image, so it ends flush with the
                // bottom or right edge.
                case FIT_END:
                    if (imgRatio > viewRatio) {
                        this.scaleByWidth = true;
                        this.scaleX = matchW;
                        this.scaleY = matchW;
                        this.offsetY = viewHeight - imageHeight * matchW;
                    } else {
                        this.scaleByWidth = false;
                        this.scaleX = matchH;
                        this.scaleY = matchH;
                        this.offsetX = viewWidth - imageWidth * matchH;
                    }
                    break;
                // The two axes stretch independently; scaleByWidth is true when the width needs
                // the larger factor.
                case FIT_XY:
                    Math.max(matchW, matchH);
                    this.scaleByWidth = matchW > matchH;
                    this.scaleX = matchW;
                    this.scaleY = matchH;
                    break;
                // This branch covers MATRIX: it fits to the width with zero offsets.
                default:
                    this.scaleByWidth = true;
                    this.scaleX = matchW;
                    this.scaleY = matchW;
            }

        }
    }
}
