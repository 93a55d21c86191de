// Stand-in for the UI toolkit (see runtime.Composer).
package node;

import android.content.Context;
import android.widget.LinearLayout;

public interface NodeFactory {
    LinearLayout create(Context context);
}
