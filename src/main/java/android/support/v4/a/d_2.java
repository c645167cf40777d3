package android.support.v4.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 收到 what 為 1 的訊息時呼叫 a.a()
 */
class d_2 extends Handler{
    final c_2 a;

    d_2(c_2 owner, Looper looper) {
        // a.a() runs on the thread of the given looper.
        super(looper);
        a = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // Only what 1 calls a.a(); other codes fall through to Handler's default handling.
            case 1:
                a.a();
                break;
            default:
                super.handleMessage(msg);
        }

    }

}
