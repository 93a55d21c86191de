// Stand-in for the UI toolkit (see runtime.Composer).
package node;

import android.widget.LinearLayout;

import layout.MeasurePolicy;
import ui.Modifier;

public final class NodeSetters {
    public static final NodeFactory constructor = LinearLayout::new;
    public static final NodeSetter measurePolicy = (composer, node, policy) -> ((MeasurePolicy) policy).applyTo(node);
    /** The composition context: a view has nothing to take from it. */
    public static final NodeSetter compositionContext = (composer, node, context) -> { };
    public static final NodeSetter reconciler = (composer, node, keyHash) -> node.setTag(keyHash);
    public static final NodeSetter modifier = (composer, node, modifier) -> composer.layout(node, (Modifier) modifier);
}
