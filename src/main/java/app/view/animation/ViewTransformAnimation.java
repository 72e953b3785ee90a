/*
 * Applies transforms to a view in the style of View properties: translation, scale, 2D and 3D
 * rotation, pivot and alpha. It does this by attaching a zero-length, fill-after Animation whose
 * matrix is rebuilt from the stored fields each time the view draws. `of` returns one instance per
 * view from a weak map. Each transform setter records the old screen bounds, changes its field,
 * then invalidates the union of the old and new bounds in the parent, so both areas repaint.
 * applyMatrix builds the same matrix for drawing and for bounds.
 */
package app.view.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewTransformAnimation extends Animation
{
	/**
	 * True on API levels below 11; the legacy string field is parsed to an integer.
	 */
	public static final boolean IS_OLD_SDK = Integer.valueOf(Build.VERSION.SDK) < 11;
	/**
	 * Keys are weak, so a view can be collected while it is in the map, and each animation reaches
	 * its view only through a weak reference.
	 */
	public static final WeakHashMap<View, ViewTransformAnimation> animatedViews = new WeakHashMap();

	public static ViewTransformAnimation of(View view)
	{
		ViewTransformAnimation animation = animatedViews.get(view);
		// If another animation has replaced this one on the view, a fresh instance is created and
		// attached, and all transform fields start again at identity.
		if (animation == null || animation != view.getAnimation())
		{
			animation = new ViewTransformAnimation(view);
			animatedViews.put(view, animation);
		}
		return animation;
	}

	public final WeakReference<View> viewRef;
	public final Camera camera = new Camera();

	public float alpha = 1.0f;
	public float rotation;
	public float rotationX;
	public float rotationY;
	public float pivotX;
	public float pivotY;
	public boolean hasPivot;
	public float scaleX = 1.0f;
	public float scaleY = 1.0f;
	public float translationX;
	public float translationY;

	public final RectF bounds = new RectF();
	public final RectF tempBounds = new RectF();

	public final Matrix matrix = new Matrix();

	public ViewTransformAnimation(View view)
	{
		// A zero duration with fill-after keeps the computed transformation applied after the
		// animation ends.
		setDuration(0);
		setFillAfter(true);

		view.setAnimation(this);

		// Held weakly so the animation does not keep the view alive.
		this.viewRef = new WeakReference(view);
	}

	public void setTranslationX(float tx)
	{
		// An unchanged value skips both the bounds work and the redraw.
		if (this.translationX != tx)
		{
			// Bounds must be captured before the field changes. Otherwise the old and new bounds
			// would match, and the area the view left would not repaint.
			invalidatePrevBounds();

			this.translationX = tx;

			invalidateCurrent();
		}
	}

	public void setTranslationY(float ty)
	{
		if (this.translationY != ty)
		{
			invalidatePrevBounds();

			this.translationY = ty;

			invalidateCurrent();
		}
	}

	public void setScaleX(float sx)
	{
		if (this.scaleX != sx)
		{
			invalidatePrevBounds();

			this.scaleX = sx;

			invalidateCurrent();
		}
	}

	public void setScaleY(float sy)
	{
		if (this.scaleY != sy)
		{
			invalidatePrevBounds();

			this.scaleY = sy;

			invalidateCurrent();
		}
	}

	public void setRotation(float value)
	{
		if (this.rotation != value)
		{
			invalidatePrevBounds();

			this.rotation = value;

			invalidateCurrent();
		}
	}

	public void setRotationX(float value)
	{
		if (this.rotationX != value)
		{
			invalidatePrevBounds();

			this.rotationX = value;

			invalidateCurrent();
		}
	}

	public void setRotationY(float value)
	{
		if (this.rotationY != value)
		{
			invalidatePrevBounds();

			this.rotationY = value;

			invalidateCurrent();
		}
	}

	public void setAlpha(float alpha)
	{
		// Alpha does not move the view's bounds, so only the view itself is invalidated.
		if (this.alpha != alpha)
		{
			this.alpha = alpha;

			View view = this.viewRef.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}

	public void setPivotX(float value)
	{
		// The first call applies even when the value equals the field, switching from the centre
		// pivot to explicit ones. After that, the other axis uses its stored value, which defaults
		// to 0 rather than the centre.
		if (!this.hasPivot || this.pivotX != value)
		{
			invalidatePrevBounds();

			this.hasPivot = true;
			this.pivotX = value;

			invalidateCurrent();
		}
	}

	public void setPivotY(float value)
	{
		if (!this.hasPivot || this.pivotY != value)
		{
			invalidatePrevBounds();

			this.hasPivot = true;
			this.pivotY = value;

			invalidateCurrent();
		}
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t)
	{
		View view = this.viewRef.get();
		if (view != null)
		{
			// interpolatedTime is ignored because all the state lives in the fields.
			t.setAlpha(this.alpha);
			applyMatrix(t.getMatrix(), view);
		}
	}

	// Invalidates the union of the previous and the current bounds in the parent
	public final void invalidateCurrent()
	{
		final View view = this.viewRef.get();
		if ((view == null) || (view.getParent() == null)) {
			return;
		}
		// tempBounds is reused so no rectangle is allocated per call.
		RectF newBounds = this.tempBounds;
		computeBounds(newBounds, view);

		// The union with the bounds saved before the change makes one invalidate call cover both
		// the old and new positions. Floor and ceil then widen it to whole pixels.
		newBounds.union(this.bounds);

		((View)view.getParent()).invalidate((int)Math.floor(newBounds.left), (int)Math.floor(newBounds.top), (int)Math.ceil(newBounds.right), (int)Math.ceil(newBounds.bottom));
	}

	public final void invalidatePrevBounds()
	{
		View view = this.viewRef.get();
		if (view == null) {
			return;
		}
		// Saved into the shared bounds field for the union taken in invalidateCurrent.
		computeBounds(this.bounds, view);
	}

	public final void computeBounds(RectF bounds, View v)
	{
		// Starts from the view's local rectangle, maps it through the transform, then shifts it by
		// the view's position in its parent.
		bounds.set(0.0f, 0.0f, v.getWidth(), v.getHeight());

		Matrix m = this.matrix;
		m.reset();
		applyMatrix(m, v);
		m.mapRect(bounds);
		bounds.offset(v.getLeft(), v.getTop());

		// A negative scale can flip the rectangle; normalize it
		if (bounds.right < bounds.left)
		{
			float f = bounds.left;
			bounds.left = bounds.right;
			bounds.right = f;
		}

		if (bounds.bottom < bounds.top)
		{
			float f = bounds.top;
			bounds.top = bounds.bottom;
			bounds.bottom = f;
		}
	}

	public final void applyMatrix(Matrix m, View v)
	{
		float w = v.getWidth();
		float h = v.getHeight();

		// Without an explicit pivot the centre is used, so a 200x100 view pivots at (100, 50).
		float pX = this.hasPivot ? this.pivotX : w / 2.0f;
		float pY = this.hasPivot ? this.pivotY : h / 2.0f;

		float rX = this.rotationX;
		float rY = this.rotationY;
		float rZ = this.rotation;
		if ((rX != 0.0f) || (rY != 0.0f) || (rZ != 0.0f))
		{
			Camera camera = this.camera;
			camera.save();
			camera.rotateX(rX);
			camera.rotateY(rY);
			// Z is negated so positive values turn the opposite way to Camera's rotateZ.
			camera.rotateZ(-rZ);
			camera.getMatrix(m);
			camera.restore();

			// Moves the pivot to the origin, rotates, and moves it back, so the rotation happens
			// around the pivot.
			m.preTranslate(-pX, -pY);
			m.postTranslate(pX, pY);
		}

		float sX = this.scaleX;
		float sY = this.scaleY;
		if ((sX != 1.0f) || (sY != 1.0f))
		{
			// Scaling happens around the origin, and the translation below moves the pivot back.
			// For example, with w=200, pX=100 and sX=2, sPX = -100/200*(400-200) = -100, so the
			// point at 100 scales to 200 and returns to 100.
			m.postScale(sX, sY);
			// keep the pivot point in place while scaling
			float sPX = -pX / w * (sX * w - w);
			float sPY = -pY / h * (sY * h - h);
			m.postTranslate(sPX, sPY);
		}

		// Translation comes last, so it is neither scaled nor rotated.
		m.postTranslate(this.translationX, this.translationY);
	}
}
