/*
 * Drives the level selection screen. Each test returns to the main menu and opens the screen with
 * the cursor on level 1. The tests check that a locked level is refused, that the cursor pages
 * through the 27 levels, and that a saved unlock is read back and can be played.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class LevelTest {

	@BeforeClass
	public static void startMidlet() {
		Emulator.start();
	}

	@Before
	public void openLevelScreen() {
		Emulator.home();
		// The right soft key puts the cursor back on level 1.
		Emulator.press(-5, -7, -5);
		assertTrue(Emulator.current() instanceof PuzzleCanvas);
	}

	@Test
	public void aLockedLevelIsRefusedAndLevelOneStarts() {
		assertFalse(LevelProgress.levelsUnlocked[1]);
		// Level 2 is locked, so select leaves the level screen showing.
		Emulator.press(-4, -5);
		assertTrue(Emulator.current() instanceof PuzzleCanvas);
		// -3 goes back to level 1, and -6 starts it with a score of zero.
		Emulator.press(-3, -6);
		assertTrue(Emulator.current() instanceof BoardCanvas);
		assertEquals(0, BoardCanvas.score);
		assertTrue(LevelProgress.levelsUnlocked[0]);
	}

	@Test
	public void theCursorTurnsThePages() {
		PuzzleCanvas levels = (PuzzleCanvas) Emulator.current();
		Emulator.press(-3);
		// Left from level 1 wraps to the last level, index 26 on page 3; right wraps back to index
		// 0 on page 1.
		assertCursor(levels, 26, 3);
		Emulator.press(-4);
		assertCursor(levels, 0, 1);
		// Up and down move three levels at a time: three downs from 0 reach 9, on page 2, and one
		// up returns to 6, on page 1.
		Emulator.press(-2, -2, -2);
		assertCursor(levels, 9, 2);
		Emulator.press(-1);
		assertCursor(levels, 6, 1);
		// From 6, the ups reach 3 and then 0, where the cursor stops instead of wrapping.
		Emulator.press(-1, -1, -1);
		assertCursor(levels, 0, 1);
	}

	private static void assertCursor(PuzzleCanvas levels, int index, int page) {
		assertEquals(index, Emulator.field(levels, "selectedIndex"));
		assertEquals(page, Emulator.field(levels, "currentScreen"));
	}

	@Test
	public void aSavedUnlockIsLoadedBackAndThatLevelStarts() {
		LevelProgress progress = ((PuzzleCanvas) Emulator.current()).menuScreen.progress;
		boolean[] unlocked = new boolean[27];
		unlocked[0] = unlocked[4] = true;
		// Saves levels 1 and 5 as open; clearing level 5 in memory before load shows that load
		// reads the stored value.
		progress.save(true, unlocked);
		LevelProgress.levelsUnlocked[4] = false;
		progress.load();
		assertTrue(LevelProgress.levelsUnlocked[4]);
		// Four rights reach index 4, level 5, which now starts.
		Emulator.press(-4, -4, -4, -4, -5);
		assertTrue(Emulator.current() instanceof BoardCanvas);
	}
}
