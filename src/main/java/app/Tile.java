package app;

import javax.microedition.lcdui.game.Sprite;

/**
 * One board cell: its kind and its pixel position.
 */
public final class Tile {

	// The most kinds a level uses, and the frames of each band in the diamond strip.
	public static final int typeCount = 6;
	public static final int frameCount = 3;

	public int kind;
	public int x;
	public int y;
	public Sprite sprite;

	public Tile(BoardCanvas canvas, int kind, int x, int y) {
		this.kind = kind;
		this.x = x;
		this.y = y;
		sprite = new Sprite(GameImages.diamonds[kind]);
	}
}
