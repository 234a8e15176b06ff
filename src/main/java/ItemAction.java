/**
 * What a ListItem does when it is activated.
 */
public interface ItemAction
{
	/**
	 * Runs when the item is activated; takes no argument and returns nothing.
	 */
	public void perform();
}
