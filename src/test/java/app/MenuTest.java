/*
 * Exercises the main menu and the options menu it opens: selection wrapping, the About and Help
 * text screens and their scrolling, Start returning to the main menu, and the portal item leaving
 * the game running. Each test starts on the main menu, and openOption reaches Options with three
 * down presses before picking an item.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

	@BeforeClass
	public static void startMidlet() {
		Emulator.start();
	}

	@Before
	public void showMainMenu() {
		Emulator.home();
	}

	private static GameCanvas mainMenu() {
		assertTrue(Emulator.current() instanceof GameCanvas);
		return (GameCanvas) Emulator.current();
	}

	private static TextScreen openOption(int item) {
		Emulator.press(-2, -2, -2, -5);
		assertArrayEquals(Fonts.optionsMenuItems, mainMenu().menu.items);
		for (int i = 0; i < item; i++)
			Emulator.press(-2);
		Emulator.press(-5);
		// Returns null when the chosen item does not open a text screen, as with Start.
		return Emulator.current() instanceof TextScreen ? (TextScreen) Emulator.current() : null;
	}

	@Test
	public void selectionWrapsBothWays() {
		// Up from item 0 wraps to the last item, 4, and down from 4 wraps back to 0.
		Emulator.press(-1);
		assertEquals(4, mainMenu().menu.selected);
		Emulator.press(-2);
		assertEquals(0, mainMenu().menu.selected);
		Emulator.press(-2);
		assertEquals(1, mainMenu().menu.selected);
	}

	@Test
	public void aboutShowsItsLinesAndTheRightSoftKeyReturns() {
		TextScreen about = openOption(1);
		// The About text splits into 14 lines at its '>' markers.
		assertEquals(14, about.lines.length);
		assertEquals("Licence Version 2.0.0", about.lines[2].trim());
		assertEquals(0, TextScroll.itemIndex);
		Emulator.press(-7);
		assertArrayEquals(Fonts.mainMenuItems, mainMenu().menu.items);
	}

	@Test
	public void helpScrollsALineAKeyWithinItsText() {
		TextScreen help = openOption(2);
		// Joining the lines again with '>' gives back the exact help text, so splitting loses no
		// characters.
		assertEquals(Fonts.helpText, join(help.lines));
		// Up on the first line leaves the index at 0.
		Emulator.press(-1);
		assertEquals(0, TextScroll.itemIndex);
		Emulator.press(-2, -2);
		assertEquals(2, TextScroll.itemIndex);
		// More down presses than there are lines still stop on the last line.
		for (int i = 0; i < help.lines.length; i++)
			Emulator.press(-2);
		assertEquals(help.lines.length - 1, TextScroll.itemIndex);
		Emulator.press(-1);
		assertEquals(help.lines.length - 2, TextScroll.itemIndex);
	}

	private static String join(String[] lines) {
		StringBuffer text = new StringBuffer(lines[0]);
		for (int i = 1; i < lines.length; i++)
			text.append('>').append(lines[i]);
		return text.toString();
	}

	@Test
	public void optionsStartBringsBackTheMainMenu() {
		openOption(0);
		assertArrayEquals(Fonts.mainMenuItems, mainMenu().menu.items);
		assertFalse(GameCanvas.startRequested);
		// Opening the options again and pressing -7 also returns to the main menu.
		Emulator.press(-2, -2, -2, -5, -7);
		assertArrayEquals(Fonts.mainMenuItems, mainMenu().menu.items);
	}

	@Test
	public void thePortalPageIsAskedForAndTheGameStays() {
		// Visit Portal is two down presses away; -6 on it keeps the same MIDlet current and the
		// menu showing.
		Emulator.press(-2, -2, -6);
		assertArrayEquals(Fonts.mainMenuItems, mainMenu().menu.items);
		assertSame(Emulator.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
