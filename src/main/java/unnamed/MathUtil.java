package unnamed;

import java.util.Random;

public class MathUtil {
    private static Random random = new Random();

    /**
     * A random value from min to max, both included.
     */
    public static int randomRange(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /**
     * A random value from -n to n.
     */
    public static int randomSpread(int n) {
        return randomRange(-n, n);
    }
}
