// Stand-in for the UI toolkit (see runtime.Composer).
package ui;

import android.view.Gravity;

public final class Alignments {
    public static final VerticalAlignment CENTER_VERTICAL = new VerticalAlignment(Gravity.CENTER_VERTICAL);
}
