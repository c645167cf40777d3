package android.support.v4.a;

import android.content.Intent;

import java.util.ArrayList;

/**
 * 保存一個 Intent 與一組 f_2 物件
 */
class e_2 {

    final Intent a;
    final ArrayList<f_2> b;

    /**
     * Both references are stored as given, without copying the list.
     */
    e_2(Intent a, ArrayList<f_2> b) { this.a = a; this.b = b; }

}
