/*
 * Holds one mutable static string, FLAG, which starts as a fixed text and is shared process-wide.
 */
package ci.hschool.dev.terminaled.utils;

public class Config {

    public static String FLAG = "It the start";

}
