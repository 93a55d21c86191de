// Stand-in for the UI toolkit (see runtime.Composer).
package node;

import android.widget.LinearLayout;

import runtime.Composer;

public interface NodeSetter {
    void set(Composer composer, LinearLayout node, Object value);
}
