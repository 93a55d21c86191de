// Stand-in for the UI toolkit (see runtime.Composer).
package material;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import input.PasswordVisualTransformation;
import kotlin.jvm.functions.Function1;
import lambdas.ComposableLambda;
import runtime.Composer;
import text.KeyboardOptions;
import ui.Modifier;

public final class OutlinedField {
    /** Hands each edit a person makes to the field's function. */
    private static final class Edits implements TextWatcher {
        Function1 onValueChange;
        boolean setting;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!setting) {
                onValueChange.invoke(s.toString());
            }
        }
    }

    /** The label, a text field with the label as its hint, and the supporting text. */
    public static void draw(String value, Function1 onValueChange, Modifier modifier, boolean readOnly, Object textStyle,
                            ComposableLambda label, ComposableLambda supportingText, PasswordVisualTransformation masked,
                            KeyboardOptions keyboard, Object keyboardActions, boolean singleLine, int maxLines, int minLines,
                            Object interactionSource, Object shape, Composer composer, int changed, int changed1,
                            int defaults) {
        LinearLayout box = composer.emit(LinearLayout.class, LinearLayout::new);
        box.setOrientation(LinearLayout.VERTICAL);
        composer.layout(box, modifier);
        composer.startNode(box);
        label.invoke(composer, 0);
        EditText field = composer.emit(EditText.class, context -> {
            EditText edit = new EditText(context);
            edit.setInputType(keyboard != null ? keyboard.inputType() : KeyboardOptions.TEXT);
            edit.setSingleLine(singleLine);
            if (masked != null) {
                edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            Edits edits = new Edits();
            edit.setTag(edits);
            edit.addTextChangedListener(edits);
            return edit;
        });
        field.setHint(((TextView) box.getChildAt(0)).getText());
        Edits edits = (Edits) field.getTag();
        edits.onValueChange = onValueChange;
        if (!value.contentEquals(field.getText())) {
            edits.setting = true;
            field.setText(value);
            field.setSelection(value.length());
            edits.setting = false;
        }
        composer.layout(field, null);
        if (supportingText != null) {
            supportingText.invoke(composer, 0);
        }
        composer.end(true);
    }
}
