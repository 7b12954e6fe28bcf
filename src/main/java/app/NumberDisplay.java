/*
 * Draws a row of digit frames from the numbers strip at a position set by setLayout(), which must
 * run before draw().
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class NumberDisplay
{
	private int x, y;
	private int[] frames;
	/**
	 * The strip is split into 10 equal frames, one per digit. GameImages must already be loaded
	 * when this object is created.
	 */
	private Sprite sprite = new Sprite(GameImages.numbers, GameImages.numbers.getWidth() / 10, GameImages.numbers.getHeight());	
    NumberDisplay(BoardCanvas canvas)
    {
    	 
    }
    
    public final void setLayout(int x, int y, int[] frames)
    {
    	this.x = x;
    	this.y = y;    
    	this.frames = frames; 
    }
	    
    public final void draw(Graphics g)
    {
    	for(int index = 0; index < frames.length; index++)
    	{
    		// Each entry in frames is drawn one frame-width to the right of the previous one.
    		sprite.setPosition(x + (index * sprite.getWidth()), y);
    		sprite.setFrame(frames[index]);
    		sprite.paint(g);
    	}  
    	// Each draw leaves the row 10 pixels higher for the next call.
    	y -= 10;
	}
}
