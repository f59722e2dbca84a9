/*
 * Draws and animates many kinds of stage objects, choosing the behaviour of each instance by the
 * integer type it keeps in BaseSprite. The constructor sets per-type flags, seeds the type 22
 * debris positions and spawns start-up effects. update() runs once per tick after BaseSprite's
 * update and advances per-type timers, offsets and positions, while paint() reads those fields to
 * draw; some paint branches also advance their own counters (barWidth, flapFrame, blinkTimer,
 * riseTimer), so animation speed there depends on how often paint is called. Types 17 to 21 share
 * the static bobOffset, and type 17 also moves objects of types 18 to 21 in ObjectList.objects.
 * Types 23, 24, 25 and 26 call notify on SyncLock.lock.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class StageObject extends BaseSprite {
    /**
     * Six debris positions for type 22, filled once in the constructor; paint draws only the first
     * three of them.
     */
    private int[] rowX = new int[6];
    private int[] rowY = new int[6];
    /**
     * Set only for type 12 while alerted; while it is true, update holds frame 4 instead of the
     * idle cycle.
     */
    private boolean chasing = false;
    /**
     * Becomes true when the type 23 drop ends, either by landing or by the mode 7 snap; after
     * that, dropY stays at y and the camera stops following it.
     */
    private boolean dropDone = false;
    private boolean riseDone = false;
    /**
     * Direction flags for the type 24 bob after its rise: bobDown decreases riseY and bobUp
     * increases it, and only one of them is true at a time.
     */
    private boolean bobDown = true;
    private boolean bobUp = false;
    /**
     * Drawn y of the type 23 box. It starts at 0 and is pulled down toward super.y.
     */
    private int dropY = 0;
    /**
     * Starting y of the type 24 rise, 30 px past Stage.height as read when the instance is built,
     * so the rise begins off the bottom edge.
     */
    private int riseY = Stage.height + 30;
    /**
     * Grows by 1 each tick, so after n ticks dropY is n(n+1)/2; for example, 55 px after 10 ticks.
     */
    private int dropVelocity;
    private int riseFrame;
    private int riseTimer;
    public static Image boxImage;
    private static Image box2Image;
    private static Image bongImage;
    /**
     * Row of the flag strip for type 17. Each paint call flips it between 0 and 1.
     */
    private int flapFrame;
    /**
     * Written only by type 17's update, from ObjectList.waveOffset or 0 while damaged, and read by
     * the paint of types 17 to 21, so all of them move by the same vertical offset.
     */
    private static int bobOffset;
    /**
     * Read by type 18's paint to choose its frame and facing; nothing in this class writes it.
     */
    public static int playerX;
    /**
     * Offsets of the type 16 sway, added to both the body and the propeller. They are cleared in
     * states 4 and 5.
     */
    private int shakeX;
    private int shakeY;
    private int shakeTimer;
    private int shakePhase;
    /**
     * Width of the type 16 beam in lines. paint moves it between 8 and 0, one step every two
     * ticks.
     */
    private int barWidth = 8;
    private boolean barGrowing;
    /**
     * Set by the 10-tick sway cycle of types 13 and 15: 1 for ticks 5 to 9, otherwise 0.
     */
    private int swayOffset;
    private int swayTimer;
    /**
     * Hand offsets for type 13, chosen in paint from frame and facing. They keep their last values
     * for frames outside 1 to 3.
     */
    private int armX = 0;
    private int armY = 0;
    private int armShift = 0;
    /**
     * Sheet row for types 25 and 26, where 0 and 1 are the idle frames and 2 and 3 the attack
     * frames; drawFrame multiplies it by 32.
     */
    private int frameIndex;
    private int animTimer;
    /**
     * Counts ticks of the current attack for types 25 and 26. It is reset to 0 on every
     * non-attacking tick, so each attack starts its schedule at 0.
     */
    private int hitTimer;
    private int blinkFrame;
    private int blinkTimer;
    /**
     * Shared by toggleFrame, the type 11/12 idle cycle and the 4-tick flicker of type 22. These
     * all use one counter, so a change in the cycle length of one path moves the phase of the
     * others.
     */
    private int walkTimer;
    /**
     * Upward step of the type 14/15 flight, taken from y and then decremented. A full climb from
     * 18 down to 0 lifts the object 18+17+...+1 = 171 px.
     */
    private int jumpStep = 18;
    /**
     * Grows by 2 each tick that type 17 is damaged by hitSource 43, and is reset to 0 when it is
     * not damaged; the camera follows y plus this value.
     */
    public static int fallOffset;
    /**
     * Makes sure that types 23 and 24 spawn only one Effect when they reach state 5.
     */
    private boolean effectSpawned;

    static {
        // Runs once when the class loads. If createImage throws IOException, the remaining images
        // are not loaded and stay null.
        try {
            boxImage = Image.createImage("/item/box.png");
            bongImage = Image.createImage("/item/bongbong.png");
            box2Image = Image.createImage("/item/box2.png");
        } catch (IOException e) {}
    }

    /**
     * Passes every argument on to BaseSprite, with null in the eighth slot, then applies
     * type-specific setup based on super.type.
     */
    public StageObject(int type, byte facing, int x, int y, boolean hidden, int count, byte mode, int extra) {
        super(type, facing, x, y, hidden, count, mode, null, extra);
        // Types 11, 23, 25 and 26 spawn an Effect of kind 1 when they are created.
        if (super.type == 11) {
            new Effect(super.x, super.y, (byte)1);
        }
        if (super.type == 13 || super.type == 14) {
            super.immobile = true;
        }
        // Marks these ten types with isStructure.
        if (super.type == 16 || super.type == 17 || super.type == 19 || super.type == 18 || super.type == 21 || super.type == 20 || super.type == 22 || super.type == 24 || super.type == 25 || super.type == 26) {
            super.isStructure = true;
        }
        // For type 22, rowX[0] falls between 20 and a third of the screen width, and each later x
        // is at least 25 px right of the previous one plus up to Stage.width/3 - 20 more. For
        // example, rowX[0] = 30 gives rowX[1] of 55 or more. Each y falls within 44 px above
        // super.y.
        if (super.type == 22) {
            for (int index = 0; index < 6; index++) {
                if (index == 0) {
                    this.rowX[index] = MathUtil.randomRange(20, coreLG.instance.width / 3);
                    this.rowY[index] = MathUtil.randomRange(super.y - 44, super.y);
                } else {
                    this.rowX[index] = this.rowX[index - 1] + 25 + MathUtil.randomRange(0, Stage.width / 3 - 20);
                    this.rowY[index] = MathUtil.randomRange(super.y - 44, super.y);
                }
            }
        }
        if (super.type == 23) {
            // dropY is still 0 here, so the effect appears at the top at y 0, where the drop
            // begins.
            new Effect(super.x, this.dropY, (byte)1);
        }
        if (super.type == 25 || super.type == 26) {
            new Effect(super.x, super.y, (byte)1);
        }
    }

    /**
     * Draws a 25x4 bar whose left edge is 15 px left of x, lifted by lift px and moved with the
     * type 16 shake, plus an "HP: hp/maxHp" label 23 px above the bar. For example, with y 200 and
     * lift 50, the bar top is 155 and the text is at 132. A negative lift, as used by types 18 and
     * 19, moves the bar below y. Nothing is drawn in state 5 or at hp 0 or below.
     */
    private void drawHealthBar(Graphics graphics, int lift) {
        if (super.state != 5 && super.hp > 0) {
            graphics.setColor(16777215);
            graphics.fillRect(super.x - 15 + this.shakeX, super.y + 5 - lift + this.shakeY, 25, 4);
            // Fill colour by width: green above 16, orange from 9 to 16, red at 8 or below.
            if (super.hpBarWidth > 16) {
                graphics.setColor(65280);
            } else if (super.hpBarWidth > 8) {
                graphics.setColor(16744512);
            } else {
                graphics.setColor(16711680);
            }
            // Clamps hpBarWidth to 25 before the fill so the coloured part never passes the white
            // background. The clamp is written back to the field.
            if (super.hpBarWidth > 25) {
                super.hpBarWidth = 25;
            }
            graphics.fillRect(super.x - 15 + this.shakeX, super.y + 5 - lift + this.shakeY, super.hpBarWidth, 4);
            graphics.setColor(0);
            graphics.drawRect(super.x - 15 + this.shakeX, super.y + 5 - lift + this.shakeY, 25, 4);
            // The label is placed at the unshaken x and y, so it stays still while the bar shakes.
            UiPainter.font.drawString(graphics, new StringBuffer("HP: ").append(hp).append("/").append(maxHp).toString(), x, y + 5 - lift - 23, 2);
        }
    }

    /**
     * Used by type 25 with sheet 0 and type 26 with sheet 1. update picks frameIndex 0 to 3.
     */
    private void drawFrame(Graphics graphics, int sheet) {
        // Frames are stacked vertically, 35x32 each. frameIndex << 5 is the row offset, e.g. frame
        // 2 starts at y 64. A nonzero sheet selects the second one.
        graphics.drawRegion(sheet != 0 ? BaseSprite.sentry2Image : BaseSprite.sentryImage, 0, this.frameIndex << 5, 35, 32, super.facing, super.x, super.y, Graphics.BOTTOM | Graphics.HCENTER);
    }

    /**
     * Chooses one drawing branch by type. Most branches return after drawing the health bar and
     * status; type 14 draws its flames and then falls through to BaseSprite.paint, and types with
     * no branch of their own go directly to BaseSprite.paint.
     */
    public final void paint(Graphics graphics) {
        if (!super.visible) {
            return;
        }
        // Facing 2 draws unmirrored with positive hand offsets; any other facing mirrors the
        // images and negates the offsets.
        if (this.type == 13) {
            int transform;
            if (this.facing == 2) {
                transform = Sprite.TRANS_NONE;
                if (this.frame == 1) {
                    this.armX = 15;
                    this.armY = 0;
                }
                if (this.frame == 2) {
                    this.armX = 15;
                    this.armY = -5;
                }
                if (this.frame == 3) {
                    this.armX = 7;
                    this.armY = -12;
                }
                this.armShift = 4;
            } else {
                transform = Sprite.TRANS_MIRROR;
                if (this.frame == 1) {
                    this.armX = -15;
                    this.armY = 0;
                }
                if (this.frame == 2) {
                    this.armX = -15;
                    this.armY = -5;
                }
                if (this.frame == 3) {
                    this.armX = -7;
                    this.armY = -12;
                }
                this.armShift = -4;
            }
            // The horizontal recoil is negated when facing 0, so it pushes against the mirrored
            // direction.
            int shiftX = recoilX;
            if (this.facing == 0) {
                shiftX = -recoilX;
            }
            // Recoil moves x only in frames 1 and 2 and y only in frames 2 and 3. For example,
            // with facing 2, frame 2, recoilX -4, recoilY 2 and sway 1: bodyX = x-8, bodyY = y-7,
            // handX = x+11, handY = y-17.
            int bodyX = x - this.armShift + (this.frame != 1 && this.frame != 2 ? 0 : shiftX);
            int bodyY = y - 10 + this.swayOffset + (this.frame != 2 && this.frame != 3 ? 0 : recoilY);
            int handX = x + this.armX + (this.frame != 1 && this.frame != 2 ? 0 : shiftX);
            int handY = y - 15 + this.swayOffset + this.armY + (this.frame != 2 && this.frame != 3 ? 0 : recoilY);
            // upperFrame picks a 30 px row of the top sheet and lowerFrame a 25 px row of the base
            // sheet.
            graphics.drawRegion(BaseSprite.cannonTopImage, 0, 30 * upperFrame, 42, 30, transform, bodyX, bodyY, Graphics.BOTTOM | Graphics.HCENTER);
            graphics.drawRegion(BaseSprite.cannonBaseImage, 0, 25 * lowerFrame, 44, 25, transform, x, y, Graphics.BOTTOM | Graphics.HCENTER);
            // Frames 0 and 6 are replaced by frame 1 before the hand is drawn, and the change is
            // stored in frame, so it also applies on the next update.
            if (this.frame == 0 || this.frame == 6) {
                this.frame = 1;
            }
            partSprite.draw(this.frame, handX, handY, this.facing, Graphics.BOTTOM | Graphics.HCENTER, graphics);
            this.drawHealthBar(graphics, 50);
            drawStatus(graphics);
            return;
        }
        // Type 15 draws the wreck image in state 5. Otherwise, frames above 3 are reset to 1.
        if (super.type == 15) {
            if (super.state == 5) {
                graphics.drawImage(BaseSprite.rocketWreckImage, x, y, Graphics.BOTTOM | Graphics.HCENTER);
            } else {
                if (this.frame > 3) {
                    this.frame = 1;
                }
                graphics.drawImage(BaseSprite.rocketImage, x, y, Graphics.BOTTOM | Graphics.HCENTER);
                // Frame 3 is bottom-anchored and moves 5 px closer; the other frames are centred
                // 20 px left of x.
                int anchor = this.frame == 3 ? Graphics.BOTTOM | Graphics.HCENTER : Graphics.HCENTER | Graphics.VCENTER;
                if (this.frame != 2 && this.frame != 3) {
                    this.armX = -20;
                } else {
                    this.armX = -15;
                }
                partSprite.draw(this.frame, x + this.armX, y - 22 + this.swayOffset, Sprite.TRANS_NONE, anchor, graphics);
                graphics.drawImage(BaseSprite.rocketTopImage, x - 1, y - 10 + this.swayOffset, Graphics.BOTTOM | Graphics.HCENTER);
                partSprite.draw(this.frame, x, y - 20 + this.swayOffset, Sprite.TRANS_NONE, anchor, graphics);
                // Four flames are drawn while flying. blinkTimer runs from 0 to 9 per paint call,
                // with flame row 0 for values 0 to 5 and row 1 for 6 to 9.
                if (flying) {
                    this.blinkTimer++;
                    if (this.blinkTimer == 10) {
                        this.blinkTimer = 0;
                    }
                    if (this.blinkTimer <= 5) {
                        this.blinkFrame = 0;
                    } else {
                        this.blinkFrame = 1;
                    }
                    graphics.drawRegion(BaseSprite.flameImage, 0, 10 * this.blinkFrame, 5, 10, Sprite.TRANS_NONE, x - 10, y, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawRegion(BaseSprite.flameImage, 0, 10 * this.blinkFrame, 5, 10, Sprite.TRANS_NONE, x + 10, y, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawRegion(BaseSprite.flameImage, 0, 10 * this.blinkFrame, 5, 10, Sprite.TRANS_NONE, x - 15, y, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawRegion(BaseSprite.flameImage, 0, 10 * this.blinkFrame, 5, 10, Sprite.TRANS_NONE, x + 15, y, Graphics.TOP | Graphics.HCENTER);
                }
            }
            this.drawHealthBar(graphics, 60);
            drawStatus(graphics);
            return;
        }
        // Picks a 46 px sheet row by state: row 1 for state 8, row 2 for state 5, otherwise row 0.
        if (super.type == 16) {
            if (super.state == 8) {
                graphics.drawRegion(BaseSprite.droneImage, 0, 46, 51, 46, Sprite.TRANS_NONE, x + this.shakeX, y + this.shakeY, Graphics.BOTTOM | Graphics.HCENTER);
            } else if (state == 5) {
                graphics.drawRegion(BaseSprite.droneImage, 0, 92, 51, 46, Sprite.TRANS_NONE, x + this.shakeX, y + this.shakeY, Graphics.BOTTOM | Graphics.HCENTER);
            } else {
                graphics.drawRegion(BaseSprite.droneImage, 0, 0, 51, 46, Sprite.TRANS_NONE, x + this.shakeX, y + this.shakeY, Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (state != 5) {
                // The propeller shows row 0 on one tick in three and row 1 on the other two.
                if (coreLG.instance.tick % 3 == 0) {
                    graphics.drawRegion(BaseSprite.propellerImage, 0, 0, 16, 11, Sprite.TRANS_NONE, x + this.shakeX, y + this.shakeY - 5, Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.drawRegion(BaseSprite.propellerImage, 0, 11, 16, 11, Sprite.TRANS_NONE, x + this.shakeX, y + this.shakeY - 5, Graphics.TOP | Graphics.HCENTER);
                }
                // The beam is drawn as barWidth one-pixel vertical lines from the object down to
                // beamEndY. Lines strictly between barWidth/2 - barWidth/3 and barWidth/2 +
                // barWidth/3 are white; for example, at width 8, indices 3 to 5 are white.
                if (beamActive) {
                    graphics.setColor(149905);
                    for (int index = 0; index < this.barWidth; index++) {
                        if (index < this.barWidth / 2 + this.barWidth / 3 && index > this.barWidth / 2 - this.barWidth / 3) {
                            graphics.setColor(16777215);
                        } else {
                            graphics.setColor(5880763);
                        }
                        graphics.drawLine(x - this.barWidth / 2 + index + this.shakeX, y + this.shakeY, x - this.barWidth / 2 + index + this.shakeX, beamEndY);
                    }
                    // Reverses direction at the ends, so the width goes from 8 down to 0 and back
                    // up, one step on each even tick.
                    if (this.barWidth == 0) {
                        this.barGrowing = true;
                    }
                    if (this.barWidth == 8) {
                        this.barGrowing = false;
                    }
                    if (coreLG.instance.tick % 2 == 0) {
                        if (!this.barGrowing) {
                            this.barWidth--;
                        } else {
                            this.barWidth++;
                        }
                    }
                }
            }
            this.drawHealthBar(graphics, 55);
            drawStatus(graphics);
            return;
        }
        // Type 17 draws no health bar or status. Every piece is moved by bobOffset so that it
        // moves with the parts that type 17 positions in update.
        if (super.type == 17) {
            graphics.drawImage(BaseSprite.shipImage, x, y + bobOffset, Graphics.BOTTOM | Graphics.HCENTER);
            graphics.drawRegion(BaseSprite.flagImage, 0, this.flapFrame * 23, 4, 23, Sprite.TRANS_NONE, x - 8, y - 18 + bobOffset, Graphics.BOTTOM | Graphics.HCENTER);
            // Flips the flag row on every paint call, so the flap speed follows the paint rate
            // rather than the tick count.
            if (this.flapFrame == 0) {
                this.flapFrame = 1;
            } else if (this.flapFrame == 1) {
                this.flapFrame = 0;
            }
            if (coreLG.instance.tick % 2 == 0) {
                graphics.drawImage(BaseSprite.lampImage, x + 10, y - 35 + bobOffset, Graphics.BOTTOM | Graphics.HCENTER);
                graphics.drawImage(BaseSprite.lampImage, x + 34, y - 35 + bobOffset, Graphics.BOTTOM | Graphics.HCENTER);
            }
            graphics.drawImage(BaseSprite.mastImage, x - 5, y - 43 + bobOffset, Graphics.BOTTOM | Graphics.HCENTER);
            graphics.drawRegion(BaseSprite.flagImage, 0, this.flapFrame * 23, 4, 23, Sprite.TRANS_NONE, x, y - 46 + bobOffset, Graphics.BOTTOM | Graphics.HCENTER);
            // Three fixed smoke positions, drawn only in state 5, each using its own 12 px row of
            // the smoke strip. Anchor 0 is treated as top-left.
            int[] xs = new int[]{x, x - 30, x + 20};
            int[] ys = new int[]{y - 20, y - 35, y - 25};
            if (state == 5) {
                for (int index = 0; index < 3; index++) {
                    graphics.drawRegion(BaseSprite.smokeImage, 0, index * 12, 14, 12, Sprite.TRANS_NONE, xs[index], ys[index] + bobOffset, 0);
                }
            }
            return;
        }
        // Type 18 turns toward playerX. Within 50 px on either side, it uses frame 1 and keeps its
        // facing; further right it uses facing 0, further left facing 2. For example, with x 100
        // and playerX 160, it takes frame 0 and facing 0.
        if (super.type == 18) {
            if (playerX <= x + 50 && playerX >= x - 50) {
                this.frame = 1;
            } else if (playerX > x + 50) {
                this.frame = 0;
                this.facing = 0;
            } else if (playerX < x - 50) {
                this.frame = 0;
                this.facing = 2;
            }
            if (this.frame > 1) {
                this.frame = 0;
            }
            // The shared bob offset is dropped in state 5, which fixes the object at its y.
            int offset = state != 5 ? bobOffset : 0;
            graphics.drawImage(BaseSprite.gunnerImage, x, y - 7 + offset, Graphics.BOTTOM | Graphics.HCENTER);
            partSprite.draw(this.frame, x + 2, y + offset - 7, this.facing, Graphics.HCENTER | Graphics.VCENTER, graphics);
            this.drawHealthBar(graphics, -7);
            drawStatus(graphics);
            return;
        }
        // Type 21 draws frame 2 in state 5; otherwise it switches between frames 0 and 1 on tick
        // parity.
        if (super.type == 21) {
            if (super.state == 5) {
                partSprite.draw(2, x + 2, y + bobOffset - 1, Sprite.TRANS_NONE, Graphics.BOTTOM | Graphics.HCENTER, graphics);
            } else if (coreLG.instance.tick % 2 == 0) {
                partSprite.draw(0, x + 2, y + bobOffset - 1, Sprite.TRANS_NONE, Graphics.BOTTOM | Graphics.HCENTER, graphics);
            } else {
                partSprite.draw(1, x + 2, y + bobOffset - 1, Sprite.TRANS_NONE, Graphics.BOTTOM | Graphics.HCENTER, graphics);
            }
            this.drawHealthBar(graphics, 15);
            drawStatus(graphics);
            return;
        }
        if (super.type == 19) {
            int offset = super.state != 5 ? bobOffset : 0;
            graphics.drawImage(BaseSprite.hullImage, x, y + offset, Graphics.BOTTOM | Graphics.HCENTER);
            this.drawHealthBar(graphics, -7);
            drawStatus(graphics);
            return;
        }
        if (super.type == 20) {
            int offset = super.state != 5 ? bobOffset : 0;
            graphics.drawImage(BaseSprite.sternImage, x, y + offset, Graphics.BOTTOM | Graphics.HCENTER);
            this.drawHealthBar(graphics, 30);
            drawStatus(graphics);
            return;
        }
        // Three horizontal lines, 22 px apart, span the full stage width, with the top one at
        // lineY-44.
        if (super.type == 22) {
            graphics.setColor(8026746);
            for (int index = 0; index < 3; index++) {
                graphics.drawLine(0, lineY + index * 22 - 44, Stage.width, lineY + index * 22 - 44);
            }
            for (int index = 0; index < 3; index++) {
                graphics.drawImage(BaseSprite.debrisImage, this.rowX[index], this.rowY[index], Graphics.HCENTER | Graphics.VCENTER);
            }
            // Each orientation draws the wall as two 41x22 tiles from row subFrame. Orientations 0
            // and 1 stack the second tile 22 px above the first; 2 and 3 place the tiles side by
            // side, 22 px apart, anchored on the right.
            if (orientation == 0) {
                graphics.drawRegion(BaseSprite.wallImage, 0, this.subFrame * 22, 41, 22, Sprite.TRANS_MIRROR_ROT180, x + 1, y, Graphics.BOTTOM | Graphics.HCENTER);
                graphics.drawRegion(BaseSprite.wallImage, 0, this.subFrame * 22, 41, 22, Sprite.TRANS_NONE, x, y - 22, Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (orientation == 1) {
                graphics.drawRegion(BaseSprite.wallImage, 0, this.subFrame * 22, 41, 22, Sprite.TRANS_ROT180, x, y, Graphics.BOTTOM | Graphics.HCENTER);
                graphics.drawRegion(BaseSprite.wallImage, 0, this.subFrame * 22, 41, 22, Sprite.TRANS_MIRROR, x, y - 22, Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (orientation == 2) {
                graphics.drawRegion(BaseSprite.wallImage, 0, this.subFrame * 22, 41, 22, Sprite.TRANS_MIRROR_ROT270, x, y, Graphics.BOTTOM | Graphics.RIGHT);
                graphics.drawRegion(BaseSprite.wallImage, 0, this.subFrame * 22, 41, 22, Sprite.TRANS_ROT90, x + 22, y, Graphics.BOTTOM | Graphics.RIGHT);
            }
            if (orientation == 3) {
                graphics.drawRegion(BaseSprite.wallImage, 0, this.subFrame * 22, 41, 22, Sprite.TRANS_ROT270, x, y, Graphics.BOTTOM | Graphics.RIGHT);
                graphics.drawRegion(BaseSprite.wallImage, 0, this.subFrame * 22, 41, 22, Sprite.TRANS_MIRROR_ROT90, x + 22, y, Graphics.BOTTOM | Graphics.RIGHT);
            }
            // The 1 px column starts at lineY-41 and is y-lineY px tall.
            if (lineVisible) {
                graphics.setColor(5395026);
                graphics.fillRect(lineX, lineY - 41, 1, y - lineY);
            }
            this.drawHealthBar(graphics, 48);
            drawStatus(graphics);
            return;
        }
        // Type 14 shows two flames while boosting or flying, then continues on to BaseSprite.paint
        // through the final else.
        if (super.type == 14 && (super.boosting || super.flying)) {
            this.blinkTimer++;
            if (this.blinkTimer == 10) {
                this.blinkTimer = 0;
            }
            if (this.blinkTimer <= 5) {
                this.blinkFrame = 0;
            } else {
                this.blinkFrame = 1;
            }
            graphics.drawRegion(BaseSprite.flameImage, 0, 10 * this.blinkFrame, 5, 10, Sprite.TRANS_NONE, super.x - 5, super.y + 2, Graphics.TOP | Graphics.HCENTER);
            graphics.drawRegion(BaseSprite.flameImage, 0, 10 * this.blinkFrame, 5, 10, Sprite.TRANS_NONE, super.x + 5, super.y + 2, Graphics.TOP | Graphics.HCENTER);
        }
        if (super.type == 25) {
            this.drawFrame(graphics, 0);
            this.drawHealthBar(graphics, 40);
            drawStatus(graphics);
            return;
        }
        if (super.type == 26) {
            this.drawFrame(graphics, 1);
            this.drawHealthBar(graphics, 40);
            drawStatus(graphics);
            return;
        }
        // The box is drawn at dropY rather than y, which shows the fall. Type 23 draws no health
        // bar.
        if (super.type == 23) {
            if (super.state != 5 && super.hp > 0) {
                graphics.drawImage(boxImage, super.x, this.dropY, Graphics.BOTTOM | Graphics.HCENTER);
            }
            return;
        }
        // Type 24 draws nothing in state 5. Any type not handled above reaches BaseSprite.paint
        // through the else.
        if (super.type == 24) {
            if (super.state != 5) {
                this.riseTimer++;
                if (this.riseTimer == 10) {
                    this.riseTimer = 0;
                }
                if (this.riseTimer < 5) {
                    this.riseFrame = 0;
                } else {
                    this.riseFrame = 1;
                }
                // box2 sits 8 px above riseY, and the 35x35 frame picked by riseFrame changes
                // every 5 paint calls.
                graphics.drawImage(box2Image, super.x, this.riseY - 8, Graphics.BOTTOM | Graphics.HCENTER);
                graphics.drawRegion(bongImage, 0, this.riseFrame * 35, 35, 35, Sprite.TRANS_NONE, super.x, this.riseY, Graphics.BOTTOM | Graphics.HCENTER);
                return;
            }
        } else {
            super.paint(graphics);
        }
    }

    /**
     * Cycles frame through 1 and 2 on a 10-call period: walkTimer values 0 to 4 give 1 and 5 to 9
     * give 2.
     */
    private void toggleFrame() {
        this.walkTimer++;
        if (this.walkTimer == 10) {
            this.walkTimer = 0;
        }
        if (this.walkTimer < 5) {
            super.frame = 1;
            return;
        }
        super.frame = 2;
    }

    /**
     * Runs BaseSprite's update first, so the per-type logic below sees the fields as that call
     * left them.
     */
    public final void update() {
        super.update();
        switch (super.type) {
            // In state 5, types 11 and 12 use frame 3. Otherwise, a step toward targetX returns at
            // once with walk frames, which skips the alert and idle logic for that tick.
            case 11: 
            case 12: {
                if (super.state == 5) {
                    super.frame = 3;
                    return;
                }
                if (super.hasTarget && !super.immobile) {
                    if (super.targetX < super.x && !super.falling) {
                        this.walk(false);
                        this.toggleFrame();
                        return;
                    }
                    if (super.targetX > super.x && !super.falling) {
                        this.walk(true);
                        this.toggleFrame();
                        return;
                    }
                    // When x already matches the target, y snaps to targetY, but only in state 0
                    // and when not falling.
                    if (super.targetX == super.x && super.targetY != super.y && super.state == 0 && !super.falling) {
                        super.y = super.targetY;
                    }
                }
                // Only type 12 ever sets chasing; type 11 stays on the idle cycle of frames 0 and
                // 1.
                if (super.alerted) {
                    if (super.type == 12) {
                        this.chasing = true;
                    }
                } else {
                    this.chasing = false;
                }
                if (this.chasing) {
                    this.frame = 4;
                    return;
                }
                this.walkTimer++;
                if (this.walkTimer == 10) {
                    this.walkTimer = 0;
                }
                if (this.walkTimer < 5) {
                    this.frame = 0;
                    return;
                }
                this.frame = 1;
                return;
            }
            case 13: {
                if (super.state == 5) {
                    super.lowerFrame = 2;
                    super.upperFrame = 1;
                    super.frame = 0;
                    return;
                }
                // Negative recoilX recovers 2 px per tick and is clamped at 0; for example, -5
                // goes to -3, then -1, then 0. recoilY drops by 1 per tick down to 0.
                if (super.recoilX < 0) {
                    super.recoilX += 2;
                }
                if (super.recoilX > 0) {
                    super.recoilX = 0;
                }
                if (super.recoilY > 0) {
                    super.recoilY--;
                }
                if (super.recoilY < 0) {
                    super.recoilY = 0;
                }
                if (super.state != 4) {
                    this.swayTimer++;
                    if (this.swayTimer == 10) {
                        this.swayTimer = 0;
                    }
                    if (this.swayTimer == 5) {
                        this.swayOffset = 1;
                    }
                    if (this.swayTimer == 0) {
                        this.swayOffset = 0;
                    }
                }
                // State 4 freezes the sway at offset 0 and restarts its timer.
                if (super.state == 4) {
                    this.swayTimer = 0;
                    this.swayOffset = 0;
                }
                // Facing follows aimX only when lowerFrame is nonzero: facing 2 when x is left of
                // aimX, facing 0 otherwise.
                if (super.lowerFrame != 0) {
                    if (super.x < super.aimX) {
                        super.facing = 2;
                        return;
                    }
                    super.facing = 0;
                    return;
                }
                break;
            }
            // While flying, type 14 rises by jumpStep and slows by 1 each tick. After 18 ticks and
            // 171 px, it stops flying, restores jumpStep to 18 and starts falling.
            case 14: {
                if (super.flying) {
                    super.y -= this.jumpStep;
                    --this.jumpStep;
                    if (this.jumpStep == 0) {
                        super.flying = false;
                        this.jumpStep = 18;
                        super.falling = true;
                        return;
                    }
                    break;
                }
                return;
            }
            case 15: {
                if (super.state != 4) {
                    this.swayTimer++;
                    if (this.swayTimer == 10) {
                        this.swayTimer = 0;
                    }
                    if (this.swayTimer == 5) {
                        this.swayOffset = 1;
                    }
                    if (this.swayTimer == 0) {
                        this.swayOffset = 0;
                    }
                }
                // Unlike type 14, type 15 keeps flying after jumpStep reaches 0. The step turns
                // negative, so y grows and the object comes back down until Stage.isSolid reports
                // ground.
                if (super.flying) {
                    super.y -= this.jumpStep;
                    --this.jumpStep;
                    if (this.jumpStep == 0) {
                        super.falling = true;
                    }
                }
                if (super.flying) {
                    if (Stage.isSolid(super.x, super.y)) {
                        super.landed = true;
                        this.jumpStep = 18;
                        super.flying = false;
                    }
                }
                // On landing, eight particles spawn, two at each of x, x±20, x±40 and x±60. Their
                // horizontal spread is 4+power/3 and their vertical velocity lies between
                // -8-power/3 and -5-power/3; for example, power 9 gives a spread of 7 and vertical
                // values from -11 to -8. A 3-tick shake follows.
                if (super.landed) {
                    super.landed = false;
                    int index = 0;
                    while (index < 4) {
                        World.effects.spawnParticle(super.x - index * 20, super.y, MathUtil.randomSpread(4 + super.power / 3), MathUtil.randomRange(-8 - super.power / 3, -5 - super.power / 3), (byte)3);
                        World.effects.spawnParticle(super.x + index * 20, super.y, MathUtil.randomSpread(4 + super.power / 3), MathUtil.randomRange(-8 - super.power / 3, -5 - super.power / 3), (byte)3);
                        ++index;
                    }
                    GameState.shakeTicks = 3;
                    break;
                }
                return;
            }
            case 16: {
                // While damaged, type 16 plays the hit and the sway is skipped.
                if (super.damaged) {
                    this.playHit(10);
                    return;
                }
                if (super.state == 4 || super.state == 5) {
                    this.shakeX = 0;
                    this.shakeY = 0;
                    return;
                }
                // On even ticks, shakeX rises for 10 steps and falls for 10, and shakeY falls for
                // 5 steps and rises for 5, which gives a 40-tick horizontal cycle and a 20-tick
                // vertical one.
                if (coreLG.instance.tick % 2 == 0) {
                    ++this.shakeTimer;
                    if (this.shakeTimer == 20) {
                        this.shakeTimer = 0;
                    }
                    if (this.shakeTimer < 10) {
                        ++this.shakeX;
                    } else {
                        --this.shakeX;
                    }
                    ++this.shakePhase;
                    if (this.shakePhase == 10) {
                        this.shakePhase = 0;
                    }
                    if (this.shakePhase < 5) {
                        --this.shakeY;
                        break;
                    }
                    ++this.shakeY;
                    break;
                }
                return;
            }
            case 17: {
                // In state 5, the object sinks 1 px per tick and spawns an Effect of kind 0 every
                // fifth tick, within 50 px on either side and 40 px above.
                if (super.state == 5) {
                    super.y++;
                    super.falling = false;
                    if (coreLG.instance.tick % 5 == 0) {
                        new Effect(MathUtil.randomRange(super.x - 50, super.x + 50), MathUtil.randomRange(super.y - 40, super.y), (byte)0);
                    }
                }
                // While damaged, the shared bob is held at 0. Only hits from hitSource 43 push
                // fallOffset and move the camera.
                if (super.damaged) {
                    this.playHit(10);
                    bobOffset = 0;
                    if (super.hitSource == 43) {
                        fallOffset += 2;
                        World.camera.follow(super.x, super.y + fallOffset);
                    }
                } else {
                    fallOffset = 0;
                    bobOffset = ObjectList.waveOffset;
                }
                // keep the attached parts in place on the ship
                for (int index = 0; index < ObjectList.objects.length; index++) {
                    if (ObjectList.objects[index] == null)
                        continue;
                    if (ObjectList.objects[index].state != 5) {
                        if (ObjectList.objects[index].type == 18) {
                            ObjectList.objects[index].x = super.x + 51;
                            ObjectList.objects[index].y = super.y + 10;
                        }
                        if (ObjectList.objects[index].type == 19) {
                            ObjectList.objects[index].x = super.x - 10;
                            ObjectList.objects[index].y = super.y + 30;
                        }
                        if (ObjectList.objects[index].type == 20) {
                            ObjectList.objects[index].x = super.x - 60;
                            ObjectList.objects[index].y = super.y - 13;
                        }
                    }
                    if (ObjectList.objects[index].type != 21) continue;
                    ObjectList.objects[index].x = super.x + 53;
                    ObjectList.objects[index].y = super.y - 24;
                }
                return;
            }
            case 22: {
                // Type 22 sets defense to 5 on every tick.
                super.defense = 5;
                // While damaged, subFrame flickers on a 4-tick cycle: walkTimer values 2 and 3
                // give 1, and 0 and 1 give 0. Otherwise, state 5 gives 3, state 8 gives 2 and any
                // other state gives 0.
                if (super.damaged) {
                    this.walkTimer++;
                    if (this.walkTimer == 4) {
                        this.walkTimer = 0;
                    }
                    if (this.walkTimer >= 2) {
                        super.subFrame = 1;
                    } else {
                        super.subFrame = 0;
                    }
                } else if (super.state == 5) {
                    super.subFrame = 3;
                } else if (super.state == 8) {
                    super.subFrame = 2;
                } else {
                    super.subFrame = 0;
                }
                if (super.damaged) {
                    this.playHit(8);
                }
                if (super.lineVisible) {
                    this.updateLine();
                    break;
                }
                return;
            }
            case 23: {
                // In mode 7, when SyncLock.waiting is set, the drop jumps straight to its end and
                // wakes a thread waiting on SyncLock.lock. notify must run while holding that
                // monitor, or Object.notify throws IllegalMonitorStateException. This path skips
                // the delay and refresh updates below.
                if (InputState.mode == 7 && SyncLock.waiting) {
                    this.dropY = super.y;
                    this.dropDone = true;
                    synchronized (SyncLock.lock) {
                        SyncLock.lock.notify();
                    }
                }
                if (!this.dropDone) {
                    this.dropVelocity++;
                    this.dropY += this.dropVelocity;
                    World.camera.follow(super.x, this.dropY);
                    // The box lands on the first tick dropY passes y; it is clamped to y,
                    // turnManager.delay grows by 2 and a refresh is requested.
                    if (this.dropY > super.y) {
                        this.dropDone = true;
                        this.dropY = super.y;
                        World.turnManager.delay += 2;
                        coreLG.instance.idleTicks = 0;
                        coreLG.instance.refreshPending = true;
                    }
                }
                if (super.state != 5) return;
                if (this.effectSpawned) return;
                this.effectSpawned = true;
                new Effect(super.x, super.y, (byte)1);
                return;
            }
            case 24: {
                // Same mode 7 shortcut as type 23. It sets riseY and riseDone and notifies
                // SyncLock.lock.
                if (InputState.mode == 7 && SyncLock.waiting) {
                    this.riseY = super.y;
                    this.riseDone = true;
                    synchronized (SyncLock.lock) {
                        SyncLock.lock.notify();
                    }
                }
                // The rise moves up 9 px per tick and ends on the first tick riseY is less than y,
                // clamping it to y.
                if (!this.riseDone) {
                    this.riseY -= 9;
                    World.camera.follow(super.x, this.riseY);
                    if (this.riseY < super.y) {
                        this.riseDone = true;
                        this.riseY = super.y;
                        World.turnManager.delay += 2;
                        coreLG.instance.idleTicks = 0;
                        coreLG.instance.refreshPending = true;
                    }
                } else {
                    // After the rise, riseY swings between y-4 and y+4. Starting at y with bobDown
                    // set, it goes to y-1, y-2, y-3 and y-4, and passing y-3 flips it toward y+4.
                    if (this.bobDown) {
                        this.riseY--;
                    }
                    if (this.bobUp) {
                        this.riseY++;
                    }
                    if (this.riseY < super.y - 3) {
                        this.bobUp = true;
                        this.bobDown = false;
                    }
                    if (this.riseY > super.y + 3) {
                        this.bobUp = false;
                        this.bobDown = true;
                    }
                }
                if (super.state != 5) return;
                if (this.effectSpawned) return;
                this.effectSpawned = true;
                new Effect(super.x, super.y, (byte)1);
                return;
            }
            case 25: 
            case 26: {
                // When idle, frameIndex switches between 0 and 1 every 5 ticks.
                if (!super.attacking) {
                    this.animTimer++;
                    if (this.animTimer == 10) {
                        this.animTimer = 0;
                    }
                    if (this.animTimer < 5) {
                        this.frameIndex = 0;
                    } else {
                        this.frameIndex = 1;
                    }
                    this.hitTimer = 0;
                } else {
                    // The attack runs on ticks 5, 10 and 18 of hitTimer. Tick 10 needs
                    // ObjectList.objects[targetIndex] to be non-null: it knocks that object back
                    // with 0 when facing 2 and 2 otherwise, then spawns an effect of kind 22 on
                    // it. Tick 18 ends the attack and notifies SyncLock.lock.
                    this.hitTimer++;
                    if (this.hitTimer == 5) {
                        this.frameIndex = 2;
                    }
                    if (this.hitTimer == 10) {
                        this.frameIndex = 3;
                        ObjectList.objects[super.targetIndex].knockBack(super.facing != 2 ? 2 : 0);
                        World.effects.spawnEffect(ObjectList.objects[super.targetIndex].x, ObjectList.objects[super.targetIndex].y, (byte)22);
                    }
                    if (this.hitTimer == 18) {
                        super.attacking = false;
                        synchronized (SyncLock.lock) {
                            SyncLock.lock.notify();
                        }
                    }
                }
                if (!super.damaged) return;
                this.playHit(10);
                return;
            }
        }
    }
}
