// Stand-in for the UI toolkit (see runtime.Composer).
package lists;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import runtime.Composer;

/** Where a list's content puts its rows. */
public final class LazyListScope {
    private final Composer composer;

    public LazyListScope(Composer composer) {
        this.composer = composer;
    }

    /** count rows, each composed by row(index, composer). */
    public void items(int count, Function2<Integer, Composer, Unit> row) {
        for (int index = 0; index < count; index++) {
            composer.startReplaceableGroup(index);
            row.invoke(index, composer);
            composer.end(false);
        }
    }
}
