// Stand-in for the UI toolkit (see runtime.Composer).
package material;

import runtime.CompositionLocal;

public final class LocalColors {
    public static final CompositionLocal CURRENT = new CompositionLocal(new ColorScheme(0xFF616161L, 0xFFC62828L));
}
