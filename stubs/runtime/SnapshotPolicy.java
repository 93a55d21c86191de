// Stand-in for the UI toolkit (see runtime.Composer).
package runtime;

import java.util.Objects;

/** When a new value counts as a change: unless equal. */
public final class SnapshotPolicy {
    public static final SnapshotPolicy DEFAULT = new SnapshotPolicy();

    public boolean equivalent(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
