package belnevik.name.onphoto;

import android.graphics.Bitmap;

/**
 * Values that the screens hand to each other, and the drawables of the photo editor.
 */
public class Global {

	/**
	 * These fields are static, so a value lasts until some screen overwrites it. A screen must set
	 * what the next one reads before starting it.
	 */
	public static Bitmap bmp, tmpbitmap2;
	public static int position, screenWidth, screenHeight;
	/**
	 * The text that the editor starts with; null opens it without the text dialog.
	 */
	public static String main;
	public static String one_link = "market://search?q=pub:Sample+Studio";
	public static boolean temp, first, second;

	// moti[i] is the background that the grid's thumbnail nani[i] stands for.
	public static int[] moti = { R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,
			R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7,
			R.drawable.bg8, R.drawable.bg9 };
	/**
	 * Must keep the same length and order as moti, since one grid position indexes both.
	 */
	public static int[] nani = { R.drawable.thumb1, R.drawable.thumb2,
			R.drawable.thumb3, R.drawable.thumb4, R.drawable.thumb5,
			R.drawable.thumb6, R.drawable.thumb7, R.drawable.thumb8,
			R.drawable.thumb9 };
	/**
	 * The sticker grid shows one cell for each entry.
	 */
	public static int[] sticker = { R.drawable.sticker1, R.drawable.sticker2,
			R.drawable.sticker3, R.drawable.sticker4, R.drawable.sticker5,
			R.drawable.sticker6 };
	public static int[] img_candy = { R.drawable.candy1, R.drawable.candy2,
			R.drawable.candy3, R.drawable.candy4 };
	public static int[] img_metal = { R.drawable.metal1, R.drawable.metal2,
			R.drawable.metal3, R.drawable.metal4 };
	public static int[] img_text = { R.drawable.texture1, R.drawable.texture2,
			R.drawable.texture3, R.drawable.texture4 };
}
