/*
 * Its one hook sets up no globals and only returns an empty string.
 */
package b4a.example;

/** Module with process globals only. */
public class dateutils {
public static String _process_globals() throws Exception {
return "";
}
}
