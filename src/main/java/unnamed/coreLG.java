/*
 * Runs one game thread. Each step advances the tick counters, updates the objects and then the
 * effects, counts the shake down and asks for a repaint, which serviceRepaints waits for before
 * the 66 ms sleep. paint fills the sky and shifts the drawing by the camera and a random shake of
 * up to 3 px. It then draws the ground band, the objects and the effects in that order and undoes
 * the shift.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game screen and its loop, about 15 ticks a second.
 */
public class coreLG extends Canvas implements Runnable {
    public static coreLG instance;
    public int width;
    public int tick;
    public int idleTicks;
    public boolean refreshPending;
    /**
     * Cleared by destroyApp, and read only between steps.
     */
    boolean running = true;

    public coreLG() {
        instance = this;
        this.width = getWidth();
    }

    public void run() {
        while (this.running) {
            step();
            serviceRepaints();
            try {
                Thread.sleep(66);
            } catch (InterruptedException e) {}
        }
    }

    void step() {
        this.tick++;
        this.idleTicks++;
        ObjectList.update();
        World.effects.update();
        if (GameState.shakeTicks > 0) {
            GameState.shakeTicks--;
        }
        repaint();
    }

    protected void paint(Graphics graphics) {
        graphics.setColor(8900331);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        int dx = -World.camera.offsetX;
        int dy = -World.camera.offsetY;
        if (GameState.shakeTicks > 0) {
            dx += MathUtil.randomSpread(3);
            dy += MathUtil.randomSpread(3);
        }
        graphics.translate(dx, dy);
        graphics.setColor(6044190);
        graphics.fillRect(0, Stage.groundY, Stage.width, Stage.height - Stage.groundY);
        ObjectList.paint(graphics);
        World.effects.paint(graphics);
        // Undone so that later drawing on the same Graphics is not offset.
        graphics.translate(-dx, -dy);
    }
}
