package belnevik.name.onphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView whose image the user pans with one finger and zooms with two, through the image
 * matrix. The image starts out filling the view, centred.
 */
public class TouchImageView extends ImageView {

	public interface OnTouchImageViewListener {
		void onMove();
	}

	Matrix matrix = new Matrix();
	Gesture gesture = new Gesture();
	OnTouchImageViewListener touchListener;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setImageMatrix takes effect only with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
	}

	public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
		touchListener = listener;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A new bitmap throws away any earlier pan and zoom.
		fillView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fillView();
	}

	void fillView() {
		Drawable d = getDrawable();
		// Before layout the width is 0; onSizeChanged fits the image once the size is known.
		if (d == null || getWidth() == 0) {
			return;
		}
		// The larger ratio covers the view and crops the other side. A 40 x 20 image in 320 x 320
		// scales by max(8, 16) = 16, to 640 x 320, and is shifted left by 160.
		float scale = Math.max(getWidth() / (float) d.getIntrinsicWidth(),
				getHeight() / (float) d.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2,
				(getHeight() - d.getIntrinsicHeight() * scale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gesture.onTouch(event)) {
			matrix.postTranslate(gesture.dx, gesture.dy);
			// The zoom pivots on the view's centre, not between the fingers, and applies after the
			// drag.
			matrix.postScale(gesture.scale, gesture.scale, getWidth() / 2f, getHeight() / 2f);
			setImageMatrix(matrix);
			if (touchListener != null) {
				touchListener.onMove();
			}
		}
		return true;
	}

	/**
	 * Follows a one-finger drag and a two-finger pinch, and tells what each move changed.
	 */
	static class Gesture {
		float lastX, lastY, lastSpacing;
		float dx, dy, scale;

		/**
		 * Returns true for a move: dx and dy then hold the drag, and scale the pinch.
		 */
		boolean onTouch(MotionEvent event) {
			int action = event.getActionMasked();
			// Reset on every event, so anything but a move reports no change.
			dx = 0;
			dy = 0;
			scale = 1;
			if (event.getPointerCount() > 1 && (action == MotionEvent.ACTION_MOVE
					|| action == MotionEvent.ACTION_POINTER_DOWN)) {
				float spacing = (float) Math.hypot(event.getX(0) - event.getX(1),
						event.getY(0) - event.getY(1));
				// POINTER_DOWN only records the spacing, which gives the first pinch move its
				// base. Fingers 10 px apart moving to 20 give a scale of 2.
				if (action == MotionEvent.ACTION_MOVE && lastSpacing > 0) {
					scale = spacing / lastSpacing;
				}
				lastSpacing = spacing;
			} else if (action == MotionEvent.ACTION_MOVE) {
				// A one-finger move is measured from the position recorded on the previous event.
				dx = event.getX() - lastX;
				dy = event.getY() - lastY;
			}
			// When the first finger lifts, the one still down leads the drag.
			int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
			// Recorded on every event, the down included, so the first move measures from where
			// the finger landed.
			lastX = event.getX(index);
			lastY = event.getY(index);
			return action == MotionEvent.ACTION_MOVE;
		}
	}
}
