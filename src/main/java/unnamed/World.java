package unnamed;

/**
 * The parts of the running game.
 */
public class World {
    public static EffectList effects;
    public static Camera camera;
    public static TurnManager turnManager;
}
