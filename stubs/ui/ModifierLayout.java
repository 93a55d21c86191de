// Stand-in for the UI toolkit (see runtime.Composer).
package ui;

import runtime.Composer;

public final class ModifierLayout {
    /**
     * Hands the modifier back unchanged, whereas the toolkit expands composed modifiers here.
     */
    public static Modifier materialize(Composer composer, Modifier modifier) {
        return modifier;
    }
}
