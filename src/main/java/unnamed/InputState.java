/*
 * One global mode value; each test resets it to 0, and 7 makes a dropping box snap at once for a
 * waiter.
 */
package unnamed;

public class InputState {
    public static int mode;
}
