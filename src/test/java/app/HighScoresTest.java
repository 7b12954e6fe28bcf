/*
 * Checks the high score screen against both the local record store and an in-memory score server
 * that each test starts and stops. The table opens from the main menu in local mode 0, and other
 * modes are chosen from the list that -6 opens.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class HighScoresTest {

	private HttpServer server;

	@BeforeClass
	public static void startMidlet() {
		Emulator.start();
	}

	@Before
	public void startServer() throws Exception {
		server = Emulator.startScoreServer();
		Emulator.home();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static ScoreCanvas openScores() {
		// High Scores is one down press from Play.
		Emulator.press(-2, -5);
		ScoreCanvas table = (ScoreCanvas) Emulator.current();
		assertEquals(0, table.mode);
		return table;
	}

	private static void loadMode(int mode) {
		// After -6, each down press moves one mode along, in the order of Fonts.titles.
		Emulator.press(-6);
		for (int i = 0; i < mode; i++)
			Emulator.press(-2);
		Emulator.press(-5);
	}

	@Test
	public void theLocalTableIsSortedBestFirst() {
		ScoreStore store = ((GameCanvas) Emulator.current()).scoreStore;
		store.saveScore("Ann", 300);
		store.saveScore("Bea", 1200);
		store.saveScore("Cy", 50);
		openScores();
		// The table has ten slots, and unused ones hold 0.
		assertArrayEquals(new int[] { 1200, 300, 50, 0, 0, 0, 0, 0, 0, 0 }, ScoreStore.scores);
		assertEquals("Bea", ScoreStore.names[0]);
		assertEquals("Cy", ScoreStore.names[2]);
		// Once ten real scores are stored, one below them all is not kept.
		for (int i = 0; i < 7; i++)
			store.saveScore("Dot", 100);
		store.saveScore("Eve", 40);
		store.loadScores();
		// Ten scores are now kept: 1200, 300, seven 100s and 50, so 40 is not stored.
		assertEquals(50, ScoreStore.scores[9]);
	}

	@Test
	public void aSubmittedScoreShowsInTheDayList() throws Exception {
		// The score is submitted straight to the server, so the only game code under test here is
		// the day list's fetch.
		Emulator.get("http://scores.example/misc/SubScore.aspx?name=Dee&score=4200&Pid=YOUR_PROJECT_ID");
		ScoreCanvas table = openScores();
		loadMode(1);
		// overlayVisible goes false once the fetch has been handled.
		Emulator.until("the day list", () -> !(Boolean) Emulator.field(table, "overlayVisible"));
		assertEquals(1, table.mode);
		assertEquals("Dee", ScoreLoader.names.elementAt(0));
		assertEquals("4200", ScoreLoader.scores.elementAt(0));
	}

	@Test
	public void aReplyWithoutRootGoesBackToTheLocalTable() {
		ScoreCanvas table = openScores();
		// The server starts empty for each test, so the year query gets "No record", which has no
		// <Root>; the table shows an alert and falls back to mode 0.
		loadMode(3);
		Emulator.until("the alert", () -> Emulator.current() instanceof Alert);
		assertEquals(0, table.mode);
		Emulator.until("the alert to time out", () -> Emulator.current() == table);
	}

	@Test
	public void cleanResponseDropsTheXmlDeclaration() {
		Menu menu = new Menu();
		// The XML declaration is dropped, and a reply without one comes back unchanged.
		assertEquals("<Root><Record/></Root>", menu.cleanResponse("<?xml version=\"1.0\"?><Root><Record/></Root>"));
		assertEquals("No record", menu.cleanResponse("No record"));
	}
}
