/*
 * Holds the state shared by every stage object and loads, once per class, the images and part
 * sheets they draw from. The constructor picks a part sheet for types 11 to 21. Each tick, update
 * recomputes the hp bar and drops a falling object 4 px until Stage.isSolid reports ground, where
 * it snaps to Stage.groundY. playHit, driven once a tick while damaged, ends the hit after a set
 * count and marks an object with no hp as destroyed.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Common state of every stage object. StageObject chooses the drawing and behaviour by type; the
 * rest of the game sets most of these fields.
 */
public class BaseSprite {
    /**
     * Frames in the part sheet of types 11 to 21, 0 where a type has none.
     */
    private static final int[] PART_FRAMES = {5, 5, 4, 1, 4, 0, 0, 2, 0, 0, 3};
    /**
     * Indexed by type minus 11, a slot stays null where PART_FRAMES holds 0, so types 16, 17, 19
     * and 20 get no sheet.
     */
    private static SpriteSheet[] partSheets = new SpriteSheet[PART_FRAMES.length];
    public int type;
    public byte facing;
    public int x;
    public int y;
    /**
     * 5 is destroyed.
     */
    public int state;
    public int hp;
    public int maxHp;
    public int hpBarWidth;
    public boolean visible;
    public boolean immobile;
    public boolean isStructure;
    public int frame;
    public int subFrame;
    public int upperFrame;
    public int lowerFrame;
    public int recoilX;
    public int recoilY;
    public boolean flying;
    public boolean boosting;
    public boolean falling;
    public boolean landed;
    public int power;
    public boolean damaged;
    public int hitSource;
    public int defense;
    public boolean lineVisible;
    public int lineX;
    public int lineY;
    public int orientation;
    public boolean beamActive;
    public int beamEndY;
    public boolean hasTarget;
    public int targetX;
    public int targetY;
    public boolean alerted;
    public int aimX;
    public boolean attacking;
    public int targetIndex;
    public SpriteSheet partSprite;
    /**
     * Counts playHit calls since the last hit ended, and returns to 0 when one does.
     */
    private int hitTimer;
    public static Image sentryImage;
    public static Image sentry2Image;
    public static Image cannonTopImage;
    public static Image cannonBaseImage;
    public static Image rocketWreckImage;
    public static Image rocketImage;
    public static Image rocketTopImage;
    public static Image flameImage;
    public static Image droneImage;
    public static Image propellerImage;
    public static Image shipImage;
    public static Image flagImage;
    public static Image lampImage;
    public static Image mastImage;
    public static Image smokeImage;
    public static Image gunnerImage;
    public static Image hullImage;
    public static Image sternImage;
    public static Image debrisImage;
    public static Image wallImage;

    static {
        try {
            sentryImage = Image.createImage("/sprite/sentry.png");
            sentry2Image = Image.createImage("/sprite/sentry2.png");
            cannonTopImage = Image.createImage("/sprite/cannontop.png");
            cannonBaseImage = Image.createImage("/sprite/cannonbase.png");
            rocketWreckImage = Image.createImage("/sprite/rocketwreck.png");
            rocketImage = Image.createImage("/sprite/rocket.png");
            rocketTopImage = Image.createImage("/sprite/rockettop.png");
            flameImage = Image.createImage("/sprite/flame.png");
            droneImage = Image.createImage("/sprite/drone.png");
            propellerImage = Image.createImage("/sprite/propeller.png");
            shipImage = Image.createImage("/sprite/ship.png");
            flagImage = Image.createImage("/sprite/flag.png");
            lampImage = Image.createImage("/sprite/lamp.png");
            mastImage = Image.createImage("/sprite/mast.png");
            smokeImage = Image.createImage("/sprite/smoke.png");
            gunnerImage = Image.createImage("/sprite/gunner.png");
            hullImage = Image.createImage("/sprite/hull.png");
            sternImage = Image.createImage("/sprite/stern.png");
            debrisImage = Image.createImage("/sprite/debris.png");
            wallImage = Image.createImage("/sprite/wall.png");
            // The part sheet of type n is /part/n.png, its frames stacked vertically.
            for (int index = 0; index < PART_FRAMES.length; index++) {
                if (PART_FRAMES[index] > 0) {
                    // The index is shifted back to the type, so index 0 loads /part/11.png with 5
                    // frames and index 10 loads /part/21.png with 3.
                    partSheets[index] = new SpriteSheet(Image.createImage("/part/" + (index + 11) + ".png"), PART_FRAMES[index]);
                }
            }
        } catch (IOException e) {}
    }

    /**
     * hp and maxHp both start at count, and the object starts visible unless hidden is true.
     */
    public BaseSprite(int type, byte facing, int x, int y, boolean hidden, int count, byte mode, Object owner, int extra) {
        this.type = type;
        this.facing = facing;
        this.x = x;
        this.y = y;
        this.visible = !hidden;
        this.hp = count;
        this.maxHp = count;
        // The type is shifted by 11 to index partSheets, so type 14 reads index 3, a sheet of 1
        // frame; other types leave partSprite null.
        if (type >= 11 && type <= 21) {
            this.partSprite = partSheets[type - 11];
        }
    }

    public void update() {
        // Multiplying before dividing keeps the integer result usable, so hp 3 of 10 gives 75 / 10
        // = 7 px of a 25 px bar.
        this.hpBarWidth = 25 * this.hp / this.maxHp;
        if (this.falling) {
            // The ground test runs before the move, so a step can overshoot; with groundY 100, y
            // goes 98 to 102 and is snapped back to 100 on the next tick.
            if (Stage.isSolid(this.x, this.y)) {
                this.y = Stage.groundY;
                this.falling = false;
            } else {
                this.y += 4;
            }
        }
    }

    public void paint(Graphics graphics) {
        if (this.visible) {
            // The bottom centre anchor makes x, y the point where the object stands, matching the
            // ground snap in update.
            this.partSprite.draw(this.frame, this.x, this.y, this.facing, Graphics.BOTTOM | Graphics.HCENTER, graphics);
        }
    }

    /**
     * One px to the right (facing 2) or left (facing 0).
     */
    public void walk(boolean right) {
        this.x += right ? 1 : -1;
        this.facing = (byte)(right ? 2 : 0);
    }

    /**
     * Turns to face side and is shoved 10 px the other way, kept inside the stage.
     */
    public void knockBack(int side) {
        this.facing = (byte)side;
        // Clamped to 0 and Stage.width, so with side 2 an object at x 5 would go to -5 and stops
        // at 0.
        this.x = Math.max(0, Math.min(Stage.width, this.x + (side == 0 ? 10 : -10)));
    }

    /**
     * Called each tick while damaged. After the given number of calls the hit ends, and an object
     * with no hp left is destroyed.
     */
    public void playHit(int ticks) {
        this.hitTimer++;
        // With ticks 3, the first two calls keep damaged set and the third clears it; destruction
        // waits for the hit to end, not for hp to reach 0.
        if (this.hitTimer >= ticks) {
            this.hitTimer = 0;
            this.damaged = false;
            if (this.hp <= 0) {
                this.state = 5;
            }
        }
    }

    /**
     * Moves lineY 1 px toward y, and hides the line once there.
     */
    public void updateLine() {
        if (this.lineY < this.y) {
            this.lineY++;
        } else if (this.lineY > this.y) {
            this.lineY--;
        }
        // Tested after the step, so the line hides on the tick lineY arrives, or at once if it
        // already equals y.
        if (this.lineY == this.y) {
            this.lineVisible = false;
        }
    }

    public void drawStatus(Graphics graphics) {
        if (this.defense > 0) {
            graphics.setColor(255);
            // Anchor 2 centres the label on x with its top 80 px above y.
            UiPainter.font.drawString(graphics, "DEF " + this.defense, this.x, this.y - 80, 2);
        }
    }
}
