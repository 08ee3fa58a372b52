/*
 * Stand-in for the licensing library (short names a.a.a.a.a), which no registry serves: the policy
 * that the checker is given. The stand-in checker refuses whatever it holds.
 */
package a.a.a.a.a;

import android.content.Context;

public class t {
    public t(Context context, a_2 obfuscator) {
    }
}
