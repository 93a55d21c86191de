// Stand-in for the UI toolkit (see runtime.Composer).
package common;

import node.NodeSetter;
import runtime.Composables;
import runtime.Composer;

public final class Reconciler {
    /** Remembers the node's key hash and hands it to the node. */
    public static void reconcile(int keyHash, Composer composer, int value, NodeSetter setter) {
        composer.updateRememberedValue(value);
        Composables.updateNode(composer, keyHash, setter);
    }
}
