/*
 * Runs one level of a 9x9 tile-matching game on a full-screen MIDP canvas. startLevel builds the
 * grid, the target score and the time budget. tick first reveals the board row by row and then
 * advances the time bar. paint draws the board, the cursor, the HUD and the dialogs, and it also
 * sets stageCleared and timeUp. keyPressed moves the cursor, hands selections to
 * gridGenerator.select, and drives the in-game menu and the dialogs; dropTiles refills columns
 * after a cascade. Other classes share the static fields animating, rows, columns, score, cursorX
 * and cursorY.
 */
package app;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Ads;

public final class BoardCanvas extends Canvas {
	protected PuzzleCanvas owner;
	private ScoreSubmitForm gameOverScreen;
	/**
	 * Indexed [row][column]. paint and dropTiles treat a null cell as an empty cell waiting to be
	 * refilled.
	 */
	protected Tile[][] tiles;
	private Image[] tileImages;
	/**
	 * One sprite per tile type, used only to draw the animated pieces. Each frame is a band's
	 * width divided by Tile.frameCount.
	 */
	private Sprite[] tileSprites;
	protected NumberDisplay pointsDisplay;
	/**
	 * While this is true, keys are ignored and paint draws pieces instead of tiles. dropTiles and
	 * startLevel set it back to false.
	 */
	public static boolean animating = false;
	public static int columns = 0;
	public static int rows = 0;
	private int cellHeight = 0;
	private int cellWidth = 0;
	private int scrollX = 0;
	/**
	 * Left edge of the grid, chosen so the columns sit centred on the canvas.
	 */
	private int boardX = 0;
	private Sprite cursorSprite;
	private SoundSettings audio;
	public SoundPlayer soundPlayer;
	public GridBuilder gridGenerator;
	/**
	 * Per-cell animation pieces. paint draws and updates them only while animating is true.
	 */
	public Particle[][] pieces;
	/**
	 * Number of tile kinds the random fill draws from. It rises from 3 to 6 as the level goes up.
	 */
	private int tileKindCount = 0;
	private boolean[] levelUnlocked;
	private boolean introDone = false;
	private Random random;
	private boolean sized = false;
	private boolean timeUp = false;
	private boolean stageCleared = false;
	/**
	 * Time budget in progress units. The 120 here only matters for the bonus on the first
	 * startLevel call; startLevel then sets it to 60.
	 */
	private int progressMax = 120;
	private int progress = 0;
	private int targetScore = 100000;
	/**
	 * Current level, kept between 1 and 27 by startLevel.
	 */
	private static int level = 1;
	public static int score = 0;
	public static int cursorX;
	public static int cursorY;
	/**
	 * Row-major cursor position: row = cursorIndex / columns, column = cursorIndex % columns.
	 */
	private int cursorIndex = 0;
	/**
	 * Values 0 to 2 pick one of the three option buttons. The value -1 stands for the first ad
	 * slot and 3 for the second.
	 */
	private int menuIndex = 0;
	private boolean gameOver = false;
	private boolean menuOpen = false;
	private Timer timer;
	/**
	 * Counts ticks after the intro. progress advances on every 20th count.
	 */
	private int frameCounter = 0;
	/**
	 * Counts down from rows during the intro. paint shows only the rows below this value.
	 */
	private int introFrames = 0;
	private int adCounter = 0;

	public BoardCanvas(PuzzleCanvas owner) {
		this.owner = owner;
		this.setFullScreenMode(true);
		audio = new SoundSettings(this);
		audio.load();
		soundPlayer = new SoundPlayer(this);
		// Every cell takes the size of the first diamond image.
		cellHeight = GameImages.diamonds[0].getHeight();
		cellWidth = GameImages.diamonds[0].getWidth();
		gridGenerator = new GridBuilder(this);
		tileImages = new Image[Tile.typeCount];
		tileSprites = new Sprite[Tile.typeCount];
		for (int i = 0; i < Tile.typeCount; i++) {
			
			// diamondSprite holds Tile.typeCount bands stacked vertically, and band i starts at i
			// * (height / typeCount). For example, a 240-pixel strip with 6 types gives 40-pixel
			// bands, so band 2 starts at y 80.
			tileImages[i] =  Image.createImage(GameImages.diamondSprite, 0, i
							* (GameImages.diamondSprite.getHeight() / Tile.typeCount),
							GameImages.diamondSprite.getWidth(),
							GameImages.diamondSprite.getHeight() / Tile.typeCount,
							Sprite.TRANS_NONE);
			tileSprites[i] = new Sprite(tileImages[i],
							tileImages[i].getWidth() / Tile.frameCount,
							tileImages[i].getHeight());
		}
		// The selection image holds four frames side by side; paint uses frame 2.
		cursorSprite = new Sprite(GameImages.selectionShow,
				GameImages.selectionShow.getWidth() / 4,
				GameImages.selectionShow.getHeight());
		// With a fixed seed, the sequence of tile kinds is the same every time this canvas is
		// created.
		random = new Random(100L);
		pointsDisplay = new NumberDisplay(this);
		gameOverScreen = new ScoreSubmitForm(this);
		// One entry per level, which matches the cap of 27 in startLevel.
		levelUnlocked = new boolean[27];
	}

	/**
	 * Resets the state of the level, records the level as unlocked, adds the carry-over bonus,
	 * sets the target and the tile variety, and fills the board.
	 */
	public final void startLevel(int levelNumber, int startingScore) {
		scrollX = 0;
		cursorIndex = 0;
		rows = 9;
		columns = 9;
		score = 0;
		// For example, a 240-pixel-wide canvas with 24-pixel cells gives (240 - 216) / 2 = 12.
		boardX = (getWidth() - (cellWidth * columns)) / 2;
		pieces = new Particle[rows][columns];
		// Sets up gridGenerator for the new dimensions before any tile is placed.
		gridGenerator.build(rows, columns);
		System.gc();
		if (SoundSettings.soundEnabled)
			soundPlayer.load();
		level = levelNumber;
		score = startingScore;
		if (level >= 27) {
			level = 27;
		}
		introDone = false;
		// The intro starts with no rows visible; tick then lowers this value so rows appear from
		// the bottom up.
		introFrames = rows;
		owner.menuScreen.progress.load();
		// Copies the saved unlock flags, then marks the current level as unlocked before saving
		// them again.
		for (int i = 0; i < LevelProgress.levelsUnlocked.length; i++) {
			levelUnlocked[i] = LevelProgress.levelsUnlocked[i];
		}
		levelUnlocked[level - 1] = true;
		owner.menuScreen.progress.save(true, levelUnlocked);
		timeUp = false;
		stageCleared = false;
		menuOpen = false;
		animating = false;
		gameOver = false;
		int progressDiff;
		if (score > 100) {
			if (level > 1) {
				// Two points for each unit of time left on the previous level. Example: level 3
				// after 20 of 60 units gives 3 * 50 + 40 * 2 = 230.
				progressDiff = progressMax - progress;
				if (progressDiff > 0) {
					score += (level * 50) + (progressDiff << 1);
				}
			}
		}
		tiles = new Tile[rows][columns];
		// The new level gets 60 units, and tick adds one unit every 20 ticks.
		progressMax = 60;
		progress = 0;
		// Target = base + carried score + level * factor. For example, level 4 with 500 carried
		// gives 6000 + 500 + 700 = 7200. Higher levels use a lower base but more tile kinds.
		if (level == 1 || level == 2) {
			targetScore = 7000 + (score + (level * 600));
			tileKindCount = 3;
		} else if (level == 3 || level == 4 || level == 5 || level == 6
				|| level == 7) {
			tileKindCount = 4;
			targetScore = 6000 + (score + (level * 175));
		} else if (level == 8 || level == 9 || level == 10 || level == 11
				|| level == 12) {
			tileKindCount = 5;
			targetScore = 5000 + (score + (level * 30));
		} else {
			targetScore = 4000 + (score + (level * 20));
			tileKindCount = 6;
		}
		// Each tile is created at its pixel position, with the top row at y 0.
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				tiles[row][column] = new Tile(this, randomKind(tileKindCount),
						(boardX + (column * cellWidth)), 0
								+ (row * cellHeight));
			}
		}
	}

	/**
	 * Returns a kind from 0 to maxKind - 1.
	 */
	private int randomKind(int maxKind) {
		return random.nextInt(maxKind);
	}

	/**
	 * Clears the screen and draws the background. During the intro it draws only the revealed rows
	 * and returns early; otherwise it draws the board, the cursor, the overlays and the HUD.
	 */
	protected final void paint(Graphics g) {
		g.setFont(Fonts.font);
		g.setColor(0x333333);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (GameImages.gameBackground != null){
			g.drawImage(GameImages.gameBackground, (getWidth() / 2),(getHeight() / 2), (Graphics.HCENTER | Graphics.VCENTER));
		}
		// buttonId alternates the two cell backgrounds to make a checkerboard. The extra step per
		// row when columns is even shifts the pattern by one cell on each row.
		int buttonId = 0;
		if (!introDone) {
			// Rows with an index greater than introFrames are drawn. When introFrames is 7, only
			// row 8 shows; when it is 0, rows 1 to 8 show.
			for (int row = rows - 1; row > introFrames; row--) {
				for (int column = 0; column < columns; column++) {
					if (buttonId % 2 == 0) {
						g.drawImage(GameImages.buttonOne,
								tiles[row][column].x, tiles[row][column].y,
								(Graphics.LEFT | Graphics.TOP));
					} else {
						g.drawImage(GameImages.buttonTwo,
								tiles[row][column].x, tiles[row][column].y,
								(Graphics.LEFT | Graphics.TOP));
					}
					buttonId++;
					if (tiles[row][column] != null) {
						tiles[row][column].sprite.setPosition(
								tiles[row][column].x, tiles[row][column].y);
						tiles[row][column].sprite.setFrame(0);
						tiles[row][column].sprite.paint(g);
					}
				}
				if (columns % 2 == 0) {
					buttonId++;
				}
			}
			// The cursor, dialogs and HUD stay hidden until the intro ends.
			return;
		}
		if (introDone) {
			buttonId = 0;
			for (int row = 0; row < rows; row++) {
				for (int column = 0; column < columns; column++) {
					if (buttonId % 2 == 0) {
						g.drawImage(GameImages.buttonOne,
								tiles[row][column].x, tiles[row][column].y,
								(Graphics.LEFT | Graphics.TOP));
					} else {
						g.drawImage(GameImages.buttonTwo,
								tiles[row][column].x, tiles[row][column].y,
								(Graphics.LEFT | Graphics.TOP));
					}
					buttonId++;
					if (!animating) {
						if (tiles[row][column] != null) {
							tiles[row][column].sprite.setPosition(
									tiles[row][column].x, tiles[row][column].y);
							tiles[row][column].sprite.setFrame(0);
							tiles[row][column].sprite.paint(g);
						}
					} else {
						if (tiles[row][column] != null) {
							// A cell that is not marked 1 in gridGenerator.grid and has no piece
							// is drawn as a normal tile. Every other cell is drawn as its piece.
							if ((gridGenerator.grid[row][column] != 1)
									&& (pieces[row][column] == null)) {
								tiles[row][column].sprite.setPosition(
										tiles[row][column].x,
										tiles[row][column].y);
								tiles[row][column].sprite.setFrame(0);
								tiles[row][column].sprite.paint(g);
								continue;
							}
							// Draws three frames of the piece: frame 0 at the piece position,
							// frame 1 shifted 10 pixels left and down, and frame 2 shifted 20
							// pixels right and up.
							for (int animFrame = 0; animFrame < 3; animFrame++) {
								if (animFrame == 0) {
									tileSprites[pieces[row][column].type]
											.setPosition(
													(int) pieces[row][column].x,
													(int) pieces[row][column].y);
								} else if (animFrame % 2 == 0) {
									tileSprites[pieces[row][column].type]
											.setPosition(
													((int) pieces[row][column].x)
															+ (animFrame * 10),
													((int) pieces[row][column].y)
															- (animFrame * 10));
								} else {
									tileSprites[pieces[row][column].type]
											.setPosition(
													((int) pieces[row][column].x)
															- (animFrame * 10),
													((int) pieces[row][column].y)
															+ (animFrame * 10));
								}
								tileSprites[pieces[row][column].type]
										.setFrame(animFrame);
								tileSprites[pieces[row][column].type]
										.paint(g);
							}
							// The piece advances once per paint, so its motion follows the repaint
							// rate.
							pieces[row][column].update();
						}
					}
				}
				if (columns % 2 == 0) {
					buttonId++;
				}
			}
			int currentRow = cursorIndex / columns;
			int currentColumn = cursorIndex % columns;
			if (tiles[currentRow][currentColumn] != null) {
				// The cursor is hidden during a cascade and under the end dialogs, but it still
				// shows under the options menu.
				if (!animating && !stageCleared && !gameOver && !timeUp) {
					// The sprite's reference pixel is its top-left corner, so the frame sits 2
					// pixels above and to the left of the cell.
					cursorSprite.setRefPixelPosition(
							tiles[currentRow][currentColumn].x - 2,
							tiles[currentRow][currentColumn].y - 2);
					cursorSprite.setFrame(2);
					cursorSprite.paint(g);
				}
			}

			if (animating) {
				pointsDisplay.draw(g);
			}
			// The game-over dialog takes priority over the menu and the HUD. In the next branch,
			// the menu is drawn only when no end state is active.
			if (gameOver) {
				drawDialog(g, Fonts.scoreLabel + ": " + score,
						Fonts.gameOverMessage);
				drawBanners(g, GameImages.yesButton, GameImages.noButton);
			} else if (menuOpen || stageCleared || timeUp || gameOver) {
				if (menuOpen && !stageCleared && !timeUp && !gameOver) {
					g.drawImage(GameImages.transparent, (getWidth() / 2),
							(getHeight() / 2),
							(Graphics.HCENTER | Graphics.VCENTER));
					g.drawImage(GameImages.transparent, (getWidth() / 2),
							(getHeight() / 2),
							(Graphics.HCENTER | Graphics.VCENTER));
					g.setColor(0xE3864C);
					// With sound on, the middle button uses gameOptions[3] in place of
					// gameOptions[1], so the button shows the current sound state.
					if (SoundSettings.soundEnabled) {
						g.fillRoundRect(2, (getHeight() / 2)
								- ((GameImages.gameOptions[0].getHeight() / 2) + 2), getWidth() - 2, GameImages.gameOptions[0].getHeight()
								+ 4, 10, 10);
						// Integer division happens first. For example, width 240 and 50-pixel
						// buttons give (180 / 50) * 3 = 9, so the buttons start at x 19, 69 and
						// 119.
						int xOffset = ((getWidth() - 60) / GameImages.gameOptions[0]
								.getWidth()) * 3;
						for (int buttonID = 0; buttonID < 3; buttonID++) {
							if (buttonID == 1)
								g.drawImage(GameImages.gameOptions[3], xOffset
										+ (GameImages.gameOptions[3].getWidth() * buttonID)
										+ 10, (getHeight() / 2)
										- (GameImages.gameOptions[3].getHeight() / 2),
										(Graphics.LEFT | Graphics.TOP));
							else
								g.drawImage(GameImages.gameOptions[buttonID], xOffset
										+ (GameImages.gameOptions[0].getWidth() * buttonID)
										+ 10, (getHeight() / 2)
										- (GameImages.gameOptions[0].getHeight() / 2),
										(Graphics.LEFT | Graphics.TOP));
							// Only indexes 0 to 2 get the large highlight; an ad selection (-1 or
							// 3) highlights no button.
							if (buttonID == menuIndex) {
								g.drawImage(
										GameImages.selectionShowLarge,
										xOffset
												+ (GameImages.gameOptions[0]
														.getWidth() * buttonID)
												+ 10,
										(getHeight() / 2)
												- (GameImages.gameOptions[0]
														.getHeight() / 2),
										(Graphics.LEFT | Graphics.TOP));
							}
						}
					} else {
						g.fillRoundRect(2, (getHeight() / 2)
								- ((GameImages.gameOptions[0].getHeight() / 2) + 2), getWidth() - 2, GameImages.gameOptions[0].getHeight()
								+ 4, 10, 10);
						int xOffset = ((getWidth() - 60) / GameImages.gameOptions[0]
								.getWidth()) * 3;
						for (int buttonID = 0; buttonID < 3; buttonID++) {
							g.drawImage(GameImages.gameOptions[buttonID], xOffset
									+ (GameImages.gameOptions[0].getWidth() * buttonID)
									+ 10, (getHeight() / 2)
									- (GameImages.gameOptions[0].getHeight() / 2),
									(Graphics.LEFT | Graphics.TOP));
							if (buttonID == menuIndex) {
								g.drawImage(
										GameImages.selectionShowLarge,
										xOffset
												+ (GameImages.gameOptions[0]
														.getWidth() * buttonID)
												+ 10,
										(getHeight() / 2)
												- (GameImages.gameOptions[0]
														.getHeight() / 2),
										(Graphics.LEFT | Graphics.TOP));
							}
						}
					}
					// The menu also shows both ad banners and the yes/no corner images.
					g.setClip(0, 0, getWidth(), getHeight());
					Ads.setLayout(getWidth(), getHeight(),
							Fonts.bannerImage.getHeight(), getHeight()
									- GameImages.noButton.getHeight());
					Ads.setColor(0xE3864C);
					Ads.drawFirst(g);
					Ads.drawSecond(g);
					drawBanners(g, GameImages.yesButton, GameImages.noButton);
				}
			} else {
				// In play, the go and option images occupy the bottom corners.
				g.setClip(0, 0, getWidth(), getHeight());

				Ads.setLayout(getWidth(), getHeight(),
						(getHeight() - (GameImages.optionButton.getHeight() + Ads
								.bannerHeight())), getHeight()
								- GameImages.optionButton.getHeight());
				Ads.setColor(0xE3864C);
				Ads.setFirstSelected(false);
				Ads.setSecondSelected(false);

				if (Ads.isFirstSelected())
					Ads.drawFirst(g);
				else if (Ads.isSecondSelected())
					Ads.drawSecond(g);

				drawBanners(g, GameImages.goButton, GameImages.optionButton);
			}
			// The stage-clear dialog or the HUD appears unless time is up; a time-up with no game
			// over shows the time-up dialog.
			if (!timeUp || gameOver) {
				if (stageCleared && !gameOver) {
					drawDialog(g, Fonts.stageClearedTitle, Fonts.levelLabel
							+ ": " + level);
					g.setFont(Fonts.font);
					g.setColor(0xFFFFFF);
					g.drawString(
							Fonts.targetLabel + ": " + targetScore,
							1,
							getHeight() - GameImages.optionButton.getHeight(),
							(Graphics.LEFT | Graphics.BOTTOM));
					g.drawString(
							Fonts.scoreLabel + ": " + score,
							getWidth(),
							getHeight() - GameImages.optionButton.getHeight(),
							(Graphics.RIGHT | Graphics.BOTTOM));
					drawBanners(g, GameImages.playNext, GameImages.homeButton);
				} else {
					if (!menuOpen && !gameOver) {
						g.setFont(Fonts.font);
						g.setColor(0xFFFFFF);
						g.drawString(Fonts.targetLabel + ": " + targetScore, 0,
								getHeight() - 4, (Graphics.LEFT | Graphics.BOTTOM));
						g.drawString(Fonts.scoreLabel + ": " + score,
								getWidth() - (GameImages.optionButton.getWidth() + 1),
								getHeight() - 4, (Graphics.RIGHT | Graphics.BOTTOM));
						// A level counts as cleared only once no cascade is running, so every
						// point from the last cascade is counted before the check.
						if (score >= targetScore && !animating)
							stageCleared = true;
						// draw progress bar begins here...
						if (!timeUp && !menuOpen && !stageCleared) {
							// For example, width 240 gives a 230-pixel span: 230 / 60 = 3 pixels
							// per unit, so the outline is 180 pixels wide and the fill is 3 *
							// progress pixels. The bar sits 2 pixels below the grid.
							int maxBarWidth = getWidth() - 5;
							int displayProgressMax = maxBarWidth - 5;
							int displayProgressY = (cellHeight * rows) + 2;
							int progressPerUnit = displayProgressMax
									/ progressMax;
							int totalUnits = progressPerUnit * progressMax;
							int filledWidth = progressPerUnit * progress;
							// In the last 8 units the fill turns red on odd progress values, so
							// the bar flashes as time runs out.
							if ((progressMax - progress) <= 8
									&& (progress % 2) != 0) {
								g.setColor(0xFF0000);
								g.fillRect(5, displayProgressY, filledWidth, 8);
								g.setColor(0x3090C7);
								g.drawRect(5, displayProgressY, totalUnits, 8);
							} else {
								g.setColor(0x17EB3E);
								g.fillRect(5, displayProgressY, filledWidth, 8);
								g.setColor(0x3090C7);
								g.drawRect(5, displayProgressY, totalUnits, 8);
							}
						}
						// Time runs out only when no cascade is in progress.
						if (!timeUp && !animating
								&& progress >= progressMax) {
							timeUp = true;
						}
					}
					// draw progress bar ends here...
				}
			} else {
				drawDialog(g, Fonts.timeUpTitle,
						Fonts.timeUpMessage);
				g.setFont(Fonts.font);
				g.setColor(0xFFFFFF);
				g.drawString(Fonts.targetLabel + ": " + targetScore, 1,
						getHeight() - GameImages.optionButton.getHeight(), (Graphics.LEFT | Graphics.BOTTOM));
				g.drawString(Fonts.scoreLabel + ": " + score, getWidth(),
						getHeight() - GameImages.optionButton.getHeight(), (Graphics.RIGHT | Graphics.BOTTOM));
				drawBanners(g, GameImages.yesButton, GameImages.noButton);
			}
		}
	}

	protected final void sizeChanged(int width, int height) {

		sized = false;
	}

	/**
	 * Draws a rounded box four banner-heights tall, centred vertically, with message1 one banner
	 * height above the centre and message2 at the centre. It also draws the yes/no corner images.
	 */
	private void drawDialog(Graphics g, String message1, String message2) {
		g.setColor(0xE3864C);
		// For example, a 20-pixel banner gives a box from H/2 - 40 down to H/2 + 40.
		g.fillRoundRect(0, (getHeight() / 2) - (Fonts.bannerImage.getHeight() << 1),
						getWidth(), Fonts.bannerImage.getHeight() << 2, 20, 20);
		g.setColor(0x993399);
		g.drawRoundRect(0, getHeight() / 2 - (Fonts.bannerImage.getHeight() << 1), 
				getWidth(), Fonts.bannerImage.getHeight() << 2, 20, 20);
		g.setColor(0xFFFFFF);
		g.setFont(Fonts.font);
		g.drawString(message1, getWidth() / 2 - Fonts.font.stringWidth(message1) / 2, getHeight() / 2
				- Fonts.bannerImage.getHeight(), (Graphics.LEFT | Graphics.TOP));
		g.drawString(message2, getWidth() / 2 - Fonts.font.stringWidth(message2) / 2, getHeight() / 2, (Graphics.LEFT | Graphics.TOP));
		g.setColor(0xFF, 0, 0);
		g.setColor(0xFFFFFF);
		drawBanners(g, GameImages.yesButton, GameImages.noButton);
	}

	/**
	 * Each run of tiles above a gap is recreated lower down at its new cell, and the cells left at
	 * the top get random kinds. For example, if cells 3 and 4 of a column are empty, rows 2, 1 and
	 * 0 move to rows 4, 3 and 2, and rows 1 and 0 get new tiles. The row loop then rescans the
	 * column for gaps further down.
	 */
	public final void dropTiles() {
		// shift the tiles of each column down over the cleared cells and refill the top
		if (animating) {
			for (int column = 0; column < columns; column++) {
				int row = 0;
				while (row < rows) {
					int nextRow = row;
					int dropToRow = 0;
					int targetRow = 0;
					while (nextRow < rows && tiles[nextRow][column] != null) {
						dropToRow = nextRow;
						nextRow++;
					}
					if (dropToRow < rows - 1) {
						while (nextRow < rows && tiles[nextRow][column] == null) {
							targetRow = nextRow;
							nextRow++;
						}
						for (int topRow = dropToRow; topRow >= 0; topRow--) {
							if (topRow >= 0 && topRow < rows && column >= 0
									&& column < columns) {
								if (tiles[topRow][column] != null) {
									tiles[targetRow][column] = new Tile(this,
											tiles[topRow][column].kind,
											(boardX + (column * cellWidth)), 0
													+ (targetRow * cellHeight));
									targetRow--;
								}
							}
						}
						for (int emptyRow = targetRow; emptyRow >= 0; emptyRow--) {
							tiles[emptyRow][column] = new Tile(this,
									randomKind(tileKindCount),
									boardX + (column * cellWidth), 0
											+ (emptyRow * cellHeight));
						}
					}
					row++;
				}
			}
		}
		// Clears the flag even when no cascade was running, then repaints.
		animating = false;
		this.repaint();
	}

	/**
	 * Puts the first image in the bottom-left corner and the second in the bottom-right; a null
	 * image is skipped.
	 */
	private void drawBanners(Graphics g, Image entryBanner, Image menuBanner) {
		if (entryBanner != null || menuBanner != null) {
			if (entryBanner != null)
				g.drawImage(entryBanner, 0, getHeight(), (Graphics.LEFT | Graphics.BOTTOM));
			if (menuBanner != null)
				g.drawImage(menuBanner, getWidth(), getHeight(), (Graphics.RIGHT | Graphics.BOTTOM));
			g.setFont(Fonts.font);
		}
	}

	/**
	 * Keys are ignored until the intro ends and during a cascade, and every key press ends with a
	 * repaint. Code -6 acts on the bottom-left image and -7 on the bottom-right one.
	 */
	protected final void keyPressed(int keyCode) {
		if (introDone && !animating) {
			switch (keyCode) {
			case -2:
			case Canvas.KEY_NUM8:
				if (!menuOpen && !stageCleared && !timeUp && !gameOver) {
					// Down stays in the bottom row: with 9 columns, index 80 becomes 89, which is
					// out of range, so it goes back to 80.
					cursorIndex += columns;
					if (cursorIndex > ((rows * columns) - 1)) {
						cursorIndex -= columns;
					}
				}
				break;
			case -1:
			case Canvas.KEY_NUM2:
				if (!menuOpen && !stageCleared && !timeUp && !gameOver) {
					cursorIndex -= columns;
					if (cursorIndex < 0) {
						cursorIndex += columns;
					}
				}
				break;
			case -3:
			case Canvas.KEY_NUM4:
				if (!menuOpen && !stageCleared && !timeUp && !gameOver) {
					// Left wraps across rows: index 9 becomes 8, and index 0 becomes 80.
					cursorIndex--;
					if (cursorIndex < 0) {
						cursorIndex = (rows * columns) - 1;
					}
				} else if (menuOpen && !stageCleared && !timeUp
						&& !gameOver) {
					// Menu left cycles 2, 1, 0. Past 0 it lands on ad slot -1 or 3 only if Ads
					// already reports that ad as selected; otherwise it wraps to 2. Index 3 steps
					// down to 2.
					if (menuIndex == 0) {
						if (Ads.isFirstSelected()) {
							menuIndex = -1;
							Ads.setFirstSelected(true);
							Ads.setSecondSelected(false);
						} else if (Ads.isSecondSelected()) {
							Ads.setSecondSelected(true);
							Ads.setFirstSelected(false);
							menuIndex = 3;
						} else {
							Ads.setSecondSelected(false);
							Ads.setFirstSelected(false);
							menuIndex = 2;
						}
					} else if (menuIndex == -1) {
						if (Ads.isSecondSelected()) {
							Ads.setSecondSelected(true);
							Ads.setFirstSelected(false);
							menuIndex = 3;
						} else {
							Ads.setSecondSelected(false);
							Ads.setFirstSelected(false);
							menuIndex = 2;
						}
					} else {
						Ads.setSecondSelected(false);
						Ads.setFirstSelected(false);
						menuIndex--;
					}
				}
				break;
			case -4:
			case Canvas.KEY_NUM6:
				if (!menuOpen && !stageCleared && !timeUp && !gameOver) {
					cursorIndex++;
					if (cursorIndex > ((rows * columns) - 1)) {
						cursorIndex = 0;
					}
				} else if (menuOpen && !stageCleared && !timeUp
						&& !gameOver) {
					// Menu right mirrors the left key: past 2 it moves to an ad slot that is
					// already selected, or wraps to 0, and index -1 steps up to 0.
					if (menuIndex == 2) {
						if (Ads.isSecondSelected()) {
							Ads.setSecondSelected(true);
							Ads.setFirstSelected(false);
							menuIndex = 3;
						} else if (Ads.isFirstSelected()) {
							Ads.setFirstSelected(true);
							Ads.setSecondSelected(false);
							menuIndex = -1;
						} else {
							Ads.setFirstSelected(false);
							Ads.setSecondSelected(false);
							menuIndex = 0;
						}
					} else if (menuIndex == 3) {
						if (Ads.isFirstSelected()) {
							Ads.setFirstSelected(true);
							Ads.setSecondSelected(false);
							menuIndex = -1;
						} else {
							Ads.setFirstSelected(false);
							Ads.setSecondSelected(false);
							menuIndex = 0;
						}
					} else {
						Ads.setSecondSelected(false);
						Ads.setFirstSelected(false);
						menuIndex++;
					}
				}
				break;
			case -5:
			case Canvas.KEY_NUM5:
				// The cell's kind and position go to gridGenerator.select. cursorX and cursorY are
				// set as statics before that call.
				int selectedRow = cursorIndex / columns;
				int selectedColumn = cursorIndex % columns;
				if (tiles[selectedRow][selectedColumn] != null) {
					int kind = tiles[selectedRow][selectedColumn].kind;
					cursorX = tiles[selectedRow][selectedColumn].x;
					cursorY = tiles[selectedRow][selectedColumn].y;
					if (!animating && !menuOpen && !stageCleared && !timeUp
							&& !gameOver)
						gridGenerator.select(kind, selectedRow, selectedColumn);
				}
				if (menuOpen && !animating && !stageCleared && !timeUp
						&& !gameOver)
					handleMenuAction(menuIndex);
				break;
			// Priority is game over, then time up, then stage cleared, then menu. A retry after
			// time up costs 7000 points, with a floor of 0: for example, 9500 becomes 2500 and the
			// same level restarts.
			case -6:
				if (menuOpen || animating || stageCleared || timeUp
						|| gameOver) {
					if (gameOver) {
						gameOverScreen.showForm(score);
					} else if (timeUp) {
						score -= 7000;
						if (score < 0) {
							score = 0;
						}
						startLevel(level, score);
					} else if (stageCleared) {
						startLevel(level + 1, score);
					} else if (menuOpen && !animating && !stageCleared
							&& !timeUp && !gameOver) {
						handleMenuAction(menuIndex);
					}
				} else {
					// In play, this key activates whichever ad Ads reports as selected.
					if (Ads.isFirstSelected()) {
						Ads.activateFirst();
					} else if (Ads.isSecondSelected()) {
						Ads.activateSecond();
					}
				}
				break;
			// After game over the score is zeroed, so endLevel returns to the main menu. From
			// play, this key opens the options menu with the first button selected, after
			// reloading the sound settings.
			case -7:
				if (gameOver) {
					score = 0;
					endLevel();
				} else if (menuOpen || timeUp || stageCleared || gameOver) {
					if (menuOpen && !timeUp && !stageCleared) {
						menuOpen = false;
					} else if (timeUp || stageCleared) {
						endLevel();
					}
				} else {
					audio.load();
					menuIndex = 0;
					menuOpen = true;
				}
				break;
			}
		}

		this.repaint();
	}

	/**
	 * Indexes -1 and 3 activate an ad and reset the selection. Index 0 resumes, index 1 toggles
	 * sound, and index 2 ends the level.
	 */
	private void handleMenuAction(int action) {
		gameOver = false;
		if (action == -1) {
			Ads.activateFirst();
			Ads.setFirstSelected(false);
			Ads.setSecondSelected(false);
			menuIndex = 0;
		} else if (action == 3) {
			Ads.activateSecond();
			Ads.setFirstSelected(false);
			Ads.setSecondSelected(false);
			menuIndex = 0;
		} else {
			if (action == 0) {
				menuOpen = false;
			} else if (action == 1) {
				// Saves the opposite of the current sound flag and loads or releases the player to
				// match. If anything throws, the trace is printed and the menu stays open.
				try {
					if (SoundSettings.soundEnabled) {
						audio.save(false);
						soundPlayer.release();
					} else {
						audio.save(true);
						soundPlayer.load();
					}
					audio.load();
					menuOpen = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (action == 2) {
				endLevel();
			}
		}
	}

	/**
	 * A score above 8000 shows the game-over dialog, where the bottom-left key opens the score
	 * form; 8000 or less returns straight to the main menu. The sound player is released in both
	 * cases.
	 */
	private void endLevel() {
		if (score > 8000) {
			gameOver = true;
			menuOpen = false;
		} else {
			gameOver = false;
			menuOpen = false;
			System.gc();
			owner.menuScreen.showMenu();
		}
		soundPlayer.release();
	}

	/**
	 * Holding a key repeats its action, so the cursor keeps moving.
	 */
	protected final void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	/**
	 * Safe to call more than once. It nulls the field so that showNotify creates a new timer.
	 */
	public final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * During the intro each call lowers introFrames, and the intro ends after rows + 1 calls.
	 * After that, progress rises when frameCounter is a multiple of 20 and no dialog is open.
	 * frameCounter is never reset by startLevel, so the first step of a new level can come sooner.
	 */
	public final void tick() {
		if (introDone) {
			if (frameCounter % 20 == 0 && !timeUp && !menuOpen
					&& !stageCleared && !gameOver) {
				progress++;
			}
			frameCounter++;
		} else {
			introFrames--;
			if (introFrames < 0)
				introDone = true;
		}
		this.repaint();
	}

	/**
	 * Stops the refresh timer while the canvas is hidden.
	 */
	protected final void hideNotify() {
		cancelTimer();
		super.hideNotify();
	}

	protected final void showNotify() {
		if (timer == null) {
			timer = new Timer();
			// The refresh task first runs after 100 ms and then every 80 ms; the null check
			// prevents a second timer.
			timer.schedule(new RefreshTask(this, this), 100L, 80L);
		}
		super.showNotify();
	}

	/**
	 * Ads are first requested on the 300th call and then on every 300th call after that.
	 */
	public final void tickAds() {
		this.adCounter++;
		if (this.adCounter > 50 && adCounter % 300 == 0) {
			System.out.println("---In GameMenu Requesting for updated Ads----");
			Ads.requestAds();
		}
		this.repaint();
	}
}
