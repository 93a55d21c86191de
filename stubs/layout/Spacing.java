// Stand-in for the UI toolkit (see runtime.Composer).
package layout;

/** n dp between children. */
public final class Spacing extends Arrangement {
    public Spacing(int dp) {
        super(dp);
    }
}
