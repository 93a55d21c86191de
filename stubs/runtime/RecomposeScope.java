// Stand-in for the UI toolkit (see runtime.Composer).
package runtime;

import kotlin.jvm.functions.Function2;

/** What a restart group hands back; this stand-in always composes again from the host's content. */
public final class RecomposeScope {
    public Function2 block;
}
