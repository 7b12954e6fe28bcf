package app;

import java.util.Calendar;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Score table with modes 0 (local store), 1 (day), 2 (month) and 3 (year). While a server request
 * is pending, keys are ignored and the table is replaced by an animation.
 */
public final class ScoreCanvas extends Canvas {
	/**
	 * Displays player scores from the local store or the server
	 */
	private GameCanvas menuScreen;
	private Menu menu;
	private ScoreLoader scoreLoader;
	int mode = 0; 
	private int frame = 0;
	/**
	 * Static, so the request thread and the response handler see the same flag.
	 */
	public static boolean fetching = false;
	private boolean overlayVisible = false;
	private Timer refreshTimer;
	private int refreshCount = 0;

	public ScoreCanvas(GameCanvas menuScreen) {
		super();
		this.menuScreen = menuScreen;
		
		this.setFullScreenMode(true);
		
		this.menu = new Menu();
		this.scoreLoader = new ScoreLoader(this);
	}

	public final void paint(Graphics g) {
		try {
			String str = "";
			g.setFont(Fonts.defaultFont);
			
			g.setColor(0xffffff);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			if(GameImages.background != null) {
				g.drawImage(GameImages.background, this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
			}
			if(GameImages.transparent != null) {
				g.drawImage(GameImages.transparent, this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
				g.drawImage(GameImages.transparent, this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
			}
			int rowh = Fonts.defaultFont.getHeight() + 2;
			// The table begins two rows down; rowh 14 gives offy 28.
			int offy = (rowh << 1);
			int panWidth = this.getWidth() - 4;
			int colw = (panWidth) / 3;
			// Draw the table lines
			g.setColor(0x993399);
			if(!fetching) {
				
				// Row count comes from the local array in mode 0 and from the server list
				// otherwise.
				int len = mode == 0 ? ScoreStore.scores.length : ScoreLoader.names.size();
				//draw horizontal lines
				for(int i = 0; i <= (len + 1); i++) {
					g.drawLine(2, offy + (i * rowh), 2 + (colw * 3), offy + (i * rowh));
				}
				//draw vertical lines
				for(int i = 0; i <= 3; i++) {
					// Since offy is 2*rowh, (len+3)*rowh ends on the last horizontal line; len 10
					// and rowh 14 give 182.
					g.drawLine(2 + (i * colw), offy, 2 + (i * colw), (len + 3) * rowh);
				}
				// Print Scores Labels
				try {
					String title;
					g.setFont(Fonts.defaultFont);
					title = Fonts.titles[mode];
					// The title bar is drawn only for a non-empty title, sized to the title font.
					if(title.length() > 0) {
						g.setFont(Fonts.barFont);
						g.setColor(0xe3864c);
						g.fillRect(0, 0, this.getWidth(), Fonts.titleFont.getHeight() + 2);
						
						g.setColor(255, 255, 255);
						g.setFont(Fonts.titleFont);
						g.setColor(0xffffff);
						g.drawString(title, (this.getWidth()/2 - Fonts.titleFont.stringWidth(title)/2), 0, Graphics.TOP | Graphics.LEFT);
						g.setFont(Fonts.defaultFont);
					}
					g.setColor(0x333333);
					for(int i = 0; i <= len; i++) {
						
						if(i == 0) {
							str = Fonts.nameHeader;
							g.drawString(str, 2 + (colw / 2), offy + (i * rowh) + 1, Graphics.TOP | Graphics.HCENTER);
							str = Fonts.scoreHeader;
							g.drawString(str, 2 + colw + (colw / 2), offy + (i * rowh) + 1, Graphics.TOP | Graphics.HCENTER);
							str = Fonts.dateHeader;
							g.drawString(str, 2 + (colw<<1) + (colw / 2), offy + (i * rowh) + 1, Graphics.TOP | Graphics.HCENTER);
						} else if(mode == 0) {
							// The local store keeps only name and score, so the date column shows
							// N/A.
							if(ScoreStore.scores != null && ScoreStore.names != null && ScoreStore.names[i-1] != null) {
								str = ScoreStore.names[i - 1];
								g.drawString(str, 2 + (colw / 2), offy + (i * rowh) + 1, Graphics.TOP | Graphics.HCENTER);
								str = ScoreStore.scores[i - 1] + "";
								g.drawString(str, 2 + colw + (colw / 2), offy + (i * rowh) + 1, Graphics.TOP | Graphics.HCENTER);
								str = "N/A";
								g.drawString(str, 2 + (colw<<1) + (colw / 2), offy + (i * rowh) + 1, Graphics.TOP | Graphics.HCENTER);
							}
						} else {
							// The catch sits inside the loop, so a row that cannot be read does
							// not stop the loop from trying the next row.
							try {
								if(ScoreLoader.names != null && ScoreLoader.scores != null && ScoreLoader.dates != null) {
									str = ScoreLoader.names.elementAt(i-1).toString();
									g.drawString(str, 2 + (colw / 2), offy + (i * rowh) + 1, Graphics.TOP | Graphics.HCENTER);
									str = ScoreLoader.scores.elementAt(i-1).toString();
									g.drawString(str, 2 + colw + (colw / 2), offy + (i * rowh) + 1, Graphics.TOP | Graphics.HCENTER);
									str = ScoreLoader.dates.elementAt(i-1).toString();
									g.drawString(str, 2 + (colw<<1) + (colw / 2), offy + (i * rowh) + 1, Graphics.TOP | Graphics.HCENTER);
								}
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

			if(overlayVisible) {
				g.drawImage(GameImages.transparent, this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
				menuScreen.menu.draw(g);
			}
			
			// Print working animation if we're fetching scores from server
			g.setClip(0, 0,this.getWidth(),this.getHeight());
			if(fetching) {
				// Frames cycle 0..9, so animationFrames needs at least 10 entries. The animation
				// advances once per paint.
				if(frame > 9) {
					frame = 0;
				}
				g.drawImage(GameImages.transparent, this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
				g.drawImage(GameImages.animationFrames[frame], this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
				frame++;
			}
			// Soft keys read option/back normally and yes/no while the mode menu is open.
			if(overlayVisible == false) {
			drawSoftKeys(g, GameImages.optionButton, GameImages.backButton);
			}
			else
			{
				drawSoftKeys(g, GameImages.yesButton, GameImages.noButton);	
			}
			g.setFont(Fonts.defaultFont);
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
 
	private void drawSoftKeys(Graphics g, Image leftKey, Image rightKey) {
		// draw the soft key images
		if(leftKey != null || rightKey != null) {
			if(leftKey != null) {
				g.drawImage(leftKey, 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
			}
			if(rightKey != null) {
				g.drawImage(rightKey, this.getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
			}
			g.setFont(Fonts.defaultFont);
		}
	}

	/**
	 * Loads score records from the local store or the server
	 * 
	 * @param mode Type of score to display
	 */
	private void loadScores(int mode) {
		Calendar today = Calendar.getInstance();
		System.out.println("Date: " + today.getTime());
		long dd = today.get(Calendar.DATE);
		long yy = today.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1. Month and day are not zero-padded.
		long mm = today.get(Calendar.MONTH);
		mm += 1;
		String date = yy+"-"+mm+"-"+dd;
		System.out.println("dd: " + dd + " mm: " + mm + " yy: " + yy);
		String URL = "";
		// Mode 0 reads only local data; values outside 0..3 change nothing.
		if(mode == 0) {
			//  Load scores from local store
			fetching = false;
			this.mode = mode;
			overlayVisible = false;
		} else if(mode == 1) {
			//  Load daily scores
			this.mode = mode;
			// Make a request to server for Scores
			fetching = true;
			URL = "http://scores.example/misc/getscore.aspx?date="+date+"&Pid="+"YOUR_PROJECT_ID"+"&sort=day&totalRec="+10;
			System.out.println("URL: " + URL);
			// The request runs on its own thread, so paint keeps drawing the animation until the
			// response arrives.
			startRequest(URL);
		} else if(mode == 2) {
			//  Load monthly scores
			this.mode = mode;
			// Make a request to server for Scores
			fetching = true;
			URL = "http://scores.example/misc/getscore.aspx?date="+date+"&Pid="+"YOUR_PROJECT_ID"+"&sort=month&totalRec="+10;
			System.out.println("URL: " + URL);
			startRequest(URL);
		} else if(mode == 3) {
			//  Load yearly scores
			this.mode = mode;
			// Make a request to server for Scores
			fetching = true;
			URL = "http://scores.example/misc/getscore.aspx?date="+date+"&Pid="+"YOUR_PROJECT_ID"+"&sort=year&totalRec="+10;
			System.out.println("URL: " + URL);
			startRequest(URL);
		}
	}
	
	/**
	 * Instantiates a threads which requests score records from the server
	 * 
	 * @param URL URL to connect to server
	 */
	private void startRequest(String URL) {
		try {
			new Thread(new ScoreRequest(this, URL)).start();
		} catch(Exception e) {
			System.out.println("Tinvokeapp: Exception Found = " + e);
		}
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyPressed(int)
	 */
	public final void keyPressed(int keyCode) {
		// Keys are ignored while fetching, but the canvas still repaints.
		if(fetching == false) {
			switch(keyCode) {
				case -2:
				case KEY_NUM8:
					if(overlayVisible) {
						menuScreen.menu.onKey(keyCode);
					}
					break;
					
				case -1:
				case KEY_NUM2:
					if(overlayVisible) {
						menuScreen.menu.onKey(keyCode);
					}
					break;
					
				case -5:
				case KEY_NUM5:
					if(overlayVisible) {
						// The menu selection is used directly as the mode, so menu entries must
						// stay in the order 0..3.
						this.loadScores(menuScreen.menu.selected);
					}
					break;
					
				case -7: // right soft key
					
					// check if the scores menu is visible or not
					if(overlayVisible == false) {
						// Scores menu is not visible, thus display main menu
						mode = 0;
						this.stopRefresh();
						menuScreen.showMenu();
					}
					if(overlayVisible){
						overlayVisible = false;	
					}
					break;
							
				default:
					// user pressed some other key, not handled
					break;
					
				case -6: // left soft key
					// check if the scores menu is visible or not
					if(overlayVisible == false) {
						// Scores menu is not visible, thus display it
						menuScreen.menu.setup("Diamond Rush", Fonts.titles, this.getWidth(), this.getHeight());
						overlayVisible = true;
					} else {
						this.loadScores(menuScreen.menu.selected);
					}
					break;
				}
		}
		this.repaint();
	}

	/**
	 * Starts the refresh timer
	 */
	public final void startRefresh() {
		// Repeated calls keep one timer; the first tick comes after 100 ms, then one per second.
		if(refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTimer.schedule(new ScoreRefreshTask(this, this), 100, 1000);
		}
	}

	/**
	 * Stops the refresh timer
	 */
	public final void stopRefresh() {
		if(refreshTimer != null) {
			refreshTimer.cancel();
			// A cancelled Timer cannot be rescheduled, so the field is cleared and startRefresh
			// builds a new one.
			refreshTimer = null;
		}
	}

	/**
	 * Counts a refresh tick and repaints the canvas
	 */
	public final void onTick() {
		refreshCount++;
		this.repaint();
		
	}
	
	/**
	 * Called when response is returned from the server
	 * @param scoreCanvas
	 * @param data
	 */
	static void handleScoreResponse(ScoreCanvas scoreCanvas, String data) {
		// Got a response from the score server
		data = scoreCanvas.menu.cleanResponse(data.trim());
		System.out.println("Score Response: " + data);
        // A reply starting with <Root> is parsed. Anything else drops back to local mode and shows
        // a 2-second alert. The mode menu is hidden in both cases.
        if(data.startsWith("<Root>")) {
        	scoreCanvas.scoreLoader.parse(data);
        } else {
            scoreCanvas.mode = 0;
        	fetching = false;
			Alert wsError;
			data = "No record found. Please try again later.";
			try {
				wsError = new Alert("", data, null, AlertType.ERROR);
				wsError.setTimeout(2000);
				scoreCanvas.menuScreen.controller.display.setCurrent(wsError);
			} catch(Exception e) {
				e.printStackTrace();
			}
        }
		scoreCanvas.overlayVisible = false;
	}
}
