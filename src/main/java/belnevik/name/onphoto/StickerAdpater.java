package belnevik.name.onphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The sticker grid, which shows its drawables as the background grid does. Its nested
 * belneVikSoft6 is the canvas that the chosen stickers sit on.
 */
public class StickerAdpater extends NatureAdpater {

	public StickerAdpater(Context c, int[] i) {
		super(c, i);
	}

	/**
	 * Holds the stickers and draws them in the order they were added, so the last one is on top.
	 * A touch drags the sticker under the finger, and a pinch scales it.
	 */
	public static class belneVikSoft6 extends View {

		ArrayList<Sticker> stickers = new ArrayList<Sticker>();
		Sticker touched;
		TouchImageView.Gesture gesture = new TouchImageView.Gesture();

		public belneVikSoft6(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/**
		 * Adds one sticker in the middle of the canvas.
		 */
		public void bapu_ni_moj(Context context, Drawable drawable) {
			// Width and height are 0 before layout, so a sticker added then sits at the top-left
			// corner.
			stickers.add(new Sticker(drawable, getWidth() / 2f, getHeight() / 2f));
			invalidate();
		}

		/**
		 * Drops the last one added, the one on top; an empty canvas is left alone.
		 */
		public void removeImage() {
			if (!stickers.isEmpty()) {
				stickers.remove(stickers.size() - 1);
				invalidate();
			}
		}

		public void removeAllImages() {
			stickers.clear();
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			for (Sticker sticker : stickers) {
				// x, y and scale change with every touch, so the bounds are set again before each
				// draw.
				sticker.drawable.setBounds(sticker.bounds());
				sticker.drawable.draw(canvas);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				// The top-most sticker under the finger is the one that moves.
				touched = null;
				// Later stickers overwrite earlier matches, and later ones are drawn on top, so
				// the top one wins.
				for (Sticker sticker : stickers) {
					if (sticker.bounds().contains((int) event.getX(), (int) event.getY())) {
						touched = sticker;
					}
				}
			}
			// gesture.onTouch runs first on every event, even with no sticker touched, so its last
			// position never goes stale.
			if (gesture.onTouch(event) && touched != null) {
				touched.x += gesture.dx;
				touched.y += gesture.dy;
				// Scales multiply, so two pinches that each double the spacing give a scale of 4.
				touched.scale *= gesture.scale;
				invalidate();
			}
			// Returning true keeps the rest of the gesture's events coming to this view.
			return true;
		}
	}

	static class Sticker {
		Drawable drawable;
		float x, y, scale = 1;

		Sticker(Drawable drawable, float x, float y) {
			this.drawable = drawable;
			this.x = x;
			this.y = y;
		}

		/**
		 * Centred on x and y. A drawable 100 px wide at scale 2 and x 160 spans 60 to 260.
		 */
		Rect bounds() {
			float halfWidth = drawable.getIntrinsicWidth() * scale / 2;
			float halfHeight = drawable.getIntrinsicHeight() * scale / 2;
			return new Rect((int) (x - halfWidth), (int) (y - halfHeight),
					(int) (x + halfWidth), (int) (y + halfHeight));
		}
	}
}
