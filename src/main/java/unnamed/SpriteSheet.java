/*
 * Treats one image as equal horizontal bands and draws a chosen band at any transform and anchor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image of equal frames stacked vertically.
 */
public class SpriteSheet {
    private Image image;
    private int frameHeight;

    public SpriteSheet(Image image, int frames) {
        this.image = image;
        // Integer division, so a 50 px image of 4 frames gives 12 px frames and its last 2 rows
        // are never drawn.
        this.frameHeight = image.getHeight() / frames;
    }

    public void draw(int frame, int x, int y, int transform, int anchor, Graphics graphics) {
        graphics.drawRegion(this.image, 0, frame * this.frameHeight, this.image.getWidth(), this.frameHeight, transform, x, y, anchor);
    }
}
