/*
 * One entry in a menu list. When a focused or normal image is set, it draws one of them, chosen by
 * its selected flag; otherwise it draws an optional icon followed by its label in the shared
 * selected or normal colour. Activating it runs its attached action, if any.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListItem
{

	/**
	 * Both colours are static, so each constructor resets them to white for every item; OptionList
	 * sets them only after building its items.
	 */
	public ListItem()
	{
		label = "Untitled";
		selectedColor = 0xffffff;
		normalColor = 0xffffff;
		selected = false;
	}

	public ListItem(String s, Image image)
	{
		label = s;
		iconImage = image;
		selectedColor = 0xffffff;
		normalColor = 0xffffff;
		selected = false;
	}

	public void setPosition(int i, int j)
	{
		posX = i;
		posY = j;
	}

	public static void setNormalColor(int i)
	{
		normalColor = i;
	}

	public static void setSelectedColor(int i)
	{
		selectedColor = i;
	}

	public void setSelected(boolean flag)
	{
		selected = flag;
	}

	public void paintItem(Graphics g)
	{
		try
		{
			// When only one of the two images is set, that image is drawn regardless of selection.
			if(focusedImage == null && normalImage == null)
			{
				int color = g.getColor();
				if(selected)
					g.setColor(selectedColor);
				else
					g.setColor(normalColor);
				if(iconImage != null)
				{
					// The label starts at the icon's right edge, on the same top line.
					g.drawImage(iconImage, posX, posY, 20);
					if(label != null)
						g.drawString(label, posX + iconImage.getWidth(), posY, 20);
				} else
				{
					g.drawString(label, posX, posY, 20);
				}
				g.setColor(color);
			} else
			if(normalImage == null)
				g.drawImage(focusedImage, posX, posY, 20);
			else
			if(focusedImage == null)
				g.drawImage(normalImage, posX, posY, 20);
			else
			if(selected)
				g.drawImage(focusedImage, posX, posY, 20);
			else
				g.drawImage(normalImage, posX, posY, 20);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public void activate()
	{
		if(action != null)
			action.perform();
	}

	public ItemAction action;
	public int posX;
	public int posY;
	public String label;
	public Image iconImage;
	public Image focusedImage;
	public Image normalImage;
	public static int selectedColor;
	public static int normalColor;
	public boolean selected = false;

}
