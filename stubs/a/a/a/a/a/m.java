/*
 * Stand-in for the licensing library (short names a.a.a.a.a), which no registry serves: the
 * callback a licence check answers.
 */
package a.a.a.a.a;

public interface m {
    /** The check allows use. */
    void a();

    /** The check refuses use, with its reason. */
    void a(int reason);

    /** The check could not be made, with its error code. */
    void b(int code);
}
