// Stand-in for the UI toolkit (see runtime.Composer).
package ui;

import android.widget.LinearLayout;

/** How a view sits in its parent. */
public interface Modifier {
    void applyTo(LinearLayout.LayoutParams params, boolean vertical, float density);

    default Modifier then(Modifier next) {
        return (params, vertical, density) -> {
            applyTo(params, vertical, density);
            next.applyTo(params, vertical, density);
        };
    }
}
