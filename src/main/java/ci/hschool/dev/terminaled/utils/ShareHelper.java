/*
 * Declares an empty class with no fields or methods.
 */
package ci.hschool.dev.terminaled.utils;

public class ShareHelper {
}
