// Stand-in for the UI toolkit (see runtime.Composer).
package runtime;

import kotlinx.coroutines.CoroutineScope;

public final class ScopeHolder {
    public final CoroutineScope jobScope;

    public ScopeHolder(CoroutineScope jobScope) {
        this.jobScope = jobScope;
    }
}
