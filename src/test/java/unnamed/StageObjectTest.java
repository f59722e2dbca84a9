package unnamed;

import static org.junit.Assert.*;

import java.io.InputStream;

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
    private static final int BOX = 0xC88C28;
    private static final int BALLOON = 0xF064A0;
    private static GameMIDlet midlet;

    @BeforeClass
    public static void device() throws Exception {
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
        World.stage = new Stage("/stage.txt");
        GameState.shakeTicks = 0;
        InputState.mode = 0;
        SyncLock.waiting = false;
    }

    private static StageObject make(int type, int x, int y) {
        return new StageObject(type, (byte)0, x, y, false, 10, (byte)0, 0);
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            coreLG.instance.step();
        }
    }

    private static Image screen() {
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
            if ((pixels[i] & 0xFFFFFF) == rgb) {
                n++;
            }
        }
        return n;
    }

    @Test(timeout = 20000)
    public void startRunsTheStageLoop() throws Exception {
        midlet.startApp();
        while (coreLG.instance.tick < 30) {
            Thread.sleep(10);
        }
        midlet.destroyApp(true);
        Thread.sleep(100);
        int tick = coreLG.instance.tick;
        Thread.sleep(200);
        assertEquals(tick, coreLG.instance.tick);
        Image image = screen();
        int cx = World.camera.offsetX;
        int cy = World.camera.offsetY;
        // The box dropped in to its place (the wall's debris may lie over it) and the balloon rose
        // from below the stage.
        assertTrue(count(image, BOX, 132 - 12 - cx, 136 - cy, 24, 24) > 300);
        assertEquals(10, count(image, BALLOON, 170 - 5 - cx, 60 - cy, 10, 1));
        // The gunner went to its place on the ship.
        assertEquals(ObjectList.objects[10].x + 51, ObjectList.objects[11].x);
    }

    @Test
    public void everyTypeRunsOnThePlaceholderArt() {
        for (int type = 11; type <= 26; type++) {
            StageObject object = make(type, 100, 150);
            ObjectList.objects = new BaseSprite[] {object};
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
}
