// Stand-in for the UI toolkit (see runtime.Composer).
package font;

/** A text style: its size in sp and whether it is bold. */
public final class TextDefaults {
    public static final TextDefaults titleStyle = new TextDefaults(22, true);
    public static final TextDefaults sectionStyle = new TextDefaults(16, true);

    public final float sizeSp;
    public final boolean bold;

    public TextDefaults(float sizeSp, boolean bold) {
        this.sizeSp = sizeSp;
        this.bold = bold;
    }
}
