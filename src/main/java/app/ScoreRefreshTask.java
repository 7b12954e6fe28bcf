/*
 * Forwards each timer run to the canvas's onTick; the first constructor argument is not kept.
 */
package app;

import java.util.TimerTask;

public final class ScoreRefreshTask extends TimerTask {

	private ScoreCanvas canvas;

	public ScoreRefreshTask(ScoreCanvas owner, ScoreCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		canvas.onTick();
	}
}
