package app;

/**
 * Sends the submitted score to the server on its own thread.
 */
public final class ScoreSubmitTask implements Runnable {

	private ScoreSubmitForm form;

	public ScoreSubmitTask(ScoreSubmitForm form) {
		this.form = form;
	}

	public final void run() {
		ScoreSubmitForm.submitScore(form);
	}
}
