/*
 * Keeps the live effects in one Vector, which Effect's constructor appends to, so spawning only
 * has to construct one. update asks each effect whether it is still alive and drops the finished
 * ones, while paint draws them in the order they were added.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EffectList {
    Vector list = new Vector();

    public void spawnEffect(int x, int y, byte type) {
        new Effect(x, y, type);
    }

    public void spawnParticle(int x, int y, int vx, int vy, byte type) {
        // The constructor has already put the effect in the list, so these fields are set after
        // that but still before the next update moves it.
        Effect effect = new Effect(x, y, type);
        effect.vx = vx;
        effect.vy = vy;
        effect.particle = true;
    }

    public void update() {
        // Walking from the end means that removing an effect does not skip the one after it.
        for (int index = this.list.size() - 1; index >= 0; index--) {
            if (!((Effect)this.list.elementAt(index)).update()) {
                this.list.removeElementAt(index);
            }
        }
    }

    public void paint(Graphics graphics) {
        for (int index = 0; index < this.list.size(); index++) {
            ((Effect)this.list.elementAt(index)).paint(graphics);
        }
    }
}
