// Stand-in for the UI toolkit (see runtime.Composer).
package runtime;

public final class Composers {
    /** What an empty slot holds. */
    public static final SnapshotPolicy empty = new SnapshotPolicy();

    public static int updateChangedFlags(int flags) {
        return flags;
    }
}
