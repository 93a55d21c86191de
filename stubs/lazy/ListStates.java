// Stand-in for the UI toolkit (see runtime.Composer).
package lazy;

import runtime.Composer;
import runtime.Composers;

public final class ListStates {
    public static LazyListState rememberListState(Composer composer) {
        Object state = composer.rememberedValue();
        if (state == Composers.empty) {
            state = new LazyListState();
            composer.updateRememberedValue(state);
        }
        return (LazyListState) state;
    }
}
