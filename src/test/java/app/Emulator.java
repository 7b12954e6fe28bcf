package app;

import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

import scores.ScoreServer;

/**
 * Starts the MIDlet in the headless emulator and drives it through the emulator's own key and
 * event queue.
 */
final class Emulator {

	static GameMidlet midlet;

	static void start() {
		Headless.main(new String[] { "--resizableDevice", "240", "320", "--rms", "memory",
				"--appclassloader", "system", "app.GameMidlet" });
		midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
		sync();
	}

	/** Shows the main menu, as the host does when it starts the MIDlet again. */
	static void home() {
		run(midlet::startApp);
	}

	/** Starts the score stand-in on a free loopback port and points the JVM's proxy at it. */
	static HttpServer startScoreServer() throws IOException {
		HttpServer server = ScoreServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** Asks the score server directly, through the same proxy setting. */
	static String get(String url) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = new URL(url).openStream()) {
			for (int b = in.read(); b >= 0; b = in.read())
				body.write(b);
		}
		return body.toString("UTF-8");
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	static void press(int... keys) {
		for (int key : keys) {
			display().keyPressed(key);
			sync();
		}
	}

	/**
	 * Waits until the events queued so far, keys and paints, have run, and those they queue in
	 * turn, such as a new current screen.
	 */
	static void sync() {
		CountDownLatch done = new CountDownLatch(3);
		Display display = Display.getDisplay(midlet);
		display.callSerially(new Runnable() {
			public void run() {
				done.countDown();
				if (done.getCount() > 0)
					display.callSerially(this);
			}
		});
		try {
			done.await(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Paints the current screen on the event thread into an image of the screen's size. */
	static Image paint() {
		Image image = Image.createImage(240, 320);
		run(() -> display().paint(image.getGraphics()));
		return image;
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the game's code on the event thread, as the keys and paints run. */
	static void run(Runnable code) {
		Display.getDisplay(midlet).callSerially(code);
		sync();
	}
}
