/*
 * A full-screen canvas that shows a title in a black top bar and a block of text wrapped to the
 * screen width, scrolled one line at a time with up and down. drawText lays out and draws together
 * during paint, setting lineCount and maxScroll, so the scroll limit that keyPressed clamps to
 * comes from the last paint. A shared arrow sprite marks the directions that can still scroll.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class TextMenu extends BaseCanvas
{
	public int width = 176;
	public int height = 204;

	public String text;
	public String title;

	public int lineCount;
	/**
	 * Number of lines shown at once: drawText draws only lines fewer than 8 past scrollOffset, and
	 * maxScroll is lineCount minus 8.
	 */
	public int lineSpace = 8;
	public int scrollOffset;
	public int maxScroll = 0;
	public boolean wrapped = false;
	public boolean showingText = false;
	public boolean titled;
	public boolean textReady;

	/**
	 * Static, so the sprite loaded by the most recent titled menu is the one every menu paints.
	 */
	public static Sprite arrowSprite;
	public GameColors menuCommand = null;

	public Font font = Font.getDefaultFont();
	public int lineColor = 0xCCCC00;

	public TextMenu()
	{
		lineCount = 0;
		scrollOffset = 0;
		titled = false;
		super.setFullScreenMode(true);
	}


	public TextMenu(String s)
	{
		lineCount = 0;
		scrollOffset = 0;
		titled = true;
		title = s;
		try
		{
			arrowSprite = new Sprite(Image.createImage("/strelki.png"), 10, 6);
		} catch(Exception exception)
		{
			System.out.println("Insert /res file with strelki");
		}
		super.setFullScreenMode(true);
	}

	public void showText(String s)
	{
		showingText = true;
		text = s;
		textReady = true;
	}

	/**
	 * DOWN stops at the maxScroll from the last paint, and each scroll repaints so the value is
	 * recomputed.
	 */
	public void keyPressed(int i)
	{
		super.keyPressed(i);
		if(showingText)
		{
			switch(getGameAction(i))
			{
			default:
				break;

			case UP:
				scrollOffset = scrollOffset > 0 ? scrollOffset - 1 : 0;
				repaint();
				break;

			case DOWN:
				scrollOffset = scrollOffset < maxScroll ? scrollOffset + 1 : maxScroll;
				repaint();
				break;
			}
		}
	}

	public void drawText(Graphics g)
	{
		String s = text;
		int lineY = 0;
		int end = 0;
		int start = 0;
		int lineEnd = 0;
		boolean done = false;
		Font font = Font.getDefaultFont();
		lineCount = 0;
		maxScroll = 0;
		// Chinese text on these menus wraps at any character, other text at spaces
		if(LocaleStrings.localeCode=="zh" && (this==Billiards.nineBallsRulesMenu ||
										this==Billiards.fastPyramidRulesMenu || this==Billiards.snookerRulesMenu ||
										this==Billiards.confirmMenu))
		{
			while(!done) 
			{
				// Grows the line one character at a time while it fits within width minus 16. The
				// last piece may use width minus 8, so a slightly longer final line stays whole;
				// with the 176 default these limits are 160 and 168 pixels.
				while(font.substringWidth(s, start, end - start) <= getWidth()-16 && !done)
				{
					lineEnd = end;
					end++;
					if(end > s.length())
					{
						end = s.length();
						if(font.substringWidth(s, start, end - start) <= getWidth()-8)
						{
							done = true;
							lineEnd = end;
						}
					}
				}
				// Backing up one character moves the character before a full stop or comma onto
				// the next line with it, so that line does not begin with the mark alone.
				if(lineEnd+1<s.length() && (s.substring(lineEnd, lineEnd+1).equals(".") || s.substring(lineEnd, lineEnd+1).equals(",")))
					lineEnd--;
				// Lines before scrollOffset are measured but not drawn, and drawing stops 8 lines
				// later; drawn lines start at y 23, each one font height below the last.
				if(lineCount >= scrollOffset)
				{
					if(scrollOffset - lineCount > -lineSpace)
					{
						System.out.println("prevstop="+lineEnd);
						System.out.println("length="+s.length());
						String line = s.substring(start, lineEnd);
						g.drawString(line, 8, 23 + lineY, 0);
						lineY += font.getHeight();
					}
				}
				start = lineEnd;
				end = start;
				lineCount++;
				maxScroll = lineCount - lineSpace > 0 ? lineCount - lineSpace : 0;
			}
		}
		else
		{
			while(!done) 
			{
				while(font.substringWidth(s, start, end - start) <= getWidth()-16 && !done)
				{
					lineEnd = end;
					// Breaks fall only on spaces, and the space itself is skipped because the next
					// line starts at lineEnd + 1.
					end = s.indexOf(" ", end + 1);
					if(end == -1)
					{
						end = s.length();
						if(font.substringWidth(s, start, end - start) <= getWidth()-8)
						{
							done = true;
							lineEnd = end;
						}
					}
				}
				if(lineCount >= scrollOffset)
				{
					if(scrollOffset - lineCount > -lineSpace)
					{
						String line = s.substring(start, lineEnd);
						g.drawString(line, 8, 23 + lineY, 0);
						lineY += font.getHeight();
					}
				}
				start = lineEnd + 1;
				end = start;
				lineCount++;
				maxScroll = lineCount - lineSpace > 0 ? lineCount - lineSpace : 0;
			}
		}
		return;
	}

	public void paint(Graphics g)
	{
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, width, height);
		g.setColor(0);
		g.fillRect(0, 0, width, 20);
		g.fillRect(0, height - 20, width, height);
		if(showingText)
		{
			g.setClip(0, 0, width, height);
			g.setColor(0xFFCC33);
			// Anchor 17 is TOP|HCENTER, centring the title horizontally within the 20 pixel top
			// bar.
			g.drawString(title, width >> 1, 11 - (Font.getDefaultFont().getHeight() >> 1) - 1, 17);
			g.setColor(0);
			drawText(g);
		}
		if(textReady && maxScroll > 0)
		{
			arrowSprite.setFrame(0);
			arrowSprite.setPosition(3, height - 14);
			// At the top, only frame 0 is drawn at x 3; at the bottom, only the following frame at
			// x 13; in between, both. The frame is reset to 0 on every paint, so nextFrame always
			// gives the frame after 0.
			if(scrollOffset == 0)
				arrowSprite.paint(g);
			else if(maxScroll - scrollOffset > 0)
			{
				arrowSprite.paint(g);
				arrowSprite.nextFrame();
				arrowSprite.setPosition(13, height - 14);
				arrowSprite.paint(g);
			} else
			{
				arrowSprite.setPosition(13, height - 14);
				arrowSprite.nextFrame();
				arrowSprite.paint(g);
			}
		}
		super.paint(g);
	}
	
}
