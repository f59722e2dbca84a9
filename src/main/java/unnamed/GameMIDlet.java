/*
 * Creates the canvas, then the effect list, camera and turn manager, then the stage from
 * /stage.txt. It then shows the canvas and starts the canvas's loop on a new thread. destroyApp
 * only clears the running flag, so the loop stops after the step it is in.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The start: builds the game from /stage.txt and runs its loop.
 */
public class GameMIDlet extends MIDlet {
    protected void startApp() throws MIDletStateChangeException {
        new coreLG();
        World.effects = new EffectList();
        World.camera = new Camera();
        World.turnManager = new TurnManager();
        try {
            new Stage("/stage.txt");
        } catch (IOException e) {
            // A stage read error becomes a failed start.
            throw new MIDletStateChangeException(e.getMessage());
        }
        Display.getDisplay(this).setCurrent(coreLG.instance);
        new Thread(coreLG.instance).start();
    }

    protected void pauseApp() {}

    protected void destroyApp(boolean unconditional) {
        coreLG.instance.running = false;
    }
}
