/*
 * Stand-in for the licensing library (short names a.a.a.a.a), which no registry serves: the
 * licence checker. It stands for the licence server, which cannot be reached here, so it always
 * refuses: every check is answered with the not-licensed reason. No key or setting changes that.
 */
package a.a.a.a.a;

import android.content.Context;

public class i {
    /** The reason a refused check gives: not licensed. */
    private static final int NOT_LICENSED = 561;

    public i(Context context, t policy, String publicKey) {
    }

    /** Runs a check and answers the callback with a refusal. */
    public synchronized void a(m callback) {
        callback.a(NOT_LICENSED);
    }

    /** Called when the screen is destroyed; the stand-in holds no connection to release. */
    public synchronized void a() {
    }
}
