/*
 * Handles a boolean toggle. It first writes the new value into the shared state so the screen
 * reflects it, then saves it under force_cellular in the activity's shared preferences.
 */
package app.tunnel;

import common.PrefsHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import runtime.MutableState;

import com.telsarix.MainActivity;

// switch for forcing mobile data; the choice is saved in the preferences
public final class CellularPrefHandler implements Function1 {
    public final MainActivity activity;
    public final MutableState cellularState;

    public CellularPrefHandler(MainActivity mainActivity, MutableState mutableState) {
        this.activity = mainActivity;
        this.cellularState = mutableState;
    }

    @Override
    public final Object invoke(Object enabled) {
        boolean forced = ((Boolean) enabled).booleanValue();
        this.cellularState.setValue(Boolean.valueOf(forced));
        PrefsHolder prefs = this.activity.prefs;
        // prefs is set elsewhere on the activity. If it is still null, the call throws an
        // uninitialized-property error after the state has already been updated, so the shown
        // state and the stored value can differ.
        if (prefs != null) {
            prefs.sharedPrefs.edit().putBoolean("force_cellular", forced).apply();
            return Unit.INSTANCE;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
    }
}
