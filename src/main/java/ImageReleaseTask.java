/**
 * Runnable that clears the LocaleStrings image references, then calls Billiards.setReady with true
 * for the owner.
 */
public class ImageReleaseTask implements Runnable {

  private final BilliardsInit owner;
  
  public ImageReleaseTask(final BilliardsInit owner) {
    super();
    this.owner = owner;
  }
  
  public void run() {
    LocaleStrings.releaseImages();
    Billiards.setReady(BilliardsInit.getOwner(this.owner), true);
  }

}
