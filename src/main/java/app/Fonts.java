/*
 * Holds the fonts, the banner image and the fixed strings the screens draw, all as static members
 * that other classes read directly. The fonts are fetched once, when the class is first used. The
 * banner is loaded in the static initializer; if the resource cannot be read, the stack trace is
 * printed and bannerImage stays null. The help text is a single string in which each '>' marks a
 * line break for the text screen.
 */
package app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * The fonts, the dialog banner and the texts the screens draw.
 */
public final class Fonts {

	public static final Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static final Font defaultFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font headerFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final Font itemFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	/**
	 * Same face, style and size as headerFont.
	 */
	public static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final Font barFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	public static Image bannerImage;

	/**
	 * Menu keys move through this array in index order, and the tests reach Options with three
	 * down presses, so reordering the items shifts them.
	 */
	public static final String[] mainMenuItems = { "Play", "High Scores", "Visit Portal", "Options", "Exit" };
	public static final String[] optionsMenuItems = { "Start", "About", "Help" };
	// In ScoreCanvas's mode order: 0 local, 1 day, 2 month, 3 year.
	public static final String[] titles = { "Local Scores", "Today's Best", "This Month", "This Year" };

	/**
	 * TextScreen.setText splits this at every '>', so the first and last lines hold only spaces.
	 */
	public static final String helpText = " >     Help >      >     Move the cursor with the arrow keys >     and press select on a tile. >     A group of two or more touching >     tiles of one kind is cleared; >     larger groups score much more. >     Reach the target score before the >     time bar fills to clear the stage. >     The right soft key opens the >     options: resume, sound, quit. >      >     ";

	public static final String scoreLabel = "Score";
	public static final String targetLabel = "Target";
	public static final String levelLabel = "Level";
	public static final String gameOverMessage = "Submit your score?";
	public static final String stageClearedTitle = "Stage cleared";
	public static final String timeUpTitle = "Time is up";
	public static final String timeUpMessage = "Play this level again?";
	public static final String nameHeader = "Name";
	public static final String scoreHeader = "Score";
	public static final String dateHeader = "Date";

	static {
		try {
			// The leading slash names the resource from the root of the application's resources.
			bannerImage = Image.createImage("/banner.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
