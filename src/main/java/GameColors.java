/*
 * A Command that is also a drawable button. It sizes itself from its icon or, without one, from
 * its label in the default font, and keeps a position set by the owning canvas. It paints the icon
 * or label in the shared focus colour, over a bevelled highlight box when focused.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameColors extends Command
{

	public final int whiteColor = 0xffffff;
	public final int blackColor = 0;
	public final int lightShadow = 0xAAAAAA;
	public final int darkShadow = 0x444444;
	public int posX;
	public int posY;
	public int labelWidth;
	public int labelHeight;
	public Image icon;
	/**
	 * Static, so setFocusColor and every constructor change the colour of all buttons at once;
	 * creating any button resets it to the default.
	 */
	public static int focusColor = 0xffcc33;
	public boolean focused = false;
	public int order;


	/**
	 * The size is the default font's height and the label's string width; a null label leaves both
	 * at zero, and then paintButton draws nothing.
	 */
	public GameColors(String label, int commandType, int priority)
	{
		super(label, commandType, priority);
		icon = null;
		focusColor = 0xffcc33;
		if(getLabel() != null)
		{
			labelHeight = Font.getDefaultFont().getHeight();
			labelWidth = Font.getDefaultFont().stringWidth(getLabel());
		} else
		{
			labelWidth = 0;
			labelHeight = 0;
		}
	}

	/**
	 * An icon decides the size even when a label is also given.
	 */
	public GameColors(String label, int commandType, int priority, Image image)
	{
		super(label, commandType, priority);
		focused = false;
		icon = image;
		focusColor = 0xffcc33;
		if(image != null)
		{
			labelWidth = image.getWidth();
			labelHeight = image.getHeight();
		} else
		{
			if(getLabel() != null)
			{
				labelHeight = Font.getDefaultFont().getHeight();
				labelWidth = Font.getDefaultFont().stringWidth(getLabel());
			} else
			{
				labelWidth = 0;
				labelHeight = 0;
			}
		}
	}

	/**
	 * Anchor 20 is TOP|LEFT. The label is compared by identity with LocaleStrings.okLabel, so only
	 * that exact String object is drawn one pixel lower. The caller's colour is restored at the
	 * end.
	 */
	public void paintButton(Graphics g)
	{
		if(labelWidth == 0 || labelHeight == 0)
			return;

		int color = g.getColor();
		if(focused)
			drawBox(g, posX, posY - 1, labelWidth + 4, labelHeight, lightShadow);

		g.setColor(focusColor);
		if(icon != null)
			g.drawImage(icon, posX+1, posY - 1, 20);
		else if(getLabel()==LocaleStrings.okLabel)
			g.drawString(getLabel(), posX+1, posY, 20);
		else
			g.drawString(getLabel(), posX+1, posY - 1, 20);
		g.setColor(color);
	}

	public void setPosition(int x, int y)
	{
		posX = x;
		posY = y;
	}

	public int getWidth()
	{
		return labelWidth;
	}

	public int getHeight()
	{
		return labelHeight;
	}

	public void setFocusColor(int i)
	{
		focusColor = i;
	}

	public void setOrder(int i)
	{
		order = i;
	}

	/**
	 * The edges form a bevel: white on top and left, dark shadow and black on bottom and right.
	 */
	private void drawBox(Graphics g, int x, int y, int width, int height, int fillColor)
	{
		// paintButton passes the label width plus 4, which leaves room for the 1 pixel inset and
		// the right-hand bevel lines; the caller's colour is saved and restored.
		try
	    {
	    	int c = g.getColor();
	    	g.setColor(fillColor);
	    	g.fillRect(x, y, width, height);
	    	g.setColor(whiteColor);
            g.drawLine(x, y, (x + width) - 1, y);
            g.drawLine(x, y, x, (y + height) - 1);
            g.setColor(darkShadow);
            g.drawLine(x + 1, (y + height) - 2, (x + width) - 1, (y + height) - 2);
            g.drawLine((x + width) - 2, y + 1, (x + width) - 2, (y + height) - 1);
            g.setColor(blackColor);
            g.drawLine(x, (y + height) - 1, x + width, (y + height) - 1);
            g.drawLine((x + width) - 1, y, (x + width) - 1, y + height);
            g.setColor(c);
		}catch(Exception exception)
		{
			System.out.println(exception);
			exception.printStackTrace();
		}
	}
}
