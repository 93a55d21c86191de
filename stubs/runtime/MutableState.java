// Stand-in for the UI toolkit (see runtime.Composer).
package runtime;

import platform.ComposeHost;

/** A value the screens read; setting a different one composes the hosts again. */
public final class MutableState {
    private volatile Object value;
    private final SnapshotPolicy policy;

    public MutableState(Object value, SnapshotPolicy policy) {
        this.value = value;
        this.policy = policy;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        if (!policy.equivalent(this.value, value)) {
            this.value = value;
            ComposeHost.invalidateAll();
        }
    }
}
