// Stand-in for the UI toolkit (see runtime.Composer).
package layout;

public final class LayoutDefaults {
    public static final Arrangement row = new Arrangement(0);
    public static final ColumnLayout column = new ColumnLayout();
}
