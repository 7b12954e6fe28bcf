/*
 * Holds the game's images in static fields that the screens read directly. Calling the constructor
 * is what loads them, and it must happen before any class that reads these fields, such as Menu or
 * NumberDisplay. All loads run in one try block, so the first failing load skips every image after
 * it and those fields stay null.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GameImages
{
	public static Image menuBarSelected;
	public static Image menuBar;
	public static Image background;
	public static Image backButton;
	public static Image yesButton;
	public static Image noButton;
	public static Image homeButton;

	protected static Image transparent;
	protected static Image gameBackground;
	protected static Image selectionShow;
	protected static Image selectionShowLarge;
    protected static Image numbers;
    protected static Image buttonOne;
	protected static Image buttonTwo;
	protected static Image goButton;
	protected static Image diamonds[];
	protected static Image diamondSprite;
	protected static Image animationFrames[];
	protected static Image levelSelection;
	protected static Image gameOptions[];
	protected static Image playNext;
	protected static Image optionButton;
	
	protected static Image unlock;
	protected static Image lock; 

	protected GameImages()
	{
		try
		{
			System.out.println("Testing ...");
			backButton = Image.createImage("/game/back.png");
			goButton = Image.createImage("/game/go.png");
			// The options strip is cut into four equal-width frames. A 200-pixel-wide strip gives
			// 50-pixel frames taken at x = 0, 50, 100 and 150.
			gameOptions = new Image[4];
			Image tempImage = Image.createImage("/game/gameOptions.png");
			for(int counter = 0; counter < gameOptions.length ; counter++)
					gameOptions[counter] = Image.createImage(tempImage, counter * (tempImage.getWidth()/gameOptions.length), 0, tempImage.getWidth()/gameOptions.length , tempImage.getHeight(), Sprite.TRANS_NONE);
			selectionShowLarge = Image.createImage("/selectionShow_2.png");
			playNext= Image.createImage("/game/playNext.png");
			optionButton= Image.createImage("/game/option.png");
			yesButton= Image.createImage("/game/yes.png");
			noButton= Image.createImage("/game/no.png");
			homeButton= Image.createImage("/game/home.png");
			System.out.println("Testing ...");
			buttonOne= Image.createImage("/b1.png");
			buttonTwo= Image.createImage("/b2.png");
			menuBarSelected = Image.createImage("/menubar1.png");
			menuBar = Image.createImage("/menubar.png");
			background = Image.createImage("/background.png");
			gameBackground = Image.createImage("/gameBackground.png");
			transparent = Image.createImage("/trans.png");
			levelSelection = Image.createImage("/LevelSelection.png");
			lock= Image.createImage("/levelsImage/lock.png");
			unlock= Image.createImage("/levelsImage/unlock.png");
			Image.createImage("/levelsImage/next.png");
			Image.createImage("/levelsImage/prev.png");
			selectionShow= Image.createImage("/selectionShow.png");
			// One diamond image per tile type, loaded from /diamonds/0.png upward.
			diamonds = new Image[Tile.typeCount];
			System.out.println("Testing 000");
			numbers= Image.createImage("/number.png");
			System.out.println("Testing 111");
			animationFrames = new Image[10];
			
			// Files numbered 1 to 10 go into indexes 0 to 9.
			for (int i = 1; i <= 10; i++) {
				animationFrames[i - 1] = Image.createImage("/animation/" + i + ".png");
			}
			
			for (int i = 0; i < diamonds.length; i++) {
				diamonds[i] = Image.createImage("/diamonds/" + i + ".png");
			}
			System.out.println("Testing 222");
			diamondSprite = Image.createImage("/diamondsSprit.png");
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
