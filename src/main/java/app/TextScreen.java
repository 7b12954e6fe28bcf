/*
 * Shows a text as lines, drawn from a scroll position held in TextScroll's static fields, so the
 * position is not tied to this screen instance. setText splits the text, paint draws from
 * TextScroll.itemIndex downward, and keyPressed moves that index and repaints.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen text for About and Help. The text is split into lines at '>', up and down scroll a
 * line, and the right soft key goes back to the main menu.
 */
public final class TextScreen extends Canvas {

	private GameCanvas menuScreen;
	String[] lines = new String[0];

	public TextScreen(GameCanvas menuScreen) {
		this.menuScreen = menuScreen;
		this.setFullScreenMode(true);
	}

	public final void setText(String text) {
		Vector parts = new Vector();
		int start = 0;
		// Each '>' ends a line, and the text after the last one always becomes the final line:
		// "a>b>" gives "a", "b" and an empty third line.
		for (int end = text.indexOf('>'); end >= 0; end = text.indexOf('>', start)) {
			parts.addElement(text.substring(start, end));
			start = end + 1;
		}
		parts.addElement(text.substring(start));
		lines = new String[parts.size()];
		parts.copyInto(lines);
	}

	protected final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(GameImages.background, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		g.setFont(Fonts.defaultFont);
		g.setColor(0x333333);
		int lineHeight = Fonts.defaultFont.getHeight() + 2;
		// Lines above itemIndex are skipped, and the first line shown is drawn at textOffset, with
		// two pixels of spacing added to each line's height.
		for (int i = TextScroll.itemIndex; i < lines.length; i++)
			g.drawString(lines[i], 0, TextScroll.textOffset + (i - TextScroll.itemIndex) * lineHeight, Graphics.TOP | Graphics.LEFT);
		g.drawImage(GameImages.backButton, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
	}

	protected final void keyPressed(int keyCode) {
		switch (keyCode) {
		// Code -1 or key 2 scrolls up one line, stopping at the first.
		case -1:
		case Canvas.KEY_NUM2:
			if (TextScroll.itemIndex > 0)
				TextScroll.itemIndex--;
			break;
		case -2:
		case Canvas.KEY_NUM8:
			// Scrolling down stops at the last line, so that line stays on screen.
			if (TextScroll.itemIndex < lines.length - 1)
				TextScroll.itemIndex++;
			break;
		// Code -7 returns to the menu; repaint still runs after the switch.
		case -7:
			menuScreen.showMenu();
			break;
		}
		repaint();
	}
}
