/*
 * Shows the levels as a paged grid, `columns` by `rows` cells per page, and lets the user move a
 * selection and start an unlocked level. The constructor works out the page count and the cell
 * size from the sprite sheet. `paint` draws only page `currentScreen`, puts a lock over cells not
 * set in `LevelProgress.levelsUnlocked`, and draws the cursor on `selectedIndex`. `keyPressed`
 * moves `selectedIndex`, then finds the page that holds it and repaints, so the shown page follows
 * the selection. The select keys hand control to the `BoardCanvas`, and the right soft key returns
 * to `menuScreen`.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PuzzleCanvas extends Canvas {
	
	GameCanvas menuScreen;		
	public BoardCanvas board; 
	
	 
	     
	    private int columns;
	    private int rows;
	    private int gap; 
	    private int offsetX;      
	    private int offsetY;    
	     
	    private int screenCount;
	    private int totalItems; 

		/**
		 * Page number counted from 1, while `selectedIndex` counts from 0 across every page.
		 */
		private int currentScreen=1;
	    private int cellWidth; 
	    private int cellHeight;
	    private int[][] grid;    
	    private Sprite cellSprite;
	    private Sprite cursorSprite;  
	    private static boolean layoutDirty = false;  
	    private int selectedIndex = 0; 	

	
	public PuzzleCanvas(GameCanvas menuScreen) {
		super();
		this.setFullScreenMode(true);
		this.menuScreen=menuScreen;
		board = new BoardCanvas(this);
	
        columns = 3; 
        rows = 3;  

        gap = 10;
        totalItems = 27;
        // Page count rounded up: 27 items over 9 cells gives f = 3.0, not above 3, so 3 pages; 28
        // items would give f ≈ 3.11 and so 4 pages.
        screenCount = totalItems/(columns*rows);
        float f= (float)totalItems/(columns*rows);
        System.out.println("SSSSSSS "+f);
        if(f>screenCount)
        {
        	screenCount=(int)(f+1);
        }
        else
        {
        	screenCount=totalItems/(columns*rows);
        }
        
		// The image is cut into a 10 by 3 grid of frames, and each level index is used directly as
		// the frame number.
		cellSprite=new Sprite(GameImages.unlock,GameImages.unlock.getWidth()/10,GameImages.unlock.getHeight()/3);
		cellWidth = GameImages.unlock.getWidth()/10;
		cellHeight = GameImages.unlock.getHeight()/3;		
		grid = new int[columns][rows]; 

		
		int index = 1; 
	    for (int i=0; i<columns; i++) {
	          for (int j=0; j<rows; j++) {
	              grid[i][j] = index++;
	        }
	      }       
	    // The selection image is split into two frames side by side; only frame 0 is drawn.
	    cursorSprite = new Sprite(GameImages.levelSelection, GameImages.levelSelection.getWidth()/2, GameImages.levelSelection.getHeight());
                
		
	}

	protected final void paint(final Graphics g) {
      
     g.setColor(0xffffff);
     g.setClip(0, 0, getWidth(), getHeight());
     g.fillRect(0, 0, getWidth(), getHeight());
 
     g.drawImage(GameImages.background, this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
     int k = 0;
     // First level index on the current page, for example 9 on page 2.
     k = (columns * rows) * (currentScreen - 1);    
     // Centres the block of cells. For a width of 240 and cells 50 wide: (240 − 3·60)/2 + 5 = 35.
     offsetX = ((this.getWidth() -((cellWidth + gap) * rows ) ) / 2) + (gap/2);   
     offsetY = ((this.getHeight() -((cellHeight + gap) * columns))/2) + (gap/2);
     
     for(int i=0; i<columns; i++) {    
         for(int j=0; j<rows; j++) {

          // On a last page with fewer levels, the loop stops drawing once k passes `totalItems`.
          if(k < totalItems) {
        	  
               if(LevelProgress.levelsUnlocked[k])
               {
                   cellSprite.setRefPixelPosition(offsetX + ( (cellWidth + gap) * j ), offsetY + ( (cellHeight + gap) * i)); 
                   cellSprite.setFrame(k);
                   cellSprite.paint(g);
               }
               else
               {
            	   cellSprite.setRefPixelPosition(offsetX + ( (cellWidth + gap) * j ), offsetY + ( (cellHeight + gap ) * i)); 
                   cellSprite.setFrame(k);
                   cellSprite.paint(g);
                   // Locked cells keep their frame and get the lock image drawn over their
                   // top-left corner.
                   g.drawImage(GameImages.lock, offsetX + (cellWidth + gap) * j, offsetY + (cellHeight + gap) * i, Graphics.TOP | Graphics.LEFT);

               }
                   if(k == selectedIndex) { 
               cursorSprite.setRefPixelPosition(offsetX + ( (cellWidth + gap) * j), offsetY + ( (cellHeight + gap ) * i)); 
               cursorSprite.setFrame(0);
               cursorSprite.paint(g);      
              }
                   k += 1;
          }  
         } 
        } 
     //setting the tabpannel

int tabCount = screenCount;
      int activeTabIndex = currentScreen;      
      int x = 0;
      // Dots are 12 px wide, 22 px apart, and centred; 3 tabs start at width/2 − 33. The active
      // page is drawn green.
      x = this.getWidth() / 2 - (tabCount * 22)/ 2;
      g.setColor(0);
      int y = offsetY - 15;     
      for(int i = 1; i <= tabCount ; i++) {
           if(i != activeTabIndex) { 
			    g.setColor(0xC20817);    //Red
       } else {
     	  g.setColor(0x179409);     //Green
       }
            
           g.fillRoundRect(x, y, 12, 12, 12, 12);
           x = x + 22;
          }     

	
    	Image leftKey = GameImages.yesButton, rightKey =GameImages.backButton;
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
	
	
	
	protected final void sizeChanged(int w, int h) {
		layoutDirty = false; 

	}
	
	protected final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -7: // right soft key
			// The next visit starts again on the first level.
			selectedIndex=0;
			menuScreen.showMenu();
			break;
			
		case -6: // left soft key
		case -5: // select key
			// Only unlocked levels start. Levels are numbered from 1, so index 0 starts level 1.
			if(LevelProgress.levelsUnlocked[selectedIndex]){
			int level=selectedIndex + 1;
			 if(level != -1)
             {
				 currentScreen = 1;
                 board.startLevel(level,0);  
				menuScreen.controller.display.setCurrent(board);
             }
		   	
		} break;
			
			
		case -4:
		case KEY_NUM6:
			selectedIndex = selectedIndex + 1; 
	    // Stepping past the last level wraps to index 0.
	    if(selectedIndex > totalItems - 1) {
	          selectedIndex = 0;
				}
	    break;		
			
		case -3:
		case KEY_NUM4:
			selectedIndex = selectedIndex - 1;
	    // Stepping back from index 0 wraps to the last level.
	    if (selectedIndex < (columns * rows * currentScreen)-1) {
	      if (selectedIndex < 0) { 
	       selectedIndex = totalItems - 1; 
		      }
	     } 
	    break;

			
		case -1:
		case KEY_NUM2:
			if((selectedIndex>=0)&&(selectedIndex<totalItems)){
	          // Moving by `rows` goes to the row above. If that falls below 0 the move is undone,
	          // so index 2 stays at 2. Index 9 goes to 6 on the previous page.
	          selectedIndex = selectedIndex - rows; 
	          if(selectedIndex < 0) {
	               selectedIndex = selectedIndex + rows; 
	          }
	     }
	     break;
			
		case -2:
		case KEY_NUM8:
			if((selectedIndex>=0)&&(selectedIndex<totalItems)){
	          // Moving by `rows` goes to the row below. Past the last level the move is undone, so
	          // 25 + 3 = 28 falls back to 25.
	          selectedIndex = selectedIndex + rows; 
	          if(selectedIndex > totalItems - 1) {
	               selectedIndex = selectedIndex - rows; 
	          }
	    }
	    break;

			
		default:
			break;
		}

		int count = screenCount;
		    // Picks the page whose index range holds the selection: index 13 lies in 9..17, so
		    // page 2.
		    for(int i = 1; i <= count; i++) {
		      if (selectedIndex >= (columns * rows) * (i-1)) 
		      if(selectedIndex <= (columns * rows) * (i-1) + (columns * rows - 1)) {
		       currentScreen=i;
		          
		         }
		        }
		    System.out.println("TotalScreen "+count);
		    System.out.println("currentScreen "+currentScreen);
		    System.out.println("CurentIndex "+selectedIndex);
		
		    System.out.println("---------------------");
		    
		this.repaint();

		
	}	
}
