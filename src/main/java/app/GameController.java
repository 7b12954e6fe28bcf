package app;

import javax.microedition.lcdui.Display;

import unnamed.SettingsStore;

/**
 * Holds what every screen shares: the MIDlet, its display and the game starter.
 */
public final class GameController {

	public GameMidlet midlet;
	public Display display;
	public GameStarter gameStarter;

	public GameController(GameMidlet midlet) {
		this.midlet = midlet;
		display = Display.getDisplay(midlet);
		gameStarter = new GameStarter(this);
		new SettingsStore(this).load();
	}
}
