package app;

import java.util.TimerTask;

public final class RefreshTask2 extends TimerTask {

	private ScoreCanvas canvas;

	public RefreshTask2(ScoreCanvas owner, ScoreCanvas canvas) {
		this.canvas = canvas;
	}

	public final void run() {
		canvas.onTick();
	}
}
