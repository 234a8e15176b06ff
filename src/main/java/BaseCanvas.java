/*
 * Draws up to three GameColors commands as on-screen soft-key buttons and turns raw soft-key, fire
 * and menu key codes into CommandListener calls, rather than handing commands to the platform.
 * addCommand fills fixed slots and places each button along the bottom edge using the shared
 * static canvas size. paint draws whichever slots are filled, and subclasses call super.paint last
 * so the buttons sit on top. Key dispatch also sets the Billiards name-editing flags before the
 * listener runs.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

public abstract class BaseCanvas extends Canvas
{
	/**
	 * Final fields with constant initializers are constant variables, which lets keyPressed use
	 * them as switch case labels; each negative code has a positive alternate handled the same
	 * way.
	 */
	public final int rightSoftKeyCode = -22;
	public final int leftSoftKeyCode = -21;
	public final int menuKeyCode = -23;
	public final int fireKeyCode = -20;
	public final int alternateRightSoftKeyCode = 22;
	public final int alternateLeftSoftKeyCode = 21;
	public final int alternateMenuKeyCode = 23;
	public final int alternateFireKeyCode = 20;
	public GameColors firstCommand;
	public GameColors secondCommand;
	public GameColors thirdCommand;
	public CommandListener commandListener;
	/**
	 * Shared by every canvas, so assigning them from one subclass changes layout for all of them.
	 */
	public static int canvasWidth = 176;
	public static int canvasHeight = 204;

	public BaseCanvas()
	{
		firstCommand = null;
		secondCommand = null;
		thirdCommand = null;
	}

	/**
	 * Slots fill in order: the first goes to the bottom-right corner, the second to the
	 * bottom-left, and the third ends its right edge at the horizontal centre. Once all three are
	 * held, further commands are ignored. A Command that is not a GameColors fails the cast.
	 */
	public void addCommand(Command command)
	{
		if(command == null)
			return;
		if(firstCommand == null)
		{
			firstCommand = (GameColors)command;
			firstCommand.setPosition(getWidth() - firstCommand.getWidth(), getHeight() - firstCommand.getHeight());
		} else
		if(secondCommand == null)
		{
			secondCommand = (GameColors)command;
			secondCommand.setPosition(0, getHeight() - secondCommand.getHeight());
		} else
		if(thirdCommand == null)
		{
			thirdCommand = (GameColors)command;
			thirdCommand.setPosition(getWidth()/2 - thirdCommand.getWidth(), getHeight() - thirdCommand.getHeight());
		}
	}

	/**
	 * Clears only the slot holding this exact object, so the next addCommand can refill it;
	 * nothing is repainted here.
	 */
	public void removeCommand(Command command)
	{
		if(command == firstCommand)
			firstCommand = null;
		else if(command == secondCommand)
			secondCommand = null;
		else if(command == thirdCommand)
			thirdCommand = null;
	}

	public void setCommandListener(CommandListener commandlistener)
	{
		commandListener = commandlistener;
	}

	public void paint(Graphics g)
	{
		if(firstCommand != null)
			firstCommand.paintButton(g);
		if(secondCommand != null)
			secondCommand.paintButton(g);
		if(thirdCommand != null)
			thirdCommand.paintButton(g);
	}

	/**
	 * Right soft key and fire both send the first slot, left sends the second and menu the third.
	 * Right sets nameEditing before the listener runs; fire clears both nameEditing and
	 * reopenNameBox.
	 */
	public void keyPressed(int i)
	{
		switch(i)
		{
		default:
			break;

		case rightSoftKeyCode:
			Billiards.nameEditing=true;
			if(commandListener != null)
				commandListener.commandAction(firstCommand, this);
			break;

		case alternateRightSoftKeyCode:
			Billiards.nameEditing=true;
			if(commandListener != null)
				commandListener.commandAction(firstCommand, this);
			break;

		case leftSoftKeyCode:
			if(commandListener != null)
				commandListener.commandAction(secondCommand, this);
			break;

		case alternateLeftSoftKeyCode:
			if(commandListener != null)
				commandListener.commandAction(secondCommand, this);
			break;

		case fireKeyCode:
			Billiards.nameEditing=false;
			Billiards.reopenNameBox = false;
			if(commandListener != null)
				commandListener.commandAction(firstCommand, this);
			break;

		case alternateFireKeyCode:
			Billiards.nameEditing=false;
			Billiards.reopenNameBox = false;
			if(commandListener != null)
				commandListener.commandAction(firstCommand, this);
			break;

		case menuKeyCode:
			if(commandListener != null)
				commandListener.commandAction(thirdCommand, this);
			break;

		case alternateMenuKeyCode:
			if(commandListener != null)
				commandListener.commandAction(thirdCommand, this);
			break;

		}
	}

	/**
	 * Returns the static size rather than asking the device, so with the defaults all layout is
	 * computed for 176 by 204.
	 */
	public int getWidth()
	{
		try
		{
			return canvasWidth;
		}catch(Exception ex)
		{
			canvasWidth = super.getWidth();
			return canvasWidth;
		}
	}

	public int getHeight()
	{
		try
		{
			return canvasHeight;
		}catch(Exception ex)
		{
			canvasHeight = super.getHeight();
			return canvasHeight;
		}
	}

}
