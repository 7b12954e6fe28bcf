/*
 * Plays level one in the emulator. Each test returns to the main menu, enters level one by keys
 * and waits for the board's intro to finish. Helpers move the cursor with key presses, size a
 * tile's group with the same flood fill that GridBuilder.mark uses on the 9 by 9 board, and run
 * the board's tick on the event thread to use up the level's time. The tests cover clearing and
 * scoring a group, a lone tile changing nothing, advancing on reaching the target, replaying after
 * time runs out, and saving the sound setting.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BoardTest {

	private BoardCanvas board;

	@BeforeClass
	public static void startMidlet() {
		Emulator.start();
	}

	@Before
	public void startLevelOne() {
		Emulator.home();
		enterLevelOne();
	}

	private void enterLevelOne() {
		// These are the keys LevelTest uses to reach the level screen with the cursor on level 1,
		// plus one more select, which starts the level.
		Emulator.press(-5, -7, -5, -5);
		board = (BoardCanvas) Emulator.current();
		Emulator.until("the board to appear", () -> (Boolean) Emulator.field(board, "introDone"));
	}

	private void select(int row, int column) {
		// Assumes a new level puts the cursor at row 0, column 0; each -2 moves it one row and
		// each -4 one column.
		for (int i = 0; i < row; i++)
			Emulator.press(-2);
		for (int i = 0; i < column; i++)
			Emulator.press(-4);
		Emulator.press(-5);
	}

	private int group(boolean[][] seen, int kind, int row, int column) {
		// Mirrors GridBuilder.mark, so the test knows a group's size before selecting it.
		if (row < 0 || row > 8 || column < 0 || column > 8 || seen[row][column] || board.tiles[row][column].kind != kind)
			return 0;
		seen[row][column] = true;
		return 1 + group(seen, kind, row - 1, column) + group(seen, kind, row + 1, column)
				+ group(seen, kind, row, column - 1) + group(seen, kind, row, column + 1);
	}

	/**
	 * With lone true it finds a tile whose group is only itself; with false, a tile in a group of
	 * two or more. The first match in row order is returned.
	 */
	private int[] findGroup(boolean lone) {
		for (int row = 0; row < 9; row++)
			for (int column = 0; column < 9; column++)
				if ((group(new boolean[9][9], board.tiles[row][column].kind, row, column) == 1) == lone)
					return new int[] { row, column };
		throw new AssertionError("no such tile on this board");
	}

	private void replayAfterTheTimeRunsOut() {
		Emulator.run(() -> {
			// Runs all the ticks in one event-thread call, so the time bar fills without waiting
			// on the timer.
			for (int tick = 0; tick < 20 * 70; tick++)
				board.tick();
		});
		Emulator.until("the time to run out", () -> (Boolean) Emulator.field(board, "timeUp"));
		// -6 answers the time-up dialog by replaying the level.
		Emulator.press(-6);
	}

	@Test
	public void aGroupIsClearedScoredAndRefilled() {
		// Level one uses three tile kinds and a target of 7600.
		assertEquals(3, Emulator.field(board, "tileKindCount"));
		assertEquals(7600, Emulator.field(board, "targetScore"));
		int[] cell = findGroup(false);
		int size = group(new boolean[9][9], board.tiles[cell[0]][cell[1]].kind, cell[0], cell[1]);
		select(cell[0], cell[1]);
		assertTrue(BoardCanvas.animating);
		assertEquals(size, board.gridGenerator.groupSize);
		// The score starts at zero on a new level, so it holds only this group's points: a group
		// of 4 gives 4 * 4 * 20 = 320.
		assertEquals(size * size * 20, BoardCanvas.score);
		Emulator.until("the pieces to fall", () -> !BoardCanvas.animating);
		for (int row = 0; row < 9; row++)
			for (int column = 0; column < 9; column++)
				assertNotNull(board.tiles[row][column]);
	}

	@Test
	public void aLoneTileChangesNothing() {
		int[] cell = findGroup(true);
		Tile[][] before = new Tile[9][];
		for (int row = 0; row < 9; row++)
			before[row] = board.tiles[row].clone();
		select(cell[0], cell[1]);
		assertFalse(BoardCanvas.animating);
		assertEquals(0, BoardCanvas.score);
		for (int row = 0; row < 9; row++)
			for (int column = 0; column < 9; column++)
				assertSame(before[row][column], board.tiles[row][column]);
	}

	@Test
	public void reachingTheTargetStartsTheNextLevelUnlocked() {
		Emulator.run(() -> {
			// The timer is cancelled, so only these 200 ticks count toward the progress read
			// below.
			board.cancelTimer();
			for (int tick = 0; tick < 20 * 10; tick++)
				board.tick();
		});
		int used = (Integer) Emulator.field(board, "progress");
		BoardCanvas.score = 7600;
		Emulator.paint();
		Emulator.until("the stage to clear", () -> (Boolean) Emulator.field(board, "stageCleared"));
		Emulator.press(-6);
		assertEquals(2, Emulator.field(board, "level"));
		// The carried score earns the level's bonus and two points for each unit of time left.
		assertEquals(7600 + 2 * 50 + (60 - used) * 2, BoardCanvas.score);
		// Clearing the flag in memory and loading it back shows that level 2's unlock was stored,
		// not only set.
		LevelProgress.levelsUnlocked[1] = false;
		board.owner.menuScreen.progress.load();
		assertTrue(LevelProgress.levelsUnlocked[1]);
	}

	@Test
	public void runningOutOfTimeReplaysTheLevelWith7000TakenOff() {
		BoardCanvas.score = 7500;
		replayAfterTheTimeRunsOut();
		assertEquals(1, Emulator.field(board, "level"));
		// 7500 - 7000 = 500, and the level's progress restarts at 0.
		assertEquals(500, BoardCanvas.score);
		assertEquals(0, Emulator.field(board, "progress"));
	}

	@Test
	public void aReplayEarnsNoTimeBonus() {
		BoardCanvas.score = 7600;
		Emulator.until("the stage to clear", () -> (Boolean) Emulator.field(board, "stageCleared"));
		Emulator.press(-6);
		int carried = BoardCanvas.score;
		replayAfterTheTimeRunsOut();
		assertEquals(2, Emulator.field(board, "level"));
		// The player stays on level 2, and the replay takes 7000 off without adding any time
		// bonus.
		assertEquals(carried - 7000, BoardCanvas.score);
	}

	@Test
	public void theSoundSettingIsToggledAndReadBack() {
		assertTrue(SoundSettings.soundEnabled);
		// The right soft key opens the in-game options, and -4 then select turns sound off.
		Emulator.press(-7, -4, -5);
		assertFalse(SoundSettings.soundEnabled);
		// A new run on the same record store starts from the default and reads the saved setting.
		SoundSettings.soundEnabled = true;
		// A second controller loads the settings from the record store, as a fresh start would.
		Emulator.run(() -> new GameController(Emulator.midlet).gameStarter.start());
		enterLevelOne();
		assertFalse(SoundSettings.soundEnabled);
		SoundSettings.soundEnabled = true;
		// After -7 the flag reads false here, and the next toggle sets it true again.
		Emulator.press(-7);
		assertFalse(SoundSettings.soundEnabled);
		Emulator.press(-4, -5);
		assertTrue(SoundSettings.soundEnabled);
	}
}
