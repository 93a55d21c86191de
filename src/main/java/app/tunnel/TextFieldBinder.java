/*
 * One function class serves several text inputs and a list, chosen by kind, all writing to or
 * reading from one shared state. Kinds 0 to 3 are change handlers that store the typed text. The
 * default kind fills a lazy column with one text row per string in the state's list.
 */
package app.tunnel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import lists.LazyListScope;
import material.TextLabel;
import runtime.MutableState;

import java.util.List;

// text field change handlers and the content of the lazy list
public final class TextFieldBinder implements Function1 {

    public final int kind;
    public final MutableState state;

    public TextFieldBinder(MutableState mutableState, int kind) {
        this.kind = kind;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                String newValue = (String) obj;
                Intrinsics.checkNotNullParameter(newValue, "it");
                // Kinds 0 and 1 store the text with leading and trailing whitespace removed, so "
                // ab " is stored as "ab".
                this.state.setValue(StringsKt.trim(newValue).toString());
                return unit;
            }
            case 1: {
                String newValue = (String) obj;
                Intrinsics.checkNotNullParameter(newValue, "it");
                this.state.setValue(StringsKt.trim(newValue).toString());
                return unit;
            }
            case 2: {
                String newValue = (String) obj;
                Intrinsics.checkNotNullParameter(newValue, "it");
                // Kind 2 keeps the text exactly as typed, spaces included.
                this.state.setValue(newValue);
                return unit;
            }
            case 3: {
                String newValue = (String) obj;
                Intrinsics.checkNotNullParameter(newValue, "it");
                // Kind 3 keeps at most the first 64 characters. Longer input is cut, and shorter
                // input is kept whole.
                this.state.setValue(StringsKt.take(newValue, 64));
                return unit;
            }
            default: {
                LazyListScope scope = (LazyListScope) obj;
                Intrinsics.checkNotNullParameter(scope, "$this$LazyColumn");
                // The list is read once when the content is built, and each row reads from that
                // same list by index.
                List rows = (List) this.state.getValue();
                int count = rows.size();
                scope.items(count, (index, composer) -> {
                    TextLabel.show((String) rows.get(index), null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    return unit;
                });
                return unit;
            }
        }
    }
}
