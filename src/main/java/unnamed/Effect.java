package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A short-lived expanding ring, or a particle that flies under gravity (see EffectList).
 */
public class Effect {
    private int x;
    private int y;
    private byte type;
    private int age;
    int vx;
    int vy;
    boolean particle;

    public Effect(int x, int y, byte type) {
        this.x = x;
        this.y = y;
        this.type = type;
        World.effects.list.addElement(this);
    }

    /**
     * Returns false once the effect is done: a ring after 8 ticks, a particle when it lands or
     * after 30.
     */
    boolean update() {
        this.age++;
        if (!this.particle) {
            return this.age < 8;
        }
        this.x += this.vx;
        this.y += this.vy;
        this.vy++;
        return this.age < 30 && !(this.vy > 0 && Stage.isSolid(this.x, this.y));
    }

    void paint(Graphics graphics) {
        // Type 0 is an explosion.
        graphics.setColor(this.type == 0 ? 16744448 : 16777215);
        if (this.particle) {
            graphics.fillRect(this.x - 1, this.y - 1, 3, 3);
        } else {
            graphics.drawArc(this.x - this.age * 3, this.y - this.age * 3, this.age * 6, this.age * 6, 0, 360);
        }
    }
}
