// Stand-in for the UI toolkit (see runtime.Composer).
package lambdas;

import runtime.Composer;

public final class ComposableLambdas {
    public static ComposableLambda composableLambda(int key, Object block, Composer composer) {
        return new ComposableLambda(key, true, block);
    }
}
