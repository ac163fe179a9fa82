package com.rennodex.teen.outfits;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * One page of the pager. It sets its own image matrix: the picture fits the view, centred; a pinch
 * zooms it about the fingers, from that fitted size up to MAX_ZOOM times it; a one-finger drag
 * moves a zoomed picture, never past its edges.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	/** The current size of the picture against its fitted size. */
	private float zoom = 1f;
	private float lastX, lastY;

	public TouchImageView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
				zoom *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInside();
				return true;
			}
		});
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Scales the picture to fit the view, centred, and forgets any zoom.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
				(float) getHeight() / drawable.getIntrinsicHeight());
		zoom = 1f;
		matrix.setScale(scale, scale);
		keepInside();
	}

	/**
	 * Centres the picture along a side where it is smaller than the view, and elsewhere moves it
	 * back so that it leaves no gap at an edge.
	 */
	private void keepInside() {
		RectF shown = shownRect();
		matrix.postTranslate(inside(shown.left, shown.right, getWidth()), inside(shown.top, shown.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float inside(float start, float end, int size) {
		if (end - start <= size) {
			return (size - end - start) / 2;
		}
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	/**
	 * Where the picture lies in the view.
	 */
	private RectF shownRect() {
		Drawable drawable = getDrawable();
		RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(shown);
		return shown;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			// A pinch belongs to the picture, not to the pager.
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			keepInside();
		}
		// Follow a finger that stays down, not one that is lifting.
		int pointer = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		lastX = event.getX(pointer);
		lastY = event.getY(pointer);
		return true;
	}

	/**
	 * Whether a zoomed picture can still move to show more of itself that way: a positive
	 * direction looks further right.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (getDrawable() == null) {
			return false;
		}
		RectF shown = shownRect();
		return direction > 0 ? shown.right > getWidth() + 1 : direction < 0 && shown.left < -1;
	}
}
