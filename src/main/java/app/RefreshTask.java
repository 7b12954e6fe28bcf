/*
 * On each timer run, advances the first board with tick and then calls tickAds on the second, in
 * that order.
 */
package app;

import java.util.TimerTask;

public final class RefreshTask extends TimerTask {

	private BoardCanvas game;
	private BoardCanvas ads;

	public RefreshTask(BoardCanvas game, BoardCanvas ads) {
		this.game = game;
		this.ads = ads;
	}

	public final void run() {
		game.tick();
		ads.tickAds();
	}
}
