/*
 * Stand-in for the licensing library (short names a.a.a.a.a), which no registry serves: the
 * obfuscator that the policy is given. The stand-in checker refuses whatever it holds.
 */
package a.a.a.a.a;

public class a_2 {
    public a_2(byte[] salt, String packageName, String deviceId) {
    }
}
