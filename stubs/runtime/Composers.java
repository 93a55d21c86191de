// Stand-in for the UI toolkit (see runtime.Composer).
package runtime;

public final class Composers {
    /** What an empty slot holds. */
    public static final Object empty = new Object();

    public static int updateChangedFlags(int flags) {
        return flags;
    }
}
