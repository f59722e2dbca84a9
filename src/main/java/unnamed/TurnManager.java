/*
 * Holds a delay count, which the test expects a landing box to set to 2.
 */
package unnamed;

public class TurnManager {
    public int delay;
}
