/*
 * Forwards each timer run to the canvas's tick method.
 */
package app;

import java.util.TimerTask;

public final class RepaintTask extends TimerTask {

	private GameCanvas canvas;

	public RepaintTask(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		canvas.tick();
	}
}
