// Stand-in for the UI toolkit (see runtime.Composer).
package material;

/** Text colours as ARGB; 0 means the default. */
public final class ColorScheme {
    public final long subtle;
    public final long danger;

    public ColorScheme(long subtle, long danger) {
        this.subtle = subtle;
        this.danger = danger;
    }
}
