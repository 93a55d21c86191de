// Stand-in for the UI toolkit (see runtime.Composer).
package ui;

public final class VerticalAlignment {
    public final int gravity;

    public VerticalAlignment(int gravity) {
        this.gravity = gravity;
    }
}
