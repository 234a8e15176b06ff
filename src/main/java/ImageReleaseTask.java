/**
 * Runnable that releases images, then marks the owner's Billiards as ready.
 */
public class ImageReleaseTask implements Runnable {

  private final Billiards$2 owner;
  
  public ImageReleaseTask(final Billiards$2 owner) {
    super();
    this.owner = owner;
  }
  
  public void run() {
    // Images are dropped before readiness is signalled, so nothing treats the game as ready while
    // they are still held.
    Billiards$2.getBilliards(this.owner).releaseImages();
    Billiards.setReady(Billiards$2.getBilliards(this.owner), true);
  }

}
