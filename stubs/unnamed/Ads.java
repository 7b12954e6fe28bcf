package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the ad service, which is not rebuilt here. It serves no ads: there is never a top
 * or bottom ad, the banner is 0 pixels high and nothing is drawn. The selection and focus flags
 * are kept as the screens set them.
 */
public final class Ads {

	private static boolean firstSelected;
	private static boolean secondSelected;
	private static boolean topFocus;
	private static boolean bottomFocus;

	public static void setLayout(int width, int height, int firstY, int secondY) {
	}

	public static void setBounds(int width, int height, int top, int bottom) {
	}

	public static void setColor(int color) {
	}

	public static void draw(Graphics g) {
	}

	public static void drawOverlay(Graphics g) {
	}

	public static void drawFirst(Graphics g) {
	}

	public static void drawSecond(Graphics g) {
	}

	public static int bannerHeight() {
		return 0;
	}

	public static boolean hasTopAd() {
		return false;
	}

	public static boolean hasBottomAd() {
		return false;
	}

	public static void setFirstSelected(boolean selected) {
		firstSelected = selected;
	}

	public static void setSecondSelected(boolean selected) {
		secondSelected = selected;
	}

	public static boolean isFirstSelected() {
		return firstSelected;
	}

	public static boolean isSecondSelected() {
		return secondSelected;
	}

	public static void setTopFocus(boolean focus) {
		topFocus = focus;
	}

	public static void setBottomFocus(boolean focus) {
		bottomFocus = focus;
	}

	public static void activateFirst() {
	}

	public static void activateSecond() {
	}

	public static void onTopCommand() {
	}

	public static void onBottomCommand() {
	}

	public static void requestAds() {
	}

	public static void refresh() {
	}
}
