package com.obrerex.demixer;

/** Module with process globals only. */
public class firebasemessaging {
public static String _process_globals() throws Exception {
return "";
}
}
