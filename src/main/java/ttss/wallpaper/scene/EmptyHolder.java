/*
 * Declares an empty final class with no declared members.
 */
package ttss.wallpaper.scene;

public final class EmptyHolder {
}
