/*
 * Starts the MIDlet and checks that its first screen is the main menu with five items, then
 * samples painted pixels in the title band and in each item bar.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

	@Test
	public void theMidletStartsOnTheMainMenu() {
		Emulator.start();
		assertTrue(Emulator.current() instanceof GameCanvas);
		GameCanvas menu = (GameCanvas) Emulator.current();
		assertArrayEquals(new String[] { "Play", "High Scores", "Visit Portal", "Options", "Exit" }, menu.menu.items);
		Image screen = Emulator.paint();
		// The title band, then the five bars from y 31 every 43 pixels, the first one selected.
		assertEquals(0xE3864C, Emulator.pixel(screen, 5, 5));
		// The first bar, at y 33, has the selected colour; bars 2 to 5, at 76, 119, 162 and 205,
		// share the other colour.
		assertEquals(0xF6E7A8, Emulator.pixel(screen, 30, 33));
		for (int bar = 1; bar < 5; bar++)
			assertEquals(0x1F3A66, Emulator.pixel(screen, 30, 33 + bar * 43));
	}
}
