/*
 * Runs the main menu screen and routes the player to the other screens. The constructor builds the
 * menu model and the level, score and text screens, and showMenu() loads the main item list and
 * displays this canvas. keyPressed() moves a selection that covers the menu items plus two ad
 * positions, -1 above the list and items.length below it. The fire keys then act on that
 * selection, with optionsOpen choosing whether the main or the options list is in force. While the
 * canvas is visible, a Timer drives periodic repaints, and tick() asks Ads to refresh on a fixed
 * cadence.
 */
package app;

import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Ads;

public final class GameCanvas extends Canvas {

	public GameController controller;

	public Menu menu;

	private TextScreen textScreen;

	private PuzzleCanvas levelSelection;
	public ScoreStore scoreStore;
	private ScoreCanvas scoreScreen;

	public LevelProgress progress;

	private static boolean needsLayout = false;
	
	/**
	 * Static flag set just before the game starter runs and cleared again whenever showMenu()
	 * rebuilds the main menu.
	 */
	public static boolean startRequested = false;
	/**
	 * True while the options list is loaded. It switches how the select keys are handled, lets -7
	 * go back, and makes paint() leave room for the soft-key buttons.
	 */
	private boolean optionsOpen = false;

	/**
	 * Non-null only between showNotify() and hideNotify(), so at most one repaint timer exists at
	 * a time.
	 */
	private Timer timer;
	/**
	 * Counts tick() calls since construction and drives the ad-refresh cadence.
	 */
	private int tickCount = 0;
	

	// Contructor for class inicialization
	public GameCanvas(GameController controller) {

		this.controller = controller;

		// Full-screen mode makes getWidth()/getHeight() cover the whole display, and every layout
		// here is based on those values.
		this.setFullScreenMode(true);
		menu = new Menu();

		// Each sub-screen is handed this canvas.
		textScreen = new TextScreen(this);
		progress = new LevelProgress(this);
		scoreStore = new ScoreStore(this);
		scoreScreen = new ScoreCanvas(this);
		levelSelection = new PuzzleCanvas(this);

	}

	public final void showMenu() {
		// setup() also resets the selection to 0, so returning to the menu always highlights the
		// first item.
		menu.setup("Diamond Rush", Fonts.mainMenuItems, this.getWidth(), this.getHeight());

		optionsOpen = false;
		// The level board's timer is cancelled so nothing keeps running behind the menu.
		levelSelection.board.cancelTimer();
		startRequested = false;
		controller.midlet.showScreen(this);

	}
	
	
	// paint() function used for drawing purpose..
		protected final void paint(Graphics g) {
			
			// Drawing order matters: white fill, then the centred background, then the menu, with
			// the ad area drawn last so it sits on top.
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());

			g.drawImage(GameImages.background, this.getWidth() / 2,
					this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

			menu.draw(g);

			if (optionsOpen) {
				g.setClip(0, 0, this.getWidth(), this.getHeight());

				// In options mode the fourth bound is shortened by the back button height plus 2,
				// so the ad area stops above the soft-key buttons. A 320-pixel-tall screen with a
				// 30-pixel button gives 288 instead of the 318 used in the main menu.
				Ads.setBounds(this.getWidth(), this.getHeight(), 2,
						(this.getHeight() - (2 + GameImages.backButton.getHeight())));
				Ads.setColor(0xE3864C); // Background color of the ad area.
				Ads.draw(g);
				Ads.drawOverlay(g);

				// Yes sits bottom-left and back sits bottom-right, matching the select (-6) and
				// back (-7) soft keys handled in keyPressed().
				g.drawImage(GameImages.yesButton, 0, this.getHeight(), Graphics.BOTTOM
						| Graphics.LEFT);
				g.drawImage(GameImages.backButton, this.getWidth(), this.getHeight(),
						Graphics.RIGHT | Graphics.BOTTOM);

			} else {

				g.setClip(0, 0, this.getWidth(), this.getHeight());

				Ads.setBounds(this.getWidth(), this.getHeight(), 2, this.getHeight() - 2);
				Ads.setColor(0xE3864C); // Background color of the ad area.
				Ads.draw(g);
				Ads.drawOverlay(g);

			}

		}

		// size change event handler
		protected final void sizeChanged(int width, int height) {
			needsLayout = false;
		}

		// Key event handler...
		// Selection -1 is the top ad, selection items.length is the bottom ad.
		protected final void keyPressed(int keyCode) {
			// -1 and -2 are handled together with 2 and 8 as up and down, -5 and -6 as select, and
			// -7 as back. Negative key codes vary by handset.
			switch (keyCode) {
			case -1:
			case Canvas.KEY_NUM2:
				// Moving up from the first item goes to the top ad if there is one, otherwise to
				// the bottom ad. With no ads, Menu.onKey() wraps the selection to the last item.
				if (menu.selected == 0) {
					if (Ads.hasTopAd()) {
						menu.selected = -1;
						Ads.setTopFocus(true);
						Ads.setBottomFocus(false);
						break;
					}
					if (Ads.hasBottomAd()) {
						Ads.setBottomFocus(true);
						Ads.setTopFocus(false);
						menu.selected = menu.items.length;
						break;
					}
					Ads.setBottomFocus(false);
					Ads.setTopFocus(false);
					menu.onKey(keyCode);
					
				} else if (menu.selected == -1) {
					if (Ads.hasBottomAd()) {
						Ads.setBottomFocus(true);
						Ads.setTopFocus(false);
						menu.selected = menu.items.length;
						break;
					}
					Ads.setBottomFocus(false);
					Ads.setTopFocus(false);
					menu.onKey(keyCode);
					
				} else {
					Ads.setBottomFocus(false);
					Ads.setTopFocus(false);
					menu.onKey(keyCode);
				}
				break;

			case -2:
			case Canvas.KEY_NUM8:
				// Moving down from the last item goes to the bottom ad, then falls back to the top
				// ad. With no ads, onKey() wraps the selection to 0 and recentres the list.
				if (menu.selected == menu.items.length - 1) {
					if (Ads.hasBottomAd()) {
						Ads.setBottomFocus(true);
						Ads.setTopFocus(false);
						menu.selected = menu.items.length;
						break;
					}
					if (Ads.hasTopAd()) {
						Ads.setTopFocus(true);
						Ads.setBottomFocus(false);
						menu.selected = -1;
						break;
					}
					Ads.setTopFocus(false);
					Ads.setBottomFocus(false);
					menu.onKey(keyCode);
					
				} else if (menu.selected == menu.items.length) {
					if (Ads.hasTopAd()) {
						Ads.setTopFocus(true);
						Ads.setBottomFocus(false);
						menu.selected = -1;
						break;
					}
					Ads.setTopFocus(false);
					Ads.setBottomFocus(false);
					menu.selected = 0;
					
				} else {
					Ads.setBottomFocus(false);
					Ads.setTopFocus(false);
					menu.onKey(keyCode);
				}
				break;

			case -7:
				// Back only acts in the options list. From the main list it does nothing but
				// repaint.
				if(optionsOpen)
					showMenu();
				break;

			case -6:
			case -5:
				// At an ad position, select runs that ad's command, clears both ad focuses and
				// returns the selection to the first item.
				if (menu.selected == -1) {
					
					Ads.onTopCommand();
					Ads.setTopFocus(false);
					Ads.setBottomFocus(false);
					menu.selected = 0;

				} else if (menu.selected == menu.items.length) {
					
					Ads.onBottomCommand();
					Ads.setTopFocus(false);
					Ads.setBottomFocus(false);
					menu.selected = 0;
					
				} else {
					
					if (optionsOpen) {
						switch (menu.selected) {
						
						// Options list: 0 starts the game, 1 shows the about text, 2 shows the
						// help text.
						case 0:
							optionsOpen = false;									
							GameCanvas.startRequested = true;
							controller.gameStarter.start();
							break;

						case 1: // About
							optionsOpen = false;							
							
							// The scroll offset and line index are reset so the new text starts
							// from its top.
							TextScroll.textOffset = 0;							
							TextScroll.itemIndex = 0;
							
							textScreen
									.setText(" >     Diamond Rush >     Licence Version 2.0.0 >     Powered by Sample Studio >      >     Email: info@samplestudio.example >     Support: support@samplestudio.example >     Sales: sales@samplestudio.example >      >     All Rights Reserved >     www.samplestudio.example >      >      >     ");
							controller.midlet.showScreen(textScreen);
							break;

						case 2: // Help
							optionsOpen = false;							
							
							TextScroll.textOffset = 0;							
							TextScroll.itemIndex = 0;
							
							textScreen.setText(Fonts.helpText);
							controller.midlet.showScreen(textScreen);
							break;
						}
					} else
						switch (menu.selected) {
						// Main list: 0 level selection, 1 high scores, 2 browser page, 3 options,
						// 4 exit.
						case 0:
							
							scoreScreen.stopRefresh();
							// Progress is reloaded from storage first, so the level screen sees
							// the current unlocked flags.
							progress.load();
							controller.midlet.showScreen(levelSelection);
							break;
							
						case 1: // Highscores							
							// Scores are loaded, the board timer is stopped and refreshing is
							// started before the score screen is shown in mode 0.
							scoreStore.loadScores();
							levelSelection.board.cancelTimer();
							scoreScreen.startRefresh();
							ScoreCanvas.fetching = false;
							scoreScreen.mode = 0;							
							controller.midlet.showScreen(scoreScreen);
							break;

						case 2: // Opens the portal page in the platform browser
							try
							{
								String url = "http://www.samplestudio.example/wap/index.aspx?Appid=YOUR_APP_ID&Cid=10000";
								try
								{
									System.out.println(url);
									// platformRequest() returns true when the MIDlet must exit
									// before the request can be served, so the app is destroyed in
									// that case.
									if (controller.midlet.platformRequest(url))
										controller.midlet.destroyApp(true);
								}
								catch (ConnectionNotFoundException e) {
									// Each failure type shows the same two-second alert over the
									// current screen.
									Alert a = new Alert("Error Found");
									a
											.setString("Please check your GPRS connection settings...");
									a.setTimeout(2000);
									controller.midlet.showScreen(a);
								}
								catch (java.lang.SecurityException se) {
									Alert a = new Alert("Error Found");
									a
											.setString("Please check your GPRS connection settings...");
									a.setTimeout(2000);
									controller.midlet.showScreen(a);
								}
								catch (java.lang.Exception e) {
									Alert a = new Alert("Error Found");
									a
											.setString("Please check your GPRS connection settings...");
									a.setTimeout(2000);
									controller.midlet.showScreen(a);
								}
							}
							catch (java.lang.Exception e) {
								e.printStackTrace();
							}
							break;

						case 3:
							// Loading the options list also resets the selection to 0 and
							// recentres the list.
							optionsOpen = true;
							menu.setup("Diamond Rush", Fonts.optionsMenuItems, this.getWidth(),this.getHeight());
							controller.midlet.showScreen(this);
							break;
							
						case 4:	
							controller.midlet.destroyApp(true);
							break;
						}
				}
				break;
			}
			// Every key press ends with a repaint, whatever branch ran.
			repaint();
		}

		protected final void hideNotify() {
			// The timer is cancelled and dropped while the canvas is hidden. A cancelled Timer
			// cannot be reused, so showNotify() creates a fresh one.
			if (timer != null) {
				// Stop drawing the screen in the back ground

				timer.cancel();
				timer = null;
			}
			super.hideNotify();
		}

		protected final void showNotify() {
			if (timer == null) {
				timer = new Timer();

				// The first repaint task runs after 5 seconds, then once a second.
				timer.schedule(new RepaintTask(this), 5000, 1000);
			}
			super.showNotify();
		}

		public final void tick() {
			tickCount++;
			// The first refresh happens on the 60th call, then on the 90th, the 120th and so on.
			if (tickCount > 50 && tickCount % 30 == 0) {
				System.out.println("---In Mainmenu Requesting for updated Ads----");
				Ads.refresh();
			}		
			repaint();
		}
	}
