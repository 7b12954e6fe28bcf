/*
 * Covers the score submission form, reached by quitting level one with a score of 9000, against an
 * in-memory score server started once for the whole class. One test checks that a short name is
 * refused with an alert. The other checks that a good name is saved in the local table and reaches
 * the server's day list with its non-ASCII letter intact.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class SubmitTest {

	private static HttpServer server;
	private ScoreSubmitForm form;

	@BeforeClass
	public static void startMidlet() throws Exception {
		server = Emulator.startScoreServer();
		Emulator.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void quitALevelAbove8000() {
		Emulator.home();
		// The same keys the board tests use to start level one.
		Emulator.press(-5, -7, -5, -5);
		BoardCanvas board = (BoardCanvas) Emulator.current();
		Emulator.until("the board to appear", () -> (Boolean) Emulator.field(board, "introDone"));
		BoardCanvas.score = 9000;
		// -7 opens the in-game options, two -4 presses move to quit, and select ends the game.
		Emulator.press(-7, -4, -4, -5);
		assertTrue((Boolean) Emulator.field(board, "gameOver"));
		// -6 accepts the offer to submit, which opens the form with the score already filled in.
		Emulator.press(-6);
		form = (ScoreSubmitForm) Emulator.current();
		assertEquals("9000", ((TextField) form.get(1)).getString());
	}

	private void submit(String name) {
		((TextField) form.get(0)).setString(name);
		Command submit = (Command) Emulator.field(form, "submitCommand");
		// The command is delivered on the event thread, as the soft key's command would be.
		Emulator.run(() -> Emulator.display().commandAction(submit, form));
	}

	@Test
	public void aShortNameIsRefusedUntilTheAlertIsDismissed() {
		// A one-letter name with spaces around it is refused.
		submit(" a ");
		Alert alert = (Alert) Emulator.current();
		assertEquals("Please enter your name", alert.getString());
		// Dismissing the alert brings back the same form.
		Emulator.run(() -> Emulator.display().commandAction(Alert.DISMISS_COMMAND, alert));
		assertSame(form, Emulator.current());
	}

	@Test
	public void aGoodNameIsSavedLocallyAndSentEncoded() throws Exception {
		submit("Zo\u00eb Ann");
		GameCanvas mainMenu = (GameCanvas) Emulator.current();
		assertSame(Fonts.mainMenuItems, mainMenu.menu.items);
		mainMenu.scoreStore.loadScores();
		assertEquals("Zo\u00eb Ann", ScoreStore.names[0]);
		assertEquals(9000, ScoreStore.scores[0]);
		Calendar today = Calendar.getInstance();
		// Calendar's months start at 0, so adding 1 matches the month the server stamped on the
		// record.
		String url = "http://scores.example/misc/getscore.aspx?date=" + today.get(Calendar.YEAR) + "-"
				+ (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DATE) + "&Pid=YOUR_PROJECT_ID&sort=day&totalRec=10";
		// The submission runs on its own thread, so the test polls until the record appears.
		Emulator.until("the score to reach the server", () -> {
			try {
				return Emulator.get(url).contains("<Name>Zo\u00eb Ann</Name><Score>9000</Score>");
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		});
	}
}
