package app;

/**
 * Fetches a score list from the server on its own thread and hands the reply to the table.
 */
public final class ScoreRequest implements Runnable {

	private ScoreCanvas canvas;
	private String url;

	public ScoreRequest(ScoreCanvas canvas, String url) {
		this.canvas = canvas;
		this.url = url;
	}

	public final void run() {
		ScoreCanvas.handleScoreResponse(canvas, ScoreSubmitForm.sendRequest(url));
	}
}
