package app.tunnel;

import android.content.SharedPreferences;

import B.Y_2;

import G.e0_2;

import com.telsarix.MainActivity;

// switch for forcing mobile data; the choice is saved in the preferences
public final class CellularPrefHandler implements x1.c_2 {
    public final MainActivity activity;
    public final e0_2 cellularState;

    public CellularPrefHandler(MainActivity mainActivity, e0_2 mutableState) {
        this.activity = mainActivity;
        this.cellularState = mutableState;
    }

    @Override
    public final Object g(Object enabled) {
        boolean bool;
        bool = ((Boolean) enabled).booleanValue();
        int i = MainActivity.defaultValue;
        this.cellularState.setValue(Boolean.valueOf(bool));
        Y_2 prefs = this.activity.prefs;
        if (prefs != null) {
            ((SharedPreferences) prefs.f).edit().putBoolean("force_cellular", bool).apply();
            return m1.m_2.a;
        } else {
            y1.i_2.i("prefs");
            throw null;
        }
    }
}
