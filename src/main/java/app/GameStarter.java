package app;

/**
 * Loads the images and builds the main menu on the first start; every start shows the main menu.
 */
public final class GameStarter {

	private GameController controller;
	private GameCanvas gameCanvas;

	public GameStarter(GameController controller) {
		this.controller = controller;
	}

	public final void start() {
		if (gameCanvas == null) {
			new GameImages();
			gameCanvas = new GameCanvas(controller);
		}
		gameCanvas.showMenu();
	}
}
