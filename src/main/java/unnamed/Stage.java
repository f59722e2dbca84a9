package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The stage, read from a resource: a first line "width height groundY", then one object a line,
 * "type facing x y hidden count mode extra", created into ObjectList.
 */
public class Stage {
    public static int width;
    public static int height;
    public static int groundY;

    public Stage(String resource) throws IOException {
        InputStream in = getClass().getResourceAsStream(resource);
        Vector numbers = new Vector();
        int value = 0;
        boolean inNumber = false;
        for (int c = in.read(); ; c = in.read()) {
            if (c >= '0' && c <= '9') {
                value = value * 10 + c - '0';
                inNumber = true;
            } else {
                if (inNumber) {
                    numbers.addElement(new Integer(value));
                }
                value = 0;
                inNumber = false;
                if (c == -1) {
                    break;
                }
            }
        }
        in.close();
        int[] n = new int[numbers.size()];
        for (int index = 0; index < n.length; index++) {
            n[index] = ((Integer)numbers.elementAt(index)).intValue();
        }
        width = n[0];
        height = n[1];
        groundY = n[2];
        ObjectList.objects = new BaseSprite[(n.length - 3) / 8];
        for (int index = 0; index < ObjectList.objects.length; index++) {
            int i = 3 + index * 8;
            ObjectList.objects[index] = new StageObject(n[i], (byte)n[i + 1], n[i + 2], n[i + 3], n[i + 4] == 1, n[i + 5], (byte)n[i + 6], n[i + 7]);
        }
    }

    /**
     * True on and below the ground line.
     */
    public static boolean isSolid(int x, int y) {
        return y >= groundY;
    }
}
