package app;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The class the phone starts. It builds the controller once and hands every screen to the display.
 */
public final class GameMidlet extends MIDlet {

	private GameController controller;

	protected final void startApp() {
		if (controller == null)
			controller = new GameController(this);
		controller.gameStarter.start();
	}

	protected final void pauseApp() {
	}

	public final void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	public final void showScreen(Displayable displayable) {
		controller.display.setCurrent(displayable);
	}
}
