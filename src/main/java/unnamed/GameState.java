package unnamed;

public class GameState {
    /**
     * Ticks of screen shake left.
     */
    public static int shakeTicks;
}
