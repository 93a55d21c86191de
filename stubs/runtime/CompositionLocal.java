// Stand-in for the UI toolkit (see runtime.Composer).
package runtime;

/** A value the content reads from its surroundings; nothing here provides another than the default. */
public final class CompositionLocal {
    public final Object defaultValue;

    public CompositionLocal(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
