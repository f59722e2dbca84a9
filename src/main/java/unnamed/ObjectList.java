package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The stage objects. A slot may be null.
 */
public class ObjectList {
    public static BaseSprite[] objects;
    /**
     * The water's bob, 0 to 3 px and back over 20 ticks.
     */
    public static int waveOffset;

    public static void update() {
        waveOffset = Math.abs(coreLG.instance.tick % 20 - 10) / 3;
        for (int index = 0; index < objects.length; index++) {
            if (objects[index] != null) {
                objects[index].update();
            }
        }
    }

    public static void paint(Graphics graphics) {
        for (int index = 0; index < objects.length; index++) {
            if (objects[index] != null) {
                objects[index].paint(graphics);
            }
        }
    }
}
