/*
 * A full-screen menu canvas that lists ListItems under a title, highlights one row, draws a footer
 * image beside that row, and adds BaseCanvas's soft-key buttons on top. The constructor builds the
 * items; layoutItems places them, selects row 0 and starts a repaint thread. That thread sleeps on
 * lock between passes, and each resume, from keyPressed or showNotify, wakes it for one paint. Key
 * presses move the selection with wraparound, activate the selected item and, on the settings
 * rows, edit the pending vibrate and volume values held in Billiards.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OptionList extends BaseCanvas
	implements Runnable
{

	/**
	 * Labels and images pair by index. When the arrays differ in length, the longer one supplies
	 * the remaining items with null on the other side, so 3 labels and 2 images give a third item
	 * with no icon. Positions set here are provisional; layoutItems overwrites them.
	 */
	public OptionList(String title, String labels[], Image images[])
	{
		stopState = 0;
		runState = 1;
		waitState = 2;
		lock = new Object();
		state = runState;
		items = new Vector();
		itemX = 46;
		itemY = 40;
		itemSpacing = 0;
		extraOffset = 0;
		footerX = 20;
		footerY = 0;
		try
		{
			canvasWidth = getWidth();
			canvasHeight = getHeight();
			titleText = title;
			int i = 0;
			int j = 0;
			if(labels != null && images != null)
			{
				while(i < labels.length || j < images.length) 
				{
					String label = null;
					if(i < labels.length)
						label = labels[i++];
					Image image = null;
					if(j < images.length)
						image = images[j++];
					ListItem item = new ListItem(label, image);
					item.setPosition(itemX, getItemCount() * Font.getDefaultFont().getHeight());
					items.addElement(item);
				}
			} else
			if(labels != null)
			{
				while(i < labels.length) 
				{
					String label = labels[i++];
					ListItem item = new ListItem(label, null);
					item.setPosition(itemX, getItemCount() * Font.getDefaultFont().getHeight());
					items.addElement(item);
				}
			} else
			if(images != null)
			{
				while(j < images.length) 
				{
					String label = null;
					Image image = images[j++];
					ListItem item = new ListItem(label, image);
					item.setPosition(itemX, getItemCount() * Font.getDefaultFont().getHeight());
					items.addElement(item);
				}
			}
			layoutItems();
		}
		catch(Exception exception)
		{
			System.out.println(exception);
		}
	}

	/**
	 * The row pitch is font height plus 5: with a 15 px font, rows sit at y 40, 60 and 80, and the
	 * footer at 43 for row 0. The colours are static in ListItem, so this recolours every list. It
	 * is called only from the constructor, because it also starts the repaint thread.
	 */
	private void layoutItems()
	{
		try
		{
			int i = 0;
			ListItem.setSelectedColor(0x6858ff);
			ListItem.setNormalColor(0xffffff);
			itemSpacing = 5;
			setItemSelected(0, true);
			ListItem item;
			// The item is fetched in the loop body and positioned in the update clause, so each
			// position applies to the item just read.
			for(Enumeration enumeration = items.elements(); enumeration.hasMoreElements(); item.setPosition(itemX, itemY + i++ * (Font.getDefaultFont().getHeight() + itemSpacing)))
				item = (ListItem)enumeration.nextElement();

			footerY = itemY + selectedIndex * (Font.getDefaultFont().getHeight() + itemSpacing) + 3;
			start();
		}catch(Exception exception)
		{
			System.out.println(exception);
		}
	}

	public void setFooterImage(Image obj)
	{
		footerImage = obj;
	}

	/**
	 * Re-spaces the existing rows with the current itemSpacing and keeps the footer beside the
	 * selected row; it does not repaint.
	 */
	public void setItemPosition(int i, int j)
	{
		itemX = i;
		itemY = j;
		int k = 0;
		ListItem item;
		for(Enumeration enumeration = items.elements(); enumeration.hasMoreElements(); item.setPosition(itemX, itemY + k++ * (Font.getDefaultFont().getHeight() + itemSpacing)))
			 item = (ListItem)enumeration.nextElement();

		footerY = itemY + selectedIndex * (Font.getDefaultFont().getHeight() + itemSpacing) + 3;
	}

	public void setTitlePosition(int i, int j)
	{
		titleX = i;
		titleY = j;
	}

	public void setFooterX(int i)
	{
		footerX = i;
	}

	/**
	 * The drawing order sets the stacking: background, optional ball image, title, rows, footer,
	 * and finally the soft-key buttons so they stay visible.
	 */
	public void paint(Graphics g)
	{
		g.drawImage(Billiards.gridImage, 0, 0, 20);
		if(LocaleStrings.ballImage!=null)
			g.drawImage(LocaleStrings.ballImage, 0, 0, 20);
		drawTitle(g);
		ListItem item;
		for(Enumeration enumeration = items.elements(); enumeration.hasMoreElements(); item.paintItem(g))
			item = (ListItem)enumeration.nextElement();

		drawFooter(g);
		super.paint(g);
	}

	private void drawTitle(Graphics g)
	{
		try
		{
			if(titleText != null)
			{
				g.setColor(0xFFCC33);
				g.drawString(titleText, titleX, titleY, 20);
			}
		}
		catch(Exception exception)
		{
			System.out.println(exception);
			exception.printStackTrace();
		}
	}

	private void drawFooter(Graphics g)
	{
		try
		{
			if(footerImage != null)
				g.drawImage(footerImage, footerX, footerY, 20);
		}
		catch(Exception exception)
		{
			System.out.println(exception);
			exception.printStackTrace();
		}
	}

	/**
	 * Ends when state is 0 or when start has replaced thread. In state 2 it blocks on lock until
	 * resume. Each pass pauses and then paints once, giving one paint per resume.
	 */
	public void run()
	{
		while(thread == Thread.currentThread()) 
		{
			switch(state)
			{
			case 0:
				return;

			case 2:
				synchronized(lock)
				{
					try
					{
						// The state is checked again inside the lock because resume may have run
						// since the switch read it. resume notifies under the same lock, so a
						// wake-up cannot slip in between this check and wait.
						if(state == waitState)
							lock.wait();
					}catch(Exception exception1)
					{
						System.out.println(exception1);
					}
				}
				break;
			}
			// Puts the loop back to waiting before each paint, so a resume during the paint brings
			// one more pass.
			pause();
			repaint();
			serviceRepaints();
		}
	}

	/**
	 * Only changes the state; the thread notices at the top of its next pass and then blocks.
	 */
	public void pause()
	{
		try
		{
			state = waitState;
		} catch(Exception e)
		{
			System.out.println(e);
		}
	}

	/**
	 * notify must be called while holding lock, otherwise Object.notify throws
	 * IllegalMonitorStateException.
	 */
	public void resume()
	{
		try
		{
			state = runState;
			synchronized(lock)
			{
				lock.notify();
			}
		}
		catch(Exception exception)
		{
			System.out.println(exception);
		}
	}

	/**
	 * runState is set before the thread exists, so its first pass paints instead of blocking.
	 */
	public void start()
	{
		try
		{
			resume();
			state = runState;
			thread = new Thread(this);
			thread.start();
		}
		catch(Exception exception)
		{
			System.out.println(exception);
		}
	}

	/**
	 * The platform calls these when the canvas leaves or returns to the screen, so painting stops
	 * while it is hidden and one pass follows on return.
	 */
	public void hideNotify()
	{
		pause();
	}

	public void showNotify()
	{
		resume();
	}

	/**
	 * BaseCanvas dispatch runs first, so on the right soft key the listener receives the first
	 * command and then the selected item's action also runs.
	 */
	public void keyPressed(int i)
	{
		super.keyPressed(i);
		switch(i)
		{
		default:
			break;

		case rightSoftKeyCode:
			if(selectedIndex < getItemCount())
				((ListItem)items.elementAt(selectedIndex)).activate();
			break;

		case alternateRightSoftKeyCode:
			if(selectedIndex < getItemCount())
				((ListItem)items.elementAt(selectedIndex)).activate();
			break;
		}		
		switch(getGameAction(i))
		{
		default:
			break;

		// Moving up from row 0 wraps to the last row; an empty list would give -1, which is
		// clamped back to 0.
		case UP:
			setItemSelected(selectedIndex, false);
			selectedIndex = selectedIndex > 0 ? selectedIndex - 1 : getItemCount() - 1;
			if(selectedIndex < 0)
				selectedIndex = 0;
			setItemSelected(selectedIndex, true);
			break;

		// Moving down past the last row wraps to 0; with no items the test fails and 0 is kept.
		case DOWN:
			setItemSelected(selectedIndex, false);
			selectedIndex = selectedIndex < getItemCount() - 1 ? selectedIndex + 1 : 0;
			setItemSelected(selectedIndex, true);
			break;

		// LEFT and RIGHT edit the settings list rows whichever list has focus, and only when
		// Billiards.selectedMode is 1. Row 0 toggles pendingVibrate, and turning it on sets
		// pendingVolume to 0. Row 1 steps pendingVolume through 0..7 with wraparound, and any
		// level above 0 turns pendingVibrate off, so these rows never leave both on.
		case LEFT:
			 switch(Billiards.settingsList.getSelectedIndex())
			 {
			 case 0:
				 if(Billiards.selectedMode==1)
						{
                         ListItem vibrateItem = (ListItem)Billiards.settingsList.items.elementAt(0);
	                     // Example: with vibrate off and volume 3, pressing turns vibrate on and
	                     // sets volume to 0, and the rows then read vibrateLabel:<onLabel> and
	                     // soundLabel:<0>.
	                     if(Billiards.pendingVibrate)
	                      {
	                    	Billiards.pendingVibrate=false; 
	                    	vibrateState=LocaleStrings.offLabel;
	                      } 
	                      else 
	                      {
	                      	Billiards.pendingVibrate=true;
	                      	vibrateState=LocaleStrings.onLabel;
	                      	Billiards.pendingVolume=0;
	                      }
                         vibrateItem.label=LocaleStrings.vibrateLabel+":"+"<"+vibrateState+">";
                         ListItem soundItem = (ListItem)Billiards.settingsList.items.elementAt(1);
	                     soundItem.label=LocaleStrings.soundLabel+":"+"<"+Billiards.pendingVolume+">";
						}
			    break;
			 
			 case 1:
				 if(Billiards.selectedMode==1){
		              
		                // Example: volume 0 pressed left becomes -1 and wraps to 7; because 7 is
		                // above 0, vibrate is switched off and its row label is rebuilt.
		                Billiards.pendingVolume--;
		                if(Billiards.pendingVolume == -1)
		                    Billiards.pendingVolume = 7;
		                ListItem soundItem = (ListItem)Billiards.settingsList.items.elementAt(1);
		                soundItem.label=LocaleStrings.soundLabel+":"+"<"+Billiards.pendingVolume+">";
		                if(Billiards.pendingVolume>0){
		                  ListItem vibrateItem = (ListItem)Billiards.settingsList.items.elementAt(0);
		                  Billiards.pendingVibrate=false;
		                  vibrateState=LocaleStrings.offLabel;
		                  vibrateItem.label=LocaleStrings.vibrateLabel+":"+"<"+vibrateState+">";
		                }
		            }
			    break;
					
			 default:	
				break;
			 }
			 
			break;

		case RIGHT:
			 switch(Billiards.settingsList.getSelectedIndex())
			 {
			 case 0:
				 if(Billiards.selectedMode==1)
					{
                     ListItem vibrateItem = (ListItem)Billiards.settingsList.items.elementAt(0);
                     if(Billiards.pendingVibrate)
                      {
                    	Billiards.pendingVibrate=false; 
                    	vibrateState=LocaleStrings.offLabel;
                      } 
                      else 
                      {
                      	Billiards.pendingVibrate=true;
                      	vibrateState=LocaleStrings.onLabel;
                      	Billiards.pendingVolume=0;
                      }
                     vibrateItem.label=LocaleStrings.vibrateLabel+":"+"<"+vibrateState+">";
                     ListItem soundItem = (ListItem)Billiards.settingsList.items.elementAt(1);
                     soundItem.label=LocaleStrings.soundLabel+":"+"<"+Billiards.pendingVolume+">";
					}
			    break;
			 
			 case 1:
				 if(Billiards.selectedMode==1){
		                
		                // Volume 7 pressed right becomes 8 and wraps to 0, which leaves vibrate
		                // unchanged; any other result is above 0 and turns vibrate off.
		                Billiards.pendingVolume++;
		                if(Billiards.pendingVolume == 8)
		                    Billiards.pendingVolume = 0;
		                ListItem soundItem = (ListItem)Billiards.settingsList.items.elementAt(1);
		                soundItem.label=LocaleStrings.soundLabel+":"+"<"+Billiards.pendingVolume+">";
		                if(Billiards.pendingVolume>0){
		                  ListItem vibrateItem = (ListItem)Billiards.settingsList.items.elementAt(0);
		                  Billiards.pendingVibrate=false;
		                  vibrateState=LocaleStrings.offLabel;
		                  vibrateItem.label=LocaleStrings.vibrateLabel+":"+"<"+vibrateState+">";
		                }
		            }
			    break;
					
			 default:	
				break;
			 }
			break;
		}
		
		// The footer follows the selected row, and resume wakes the thread for the repaint that
		// shows these changes.
		footerY = itemY + selectedIndex * (Font.getDefaultFont().getHeight() + itemSpacing) + 3;
		System.out.println(selectedIndex);
		resume();
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * Indexes outside the list are ignored, including any index when the list is empty.
	 */
	public void setItemSelected(int i, boolean flag)
	{
		if(i >= 0 && i < items.size())
			((ListItem)items.elementAt(i)).setSelected(flag);
	}

	public int getItemCount()
	{
		return items.size();
	}

	/**
	 * These values match the literal case labels in run: 0 ends the loop, 1 lets it paint, and 2
	 * makes it block on lock.
	 */
	private final int stopState;
	private final int runState;
	private final int waitState ;
	/**
	 * Monitor shared by run and resume for the wait and notify handshake.
	 */
	public Object lock;
	public Thread thread;
	public int state;
	public int selectedIndex;
	public Vector items;
	public int itemX;
	public int itemY;
	public int titleX;
	public int titleY;
	public int itemSpacing;
	public int extraOffset;
	private String vibrateState;
	public String titleText;
	public Image footerImage;
	public int footerX;
	public int footerY;
}
