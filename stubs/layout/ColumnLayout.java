// Stand-in for the UI toolkit (see runtime.Composer).
package layout;

/** Children one below the other, with no room between. */
public final class ColumnLayout extends Arrangement {
    public ColumnLayout() {
        super(0);
    }
}
