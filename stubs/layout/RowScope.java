// Stand-in for the UI toolkit (see runtime.Composer).
package layout;

/** The receiver of a button's content, which the button lays out in a row. */
public final class RowScope {
    public static final RowScope INSTANCE = new RowScope();
}
