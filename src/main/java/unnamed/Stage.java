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
        width = readNumber(in);
        height = readNumber(in);
        groundY = readNumber(in);
        Vector objects = new Vector();
        for (int type = readNumber(in); type >= 0; type = readNumber(in)) {
            objects.addElement(new StageObject(type, (byte)readNumber(in), readNumber(in), readNumber(in), readNumber(in) == 1, readNumber(in), (byte)readNumber(in), readNumber(in)));
        }
        in.close();
        ObjectList.objects = new BaseSprite[objects.size()];
        objects.copyInto(ObjectList.objects);
    }

    /**
     * The next number in the stream, or -1 at its end.
     */
    private static int readNumber(InputStream in) throws IOException {
        int c = in.read();
        while (c != -1 && (c < '0' || c > '9')) {
            c = in.read();
        }
        if (c == -1) {
            return -1;
        }
        int value = 0;
        while (c >= '0' && c <= '9') {
            value = value * 10 + c - '0';
            c = in.read();
        }
        return value;
    }

    /**
     * True on and below the ground line.
     */
    public static boolean isSolid(int x, int y) {
        return y >= groundY;
    }
}
