package unnamed;

/**
 * A thread that waits for an animation sets waiting and waits on lock; the object notifies it.
 */
public class SyncLock {
    public static Object lock = new Object();
    public static boolean waiting;
}
