/*
 * Stand-in for StandOut's flag constants (wei.mark.standout), which no registry serves: only the
 * flags this app sets.
 */
package wei.mark.standout.constants;

public class StandOutFlags {
    /** A drag on the window's body moves the window. */
    public static final int FLAG_BODY_MOVE_ENABLE = 1;
    /** The window never takes focus. */
    public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 1;
}
