/*
 * _initialize creates the library folder under the internal files folder if it is missing and
 * keeps its path; until then _librarydir is empty.
 */
package com.obrerex.demixer;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

/** The folders of the app: the library holds the downloaded instrumentals. */
public class storage {
public String _librarydir = "";

public String _initialize(BA _ba) throws Exception {
java.io.File dir = new java.io.File(File.getDirInternal(), "library");
dir.mkdirs();
_librarydir = dir.getPath();
return "";
}
}
