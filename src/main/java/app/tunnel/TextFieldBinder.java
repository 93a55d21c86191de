package app.tunnel;

import B.g0_2;

import G.e0_2;

import com.telsarix.MainActivity;

import java.util.List;

// text field change handlers and the content of the lazy list
public final class TextFieldBinder implements x1.c_2 {

    public final int kind;
    public final e0_2 state;

    public TextFieldBinder(e0_2 mutableState, int kind) {
        this.kind = kind;
        this.state = mutableState;
    }

    @Override
    public final Object g(Object obj) {
        m1.m_2 unit = m1.m_2.a;
        e0_2 mutableState = this.state;
        switch (this.kind) {
            case 0: {
                String newValue = (String) obj;
                int i = MainActivity.defaultValue;
                y1.i_2.e(newValue, "it");
                mutableState.setValue(E1.d_2.w0(newValue).toString());
                return unit;
            }
            case 1: {
                String newValue = (String) obj;
                int i = MainActivity.defaultValue;
                y1.i_2.e(newValue, "it");
                mutableState.setValue(E1.d_2.w0(newValue).toString());
                return unit;
            }
            case 2: {
                String newValue = (String) obj;
                int i = MainActivity.defaultValue;
                y1.i_2.e(newValue, "it");
                mutableState.setValue(newValue);
                return unit;
            }
            case 3: {
                String newValue = (String) obj;
                int i = MainActivity.defaultValue;
                y1.i_2.e(newValue, "it");
                mutableState.setValue(E1.d_2.v0(newValue, 64));
                return unit;
            }
            default: {
                s.f_2 LazyColumn = (s.f_2) obj;
                int i = MainActivity.defaultValue;
                y1.i_2.e(LazyColumn, "$this$LazyColumn");
                List rows = (List) mutableState.getValue();
                int count = rows.size();
                g0_2 key = new g0_2(16, rows);
                F0.c_2 contentType = new F0.c_2(1, rows);
                O.a_2 item = new O.a_2(-632812321, true, contentType);
                z.t_2 listItem = new z.t_2(key, 23, item);
                B.l_2 intervalList = LazyColumn.a;
                intervalList.getClass();
                if (count < 0) {
                    String r = B.m_2.e("size should be >=0, but was ", count);
                    throw new IllegalArgumentException(r.toString());
                }
                if (count != 0) {
                    t.h_2 interval = new t.h_2(intervalList.b, count, listItem);
                    intervalList.b = count + intervalList.b;
                    ((I.d_2) intervalList.c).b(interval);
                }
                return unit;
            }
        }
    }
}
