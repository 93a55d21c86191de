// Stand-in for the UI toolkit (see runtime.Composer).
package runtime;

/** The context a host composes in; this stand-in has one per host and nothing to hand down. */
public final class CompositionContext {
}
