/**
 * Runnable that runs the owner's initGame and, once it returns, marks that owner ready.
 */
public class DelayedStart
	implements Runnable
{

	public DelayedStart(BilliardsInit init)
	{
		this.init = init;
	}

	public void run()
	{
		BilliardsInit.getOwner(init).initGame();
		Billiards.setReady(BilliardsInit.getOwner(init), true);
	}

	private final BilliardsInit init;
}
