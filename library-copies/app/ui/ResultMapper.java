// Library cases cut from src/main/java/app/ui/ResultMapper.java (not built; see README.md, 'Library code moved aside')
// lines 3-8
import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;

import java.util.ArrayList;

// lines 11-11
import app.chat2.r5_2;
// lines 13-16
/**
 * Serves several callback interfaces. Only apply() looks at kind: 6 packs a Bundle, and any other
 * value reads a Cursor.
 */
// lines 18-30
    public final int kind;

    public ResultMapper(int i) {
        this.kind = i;
    }

    /**
     * Neither argument is stored; this constructor only fixes kind at 2.
     */
    public ResultMapper(l2.b_2.a_2 eventTime, Exception error) {
        this.kind = 2;
    }

// lines 57-108

    @Override
    public void accept(Object obj) {
        ((r5_2) obj).V();
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 6: {
                u2.q0_2 q0_2Var = (u2.q0_2) obj;
                // getClass here only forces a NullPointerException on a null argument before
                // anything is built.
                q0_2Var.getClass();
                Bundle bundle = new Bundle();
                String str = u2.q0_2.e;
                nb.t0_2 t0_2Var = q0_2Var.b;
                // The list is presized from t0_2Var.d and filled with d() of each element in
                // iteration order. It is then stored under the key u2.q0_2.e.
                ArrayList arrayList = new ArrayList(t0_2Var.d);
                nb.a_2 a_2Var = t0_2Var.listIterator(0);
                while (a_2Var.hasNext()) {
                    d2.q0_2 q0_2Var2 = (d2.q0_2) a_2Var.next();
                    arrayList.add(q0_2Var2.d());
                }
                bundle.putParcelableArrayList(str, arrayList);
                return bundle;
            }
            default: {
                Cursor cursor = (Cursor) obj;
                ArrayList arrayList2 = new ArrayList();
                // Each cursor row becomes one r7.j. Column 1 is required, column 2 is an int
                // mapped through b8.a_2.b, and column 3, when present, is Base64-decoded with
                // flags 0. An empty cursor gives an empty list.
                while (cursor.moveToNext()) {
                    String string7 = cursor.getString(1);
                    if (string7 != null) {
                        o7.d_2 d_2Var = b8.a_2.b(cursor.getInt(2));
                        String string8 = cursor.getString(3);
                        arrayList2.add(new r7.j(string7, string8 == null ? null : Base64.decode(string8, 0), d_2Var));
                    } else {
                        // A null in column 1 aborts the whole mapping and discards the rows
                        // already read.
                        throw new NullPointerException("Null backendName");
                    }
                }
                return arrayList2;
            }
        }
    }

    @Override
    public void invoke(Object obj) {
        ((l2.b_2) obj).getClass();
    }
