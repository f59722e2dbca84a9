package unnamed;

/**
 * The top left corner of the view on the stage.
 */
public class Camera {
    public int offsetX;
    public int offsetY;

    /**
     * Centres the view on the point, kept inside the stage.
     */
    public void follow(int x, int y) {
        this.offsetX = Math.max(0, Math.min(x - coreLG.instance.width / 2, Stage.width - coreLG.instance.width));
        this.offsetY = Math.max(0, Math.min(y - coreLG.instance.getHeight() / 2, Stage.height - coreLG.instance.getHeight()));
    }
}
