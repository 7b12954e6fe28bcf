/*
 * Lays out and draws a vertical list of bar images under a title strip, and moves the selection
 * and scroll position on up and down keys. setup() must run before draw() or onKey(), because it
 * sets the items and all layout values. Callers also set selected to -1 or items.length for
 * positions outside the list. In that case draw() highlights no bar.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class Menu
{
	public String items[];

	public int selected = 0;

	private String title = " ";

	private int visibleCount = 0;
	private int topY = 0;
	private int viewHeight;
	private int viewWidth;
	private int itemHeight = 0;
	private int scrollIndex = 0;

	private int topLimit = 0;
	
	
	public final void setup(String title, String items[], int width, int height)
	{
		this.title = title;
		this.items = items;
		viewWidth = width;
		viewHeight = height;

		// itemHeight is the selected bar's height plus 3 pixels of spacing. With a 320-pixel view,
		// a 16-pixel title font (topLimit 24) and a 37-pixel bar, itemHeight is 40 and
		// visibleCount is (320 - 24) / 40 = 7.
		itemHeight = GameImages.menuBarSelected.getHeight();
		topLimit = Fonts.titleFont.getHeight() + (Fonts.titleFont.getHeight() / 2); // Draw title + 1/2 font height
		itemHeight += 3;
		visibleCount = (viewHeight - topLimit) / itemHeight;
		selected = 0;

		// topLimit is used only to size visibleCount. It is then zeroed, so clamping and clipping
		// start at the very top.
		topLimit = 0;

		// Centres the list vertically. Four items give 160 - 40 * 2 = 80. Five items give 160 -
		// (40 * 2 + 40) = 40, a full row higher than exact centring.
		if (items.length % 2 == 0)
			topY = (viewHeight / 2) - ((itemHeight) * (items.length / 2));
		else
			topY = (viewHeight / 2) - (((itemHeight) * (items.length / 2))
					+ itemHeight);

		// A list taller than the view is pinned to the top, and onKey() scrolls it.
		if (topY < topLimit)
			topY = topLimit;

		scrollIndex = 0;
	}

	public final void draw(Graphics g)
	{
		try
		{
			g.setFont(Fonts.defaultFont);
	
			// The title sits on a coloured strip one title-font height plus 2 pixels tall.
			if (title.length() > 0)
			{
				int x = 0, y = 0;
				g.setFont(Fonts.headerFont);
				g.setColor(0xE3864C);
				g.fillRect(x, y, viewWidth, Fonts.titleFont.getHeight() + 2);
	
				g.setColor(255, 255, 255);
				g.setFont(Fonts.titleFont);
				g.setColor(0xffffff);
				g.drawString(title, x + viewWidth / 2
						- Fonts.titleFont.stringWidth(title) / 2, y, Graphics.TOP
						| Graphics.LEFT);
	
				g.setFont(Fonts.defaultFont);
			}
			
			// TOP CLIPPING
			g.setClip(0, topLimit, viewWidth, viewHeight);
			
			for (int i = 0; i < items.length; i++)
			{
				// Only the selected bar uses the highlighted image and title font. Text is centred
				// in the bar by offsetting half the bar height minus half the font height.
				if (selected == i)
				{						
					if (GameImages.menuBarSelected != null)
						g.drawImage(GameImages.menuBarSelected, viewWidth / 2, topY + (itemHeight * i), Graphics.HCENTER | Graphics.TOP);
						
					g.setColor(0x0);
					g.setFont(Fonts.titleFont);
					g.drawString(items[i], viewWidth / 2, topY + (itemHeight * i)
							+ (((GameImages.menuBarSelected.getHeight() / 2) - (Fonts.titleFont
									.getHeight() / 2))), Graphics.TOP
							| Graphics.HCENTER);
	
					g.setFont(Fonts.defaultFont);
				}	
				else
				{
					if (GameImages.menuBar != null)
						g.drawImage(GameImages.menuBar, viewWidth / 2, topY + (itemHeight * i), Graphics.HCENTER | Graphics.TOP);
				
					g.setFont(Fonts.itemFont);
					g.setColor(255, 255, 255);
					g.drawString(items[i], viewWidth / 2, topY + (itemHeight * i)
							+ (((GameImages.menuBar.getHeight() / 2) - (Fonts.itemFont
									.getHeight() / 2))), Graphics.TOP
							| Graphics.HCENTER);					
				}
			}
	
			g.setClip(0, 0, viewWidth, viewHeight);
		}
		catch (Exception e) 
		{}
	}
	
	public final void onKey(int code)
	{
		if (code == -1 || code == Canvas.KEY_NUM2)
		{
			selected--;
			// Wrapping up lands on the last item. If that item would fall outside the view, the
			// list shifts up. With 10 items and 7 visible rows, topY drops by 3 rows and
			// scrollIndex becomes 3.
			if (selected < 0)
			{
				selected = items.length - 1;
				if (selected >= (visibleCount - 1))
				{
					topY -= ((items.length - visibleCount) * itemHeight);
					scrollIndex = items.length - visibleCount;
				}
			}
			else if (selected < scrollIndex && topY < topLimit)
			{
				topY += itemHeight;
				scrollIndex--;
			}
		}
		else if (code == -2 || code == Canvas.KEY_NUM8)
		{
			selected++;
			// Wrapping down to the first item redoes setup's centring and clears the scroll.
			if (selected > items.length - 1)
			{
				selected = 0;
				if (items.length % 2 == 0)
					topY = (viewHeight / 2) - ((itemHeight) * (items.length / 2));
				else
					topY = (viewHeight / 2) - (((itemHeight) * (items.length / 2))
							+ itemHeight);

				if (topY < topLimit)
					topY = topLimit;

				scrollIndex = 0;
			}

			else if (selected >= visibleCount + scrollIndex)
			{
				topY -= itemHeight;
				scrollIndex++;
			}
		}
	}	

	/**
	 * Returns the score server's reply from its <Root> element on, or the reply as it is when it
	 * has none.
	 */
	public final String cleanResponse(String data)
	{
		// For "ab<Root>x" the index is 2, giving "<Root>x".
		int root = data.indexOf("<Root>");
		return root < 0 ? data : data.substring(root);
	}
}
