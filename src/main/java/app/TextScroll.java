package app;

/**
 * Scroll state of the text screen: the first line shown and a pixel offset for the block.
 */
public final class TextScroll {

	public static int itemIndex = 0;
	public static int textOffset = 0;
}
