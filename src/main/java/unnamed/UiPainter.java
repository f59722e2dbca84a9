package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in the system font.
 */
public class UiPainter {
    public static UiPainter font = new UiPainter();
    private Font lcdFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Anchor 2 centres the text on x, its top at y.
     */
    public void drawString(Graphics graphics, String text, int x, int y, int anchor) {
        graphics.setFont(this.lcdFont);
        graphics.drawString(text, x, y, anchor == 2 ? Graphics.TOP | Graphics.HCENTER : anchor);
    }
}
