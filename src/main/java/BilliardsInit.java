/**
 * Handle on the Billiards MIDlet that an init task was made for.
 */
public class BilliardsInit
{

	public BilliardsInit(Billiards billiards)
	{
		owner = billiards;
	}

	/**
	 * Returns the MIDlet that this init handle was built with.
	 */
	public static Billiards getOwner(BilliardsInit init)
	{
		return init.owner;
	}

	private final Billiards owner;
}
