/*
 * Moves one launched particle along a simple ballistic path, one step per update() call. The start
 * angle is chosen at random between 60 and 120 degrees with speed 10. Once the particle drops into
 * the bottom button area, it clears the matched tiles and makes the board drop the remaining ones.
 */
package app;

import java.util.Random;

public final class Particle
{
	private int speed;	
	private int angleDegrees;
	private float velocityX;
	private float velocityY;	
	public int type;	
	private float lastX;
	private float lastY;	
	private float angle;
	private float cosAngle;
	private float sinAngle;
	public float x;
	public float y;

	private static Random random = new Random();
	private BoardCanvas game;

	
	/**
	 * Constructor
	 * @param canvas
	 * @param type
	 * @param x
	 * @param y
	 */
    public Particle(BoardCanvas canvas, int type, int x, int y)
    {
    	this.speed = 10;
    	this.game = canvas;
		this.type = type;		
		lastX = x;
		lastY = y;		
		// nextInt(61) + 60 gives 60 to 120 degrees inclusive, where 90 is straight up.
		angleDegrees = random.nextInt((120 - 60) + 1) + 60;		
		angle = (float)((Math.PI * angleDegrees) / 180F);
		cosAngle = (float)Math.cos(angle);
		sinAngle = (float)Math.sin(angle);
		velocityX = cosAngle * speed;
		velocityY = sinAngle * speed;
    }

     public final void update()
     {
    	    x = lastX + velocityX;
    	    // Vertical velocity is subtracted because screen y grows downward.
    	    y = lastY - velocityY;
    	    lastX = x;
    	    lastY = y;    	    
    	    // Gravity removes 0.95 per step. At 90 degrees the particle rises 10, then 9.05, then
    	    // 8.1 pixels.
    	    velocityY = (float)(velocityY - 0.95);
    	    // Below the top of the bottom button strip, cells marked 1 in the grid are emptied,
    	    // but only when the matched group has more than one tile.
    	    if (lastY > game.getHeight() - GameImages.optionButton.getHeight())
    	    {
    	    	x = game.getWidth() / 2;
    	    	y = game.getHeight() / 2;
    	    	for (int i = 0; i < BoardCanvas.rows; i++)
        	    {
        	        for (int j = 0; j < BoardCanvas.columns; j++)
        	        {
        	            if (game.gridGenerator.grid[i][j] == 1 && 
        	            		game.gridGenerator.groupSize > 1)
        	                game.tiles[i][j] = null;
        	        }
        	    }
    	    	
    	    	game.dropTiles();
    	    }    	    
     }
}
