// Stand-in for the UI toolkit (see runtime.Composer).
package layout;

/** How children are spaced along a node. */
public class Arrangement {
    public final int spacingDp;

    public Arrangement(int spacingDp) {
        this.spacingDp = spacingDp;
    }
}
