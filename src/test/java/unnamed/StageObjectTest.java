/*
 * Runs on a headless MicroEmulator device. Each test rebuilds the world, puts its own objects in
 * ObjectList, calls coreLG.step directly for a set number of ticks, and then checks fields,
 * effects, or the colours that paint leaves in a 176 by 176 image. Private fields are read by
 * reflection. A thread waiting on SyncLock checks that the objects notify anyone waiting for their
 * animation. Only the first test starts the real loop thread.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Each job of StageObject, ticked by coreLG's loop step and painted by coreLG.paint, with the
 * camera at 0, 0 unless the job moves it.
 */
public class StageObjectTest {
    /**
     * RGB values looked for in the painted screen; count masks off alpha before comparing.
     */
    private static final int BOX = 0xC88C28;
    private static final int BALLOON = 0xF064A0;
    private static final int SHIP = 0x78461E;
    private static GameMIDlet midlet;

    @BeforeClass
    public static void device() throws Exception {
        // A device with no window, so Image, Font and Graphics work in a plain JVM, with resources
        // read from the test class path.
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return displayComponent; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        DeviceFactory.setDevice(DeviceImpl.create(context, StageObjectTest.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
        // One MIDlet for the whole class, registered with the bridge before any test calls
        // startApp.
        midlet = new GameMIDlet();
        MIDletBridge.setCurrentMIDlet(midlet);
    }

    /** The world as GameMIDlet builds it, without its loop thread; each test then sets its objects. */
    @Before
    public void world() throws Exception {
        new coreLG();
        World.effects = new EffectList();
        World.camera = new Camera();
        World.turnManager = new TurnManager();
        new Stage("/stage.txt");
        // Statics outlive a test, so the shake, mode and waiting flag are reset here; each test
        // then replaces the objects read from /stage.txt.
        GameState.shakeTicks = 0;
        InputState.mode = 0;
        SyncLock.waiting = false;
    }

    private static StageObject make(int type, int x, int y) {
        // Every test object faces 0, is shown, and has count 10, mode 0 and extra 0, in the order
        // that Stage reads them.
        return new StageObject(type, (byte)0, x, y, false, 10, (byte)0, 0);
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            // Runs on the test thread, so each call is exactly one tick, with no sleep and no race
            // with a loop thread.
            coreLG.instance.step();
        }
    }

    private static Image screen() {
        // paint is called straight on an offscreen image; the canvas is never shown.
        Image image = Image.createImage(176, 176);
        coreLG.instance.paint(image.getGraphics());
        return image;
    }

    /** Pixels of the colour in the rectangle. */
    private static int count(Image image, int rgb, int x, int y, int w, int h) {
        int[] pixels = new int[w * h];
        image.getRGB(pixels, 0, w, x, y, w, h);
        int n = 0;
        for (int i = 0; i < pixels.length; i++) {
            // getRGB gives ARGB values, so the alpha byte is dropped before comparing.
            if ((pixels[i] & 0xFFFFFF) == rgb) {
                n++;
            }
        }
        return n;
    }

    /** A private field of StageObject or Effect. */
    private static Object get(Object object, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not those
        // inherited from BaseSprite.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** A thread waiting on SyncLock, as the rest of the game waits for an animation. */
    private static Thread waiter() throws InterruptedException {
        Thread thread = new Thread() {
            public void run() {
                synchronized (SyncLock.lock) {
                    try {
                        SyncLock.lock.wait();
                    } catch (InterruptedException e) {}
                }
            }
        };
        thread.start();
        // Spins until the thread is parked in wait, so a notify from the game cannot come first
        // and be lost.
        while (thread.getState() != Thread.State.WAITING) {
            Thread.sleep(1);
        }
        // Set only once the thread waits, so the objects see that someone expects a notify.
        SyncLock.waiting = true;
        return thread;
    }

    @Test(timeout = 20000)
    public void startRunsTheStageLoop() throws Exception {
        // The real start: at least 30 loop passes of 66 ms each, on the game's own thread.
        midlet.startApp();
        while (coreLG.instance.tick < 30) {
            Thread.sleep(10);
        }
        // 100 ms lets the loop finish its step and exit; after that the tick must not move for 200
        // ms.
        midlet.destroyApp(true);
        Thread.sleep(100);
        int tick = coreLG.instance.tick;
        Thread.sleep(200);
        assertEquals(tick, coreLG.instance.tick);
        Image image = screen();
        // Screen positions are stage positions less the camera offset, which the stage's objects
        // may have moved.
        int cx = World.camera.offsetX;
        int cy = World.camera.offsetY;
        // The box dropped in to its place (the wall's debris may lie over it) and the balloon rose
        // from below the stage.
        assertTrue(count(image, BOX, 132 - 12 - cx, 136 - cy, 24, 24) > 300);
        // A 10 px row at y 60, centred on x 170, must be all balloon colour.
        assertEquals(10, count(image, BALLOON, 170 - 5 - cx, 60 - cy, 10, 1));
        // The gunner went to its place on the ship.
        assertEquals(ObjectList.objects[10].x + 51, ObjectList.objects[11].x);
    }

    @Test
    public void everyTypeRunsOnThePlaceholderArt() {
        // There are no assertions, so the test only requires update and paint not to throw. Types
        // 16, 17, 19 and 20 get no part sheet, and types 22 to 26 are outside the sheet range.
        for (int type = 11; type <= 26; type++) {
            StageObject object = make(type, 100, 150);
            ObjectList.objects = new BaseSprite[] {object};
            // The four passes give flags off, on, off, on; upperFrame 0, 1, 0, 1; and lowerFrame
            // 0, 1, 2, 0.
            int[] states = {0, 4, 5, 8};
            for (int i = 0; i < states.length; i++) {
                object.state = states[i];
                object.damaged = object.flying = object.attacking = object.lineVisible = object.beamActive = i % 2 == 1;
                object.upperFrame = i % 2;
                object.lowerFrame = i % 3;
                ticks(3);
                screen();
            }
        }
    }

    @Test
    public void soldiersWalkToTheirTargetAndTakeTheirPose() {
        StageObject blue = make(11, 50, 160);
        StageObject red = make(12, 80, 160);
        // The null slot checks that ObjectList's update and paint skip empty slots.
        ObjectList.objects = new BaseSprite[] {blue, null, red};
        blue.hasTarget = red.hasTarget = true;
        blue.targetX = 56;
        blue.targetY = 150;
        red.targetX = 78;
        red.targetY = 160;
        ticks(2);
        // Both move 1 px a tick: blue goes from 50 to 52 facing right, and red goes from 80 to its
        // target 78 facing left.
        assertArrayEquals(new int[] {52, 2, 1, 78, 0}, new int[] {blue.x, blue.facing, blue.frame, red.x, red.facing});
        ticks(3);
        // At 55 on tick 5, blue is still on y 160, so y has not moved while x is short of its
        // target.
        assertArrayEquals(new int[] {55, 2, 160}, new int[] {blue.x, blue.frame, blue.y});
        ticks(2);
        // Two ticks later x reaches 56 and y is already at 150.
        assertArrayEquals(new int[] {56, 150}, new int[] {blue.x, blue.y});
        // Once alerted, red takes frame 4 and blue stays below 2; destroyed, red shows frame 3.
        blue.alerted = red.alerted = true;
        ticks(1);
        assertEquals(4, red.frame);
        assertTrue(blue.frame < 2);
        red.state = 5;
        ticks(1);
        assertEquals(3, red.frame);
        screen();
    }

    @Test
    public void cannonRecoilsBackTurnsToItsAimAndBreaks() {
        StageObject cannon = make(13, 100, 160);
        ObjectList.objects = new BaseSprite[] {cannon};
        cannon.recoilX = -5;
        cannon.recoilY = 2;
        ticks(1);
        // Recoil eases toward zero, 2 a tick in x and 1 in y, clamped at 0: x goes -5, -3, -1, 0
        // and y goes 2, 1, 0, 0.
        assertArrayEquals(new int[] {-3, 1}, new int[] {cannon.recoilX, cannon.recoilY});
        ticks(2);
        assertArrayEquals(new int[] {0, 0, 0}, new int[] {cannon.recoilX, cannon.recoilY, cannon.facing});
        cannon.lowerFrame = 1;
        // With lowerFrame 1 the cannon turns toward aimX: 150, right of x 100, gives facing 2, and
        // 20 gives 0.
        cannon.aimX = 150;
        ticks(1);
        assertEquals(2, cannon.facing);
        cannon.aimX = 20;
        ticks(1);
        assertEquals(0, cannon.facing);
        // Destroyed, it shows lowerFrame 2, upperFrame 1 and frame 0.
        cannon.state = 5;
        ticks(1);
        assertArrayEquals(new int[] {2, 1, 0}, new int[] {cannon.lowerFrame, cannon.upperFrame, cannon.frame});
    }

    @Test
    public void jumperClimbsThenFallsBackToTheGround() {
        StageObject jumper = make(14, 100, 160);
        ObjectList.objects = new BaseSprite[] {jumper};
        jumper.flying = true;
        // 18 flying ticks lift it 171 px, after which flying stops and falling starts.
        ticks(18);
        assertEquals(160 - 171, jumper.y);
        assertFalse(jumper.flying);
        assertTrue(jumper.falling);
        // Bounded, so a jumper that never lands fails the test instead of hanging it.
        for (int i = 0; i < 100 && jumper.falling; i++) {
            ticks(1);
        }
        // BaseSprite.update falls 4 px a tick until isSolid, then snaps to Stage.groundY, which
        // the test expects to be 160.
        assertEquals(160, jumper.y);
        // The ground line itself is solid.
        jumper.falling = true;
        ticks(1);
        assertEquals(160, jumper.y);
        assertFalse(jumper.falling);
    }

    @Test
    public void rocketLandsWithABurstAndAShake() throws Exception {
        StageObject rocket = make(15, 100, 160);
        ObjectList.objects = new BaseSprite[] {rocket};
        rocket.flying = true;
        rocket.power = 9;
        // The rocket climbs the same 171 px in 18 ticks and spawns no effect while climbing.
        ticks(18);
        assertEquals(160 - 171, rocket.y);
        assertEquals(0, World.effects.list.size());
        for (int i = 0; i < 100 && rocket.flying; i++) {
            ticks(1);
        }
        assertFalse(rocket.flying);
        // The landing adds 8 effects, the first above the rocket.
        assertEquals(8, World.effects.list.size());
        assertTrue((Integer)get(World.effects.list.elementAt(0), "y") < rocket.y);
        // Set to 3 by the landing and counted down once by the same tick.
        assertEquals(2, GameState.shakeTicks);
        // Two more ticks put the rocket back on the ground with falling cleared.
        ticks(2);
        assertEquals(160, rocket.y);
        assertFalse(rocket.falling);
        screen();
    }

    @Test
    public void droneHoversTakesHitsAndPaintsItsBeam() throws Exception {
        StageObject drone = make(16, 100, 80);
        ObjectList.objects = new BaseSprite[] {drone};
        // shakeX is 8 after 20 ticks, and both offsets are back to 0 after 40.
        ticks(20);
        assertEquals(8, get(drone, "shakeX"));
        ticks(20);
        assertEquals(0, get(drone, "shakeX"));
        assertEquals(0, get(drone, "shakeY"));
        drone.damaged = true;
        // With hp 10 left, the hit clears after 10 ticks and the drone is not destroyed.
        ticks(9);
        assertTrue(drone.damaged);
        ticks(1);
        assertFalse(drone.damaged);
        assertEquals(0, drone.state);
        // With the beam on, the 20 by 40 box under the drone must hold both the beam colour and
        // white.
        drone.beamActive = true;
        drone.beamEndY = 140;
        Image image = screen();
        assertTrue(count(image, 0x59BBBB, 90, 90, 20, 40) > 0);
        assertTrue(count(image, 0xFFFFFF, 90, 90, 20, 40) > 0);
    }

    @Test
    public void shipCarriesItsPartsBobsSinksAndPullsTheCamera() {
        StageObject ship = make(17, 100, 120);
        StageObject gunner = make(18, 0, 0);
        StageObject hull = make(19, 0, 0);
        StageObject stern = make(20, 0, 0);
        StageObject lamp = make(21, 0, 0);
        // The parts sit before and after the ship, with a null between them, so their placement
        // does not depend on slot order.
        ObjectList.objects = new BaseSprite[] {gunner, hull, null, ship, stern, lamp};
        boolean bobbed = false;
        for (int i = 0; i < 20; i++) {
            ticks(1);
            // The ship's column at x + 25 shows 44 px less the bob above y.
            assertEquals(44 - ObjectList.waveOffset, count(screen(), SHIP, 125, 0, 1, 120));
            // At least one of the 20 ticks must bob, so the column check also covers a non-zero
            // offset.
            bobbed |= ObjectList.waveOffset > 0;
        }
        assertTrue(bobbed);
        // Part positions after 20 ticks, all relative to the ship; the gunner is 51 px right of
        // it, as in the start test.
        assertArrayEquals(new int[] {151, 130, 90, 150, 40, 107, 153, 96}, new int[] {gunner.x, gunner.y, hull.x, hull.y, stern.x, stern.y, lamp.x, lamp.y});
        ship.damaged = true;
        ship.hitSource = 43;
        // A hit with hitSource 43 moves the camera 2 px lower on the next tick.
        ticks(1);
        int cameraY = World.camera.offsetY;
        ticks(1);
        assertEquals(cameraY + 2, World.camera.offsetY);
        ship.damaged = false;
        ship.state = 5;
        // Destroyed, the ship sinks from 120 to 125 in 5 ticks, carries the gunner down with it
        // and leaves one effect.
        ticks(5);
        assertEquals(125, ship.y);
        assertEquals(135, gunner.y);
        assertEquals(1, World.effects.list.size());
        screen();
    }

    @Test
    public void wallKeepsItsDebrisShowsItsStateAndMovesItsLine() throws Exception {
        StageObject wall = make(22, 100, 150);
        ObjectList.objects = new BaseSprite[] {wall};
        // Six debris rows: the first x lies from 20 to a third of the screen width, each next x
        // lies 25 to 5 + Stage.width/3 px further right, and each y lies from 106 to 150.
        int[] rowX = (int[])get(wall, "rowX");
        int[] rowY = (int[])get(wall, "rowY");
        assertTrue(rowX[0] >= 20 && rowX[0] <= coreLG.instance.width / 3);
        for (int i = 0; i < 6; i++) {
            assertTrue(rowY[i] >= 106 && rowY[i] <= 150);
            assertTrue(i == 0 || rowX[i] - rowX[i - 1] >= 25 && rowX[i] - rowX[i - 1] <= 25 + Stage.width / 3 - 20);
        }
        wall.state = 5;
        // Destroyed gives subFrame 3 and defence 5, state 8 gives 2, and a hit shows 0 and then 1.
        ticks(1);
        assertEquals(3, wall.subFrame);
        assertEquals(5, wall.defense);
        wall.state = 8;
        ticks(1);
        assertEquals(2, wall.subFrame);
        wall.damaged = true;
        ticks(1);
        assertEquals(0, wall.subFrame);
        ticks(1);
        assertEquals(1, wall.subFrame);
        wall.lineVisible = true;
        // The line climbs 147, 148, 149 and is still shown; on the third tick it reaches y 150 and
        // hides, as updateLine does.
        wall.lineY = 147;
        // The defence, drawn in blue above the wall.
        assertTrue(count(screen(), 0x0000FF, 70, 70, 60, 14) > 0);
        ticks(2);
        assertTrue(wall.lineVisible);
        ticks(1);
        assertEquals(150, wall.lineY);
        assertFalse(wall.lineVisible);
    }

    @Test(timeout = 10000)
    public void boxDropsInOrSnapsForAWaiterAndBreaksOnce() throws Exception {
        StageObject box = make(23, 100, 150);
        ObjectList.objects = new BaseSprite[] {box};
        // dropY is 136 after 16 ticks and 150, the box's y, after 21. By then the turn delay is 2,
        // a refresh is pending and idleTicks reads 4 rather than 21.
        ticks(16);
        assertEquals(136, get(box, "dropY"));
        assertEquals(0, World.turnManager.delay);
        ticks(5);
        assertEquals(150, get(box, "dropY"));
        assertEquals(2, World.turnManager.delay);
        assertTrue(coreLG.instance.refreshPending);
        assertEquals(4, coreLG.instance.idleTicks);
        box.state = 5;
        // Destroyed, the box leaves just one effect over two ticks.
        ticks(2);
        assertEquals(1, World.effects.list.size());
        StageObject waited = make(23, 60, 120);
        ObjectList.objects = new BaseSprite[] {waited};
        // In mode 7 with a waiter, one tick puts dropY at y 120 and notifies the waiter; without
        // the notify, join would hang until the timeout.
        InputState.mode = 7;
        Thread thread = waiter();
        ticks(1);
        thread.join();
        assertEquals(120, get(waited, "dropY"));
    }

    @Test
    public void balloonRisesBobsAndGoesWhenDestroyed() throws Exception {
        StageObject balloon = make(24, 60, 100);
        ObjectList.objects = new BaseSprite[] {balloon};
        // riseY climbs 9 px a tick from 270, so it is 108 after 18 ticks and stops at 100 on the
        // 19th.
        ticks(18);
        assertEquals(270 - 18 * 9, get(balloon, "riseY"));
        ticks(1);
        assertEquals(100, get(balloon, "riseY"));
        boolean moved = false;
        // After that it bobs within 4 px of 100 and must move at least once in 30 ticks.
        for (int i = 0; i < 30; i++) {
            ticks(1);
            int riseY = (Integer)get(balloon, "riseY");
            assertTrue(Math.abs(riseY - 100) <= 4);
            moved |= riseY != 100;
        }
        assertTrue(moved);
        assertTrue(count(screen(), BALLOON, 0, 0, 176, 176) > 0);
        // Destroyed, the balloon paints no pixel at all.
        balloon.state = 5;
        ticks(1);
        assertEquals(0, count(screen(), BALLOON, 0, 0, 176, 176));
    }

    @Test(timeout = 10000)
    public void sentriesKnockTheirTargetsAwayAndReleaseTheWaiter() throws Exception {
        StageObject left = make(25, 50, 160);
        StageObject right = make(26, 150, 160);
        StageObject leftTarget = make(11, 70, 160);
        StageObject rightTarget = make(12, 130, 160);
        ObjectList.objects = new BaseSprite[] {left, right, leftTarget, rightTarget};
        // Left faces right toward its target at 70, and right keeps facing 0 toward its target at
        // 130.
        left.facing = 2;
        left.targetIndex = 2;
        right.targetIndex = 3;
        left.attacking = right.attacking = true;
        Thread thread = waiter();
        ticks(10);
        // Each target is shoved 10 px away and turned as knockBack does: 70 to 80 facing 0, and
        // 130 to 120 facing 2. Each shove adds one effect, the first at x 80.
        assertArrayEquals(new int[] {80, 0, 120, 2}, new int[] {leftTarget.x, leftTarget.facing, rightTarget.x, rightTarget.facing});
        assertEquals(2, World.effects.list.size());
        assertEquals(80, get(World.effects.list.elementAt(0), "x"));
        screen();
        ticks(7);
        // The attacks still run on tick 17 and end on tick 18, which also releases the waiter.
        assertTrue(left.attacking && thread.isAlive());
        ticks(1);
        assertFalse(left.attacking || right.attacking);
        thread.join();
    }

    @Test
    public void healthBarColourTextAndHiding() {
        StageObject hull = make(19, 60, 100);
        ObjectList.objects = new BaseSprite[] {hull};
        // hp 10, 5 and 2 of 10 give green, orange and red at 46, 113, the bar's first inside pixel
        // for a hull at 60, 100.
        int[] hp = {10, 5, 2};
        int[] colour = {0x00FF00, 0xFF8040, 0xFF0000};
        for (int i = 0; i < 3; i++) {
            hull.hp = hp[i];
            ticks(1);
            // The bar's inside starts at x - 14, y + 13; the text sits 23 px above it.
            Image image = screen();
            assertEquals(1, count(image, colour[i], 46, 113, 1, 1));
            assertTrue(count(image, 0x000000, 30, 89, 60, 12) > 0);
        }
        // Destroyed, neither the red bar nor the black text is drawn.
        hull.state = 5;
        ticks(1);
        Image image = screen();
        assertEquals(0, count(image, 0xFF0000, 40, 110, 30, 8));
        assertEquals(0, count(image, 0x000000, 30, 89, 60, 12));
    }
}
