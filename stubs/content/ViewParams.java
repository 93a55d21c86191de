// Stand-in for the UI toolkit (see runtime.Composer).
package content;

import android.view.ViewGroup;

public final class ViewParams {
    public static final ViewGroup.LayoutParams DEFAULT = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
}
