/* Stand-in for the B4A runtime's File: folders, maps, copies; the folder "ContentDir" reads content URIs. */
package anywheresoftware.b4a.objects.streams;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class File {
	public static final String ContentDir = "ContentDir";

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		public void Close() throws Exception {
			getObject().close();
		}
	}

	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
	}

	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().getPath();
	}

	public static boolean Exists(String dir, String name) {
		return new java.io.File(dir, name).exists();
	}

	public static boolean Delete(String dir, String name) {
		return new java.io.File(dir, name).delete();
	}

	public static long Size(String dir, String name) {
		return new java.io.File(dir, name).length();
	}

	private static InputStream open(String dir, String name) throws Exception {
		if (dir.equals(ContentDir))
			return BA.applicationContext.getContentResolver().openInputStream(Uri.parse(name));
		return new FileInputStream(new java.io.File(dir, name));
	}

	public static void Copy(String dir, String name, String targetDir, String targetName) throws Exception {
		Copy2(open(dir, name), new FileOutputStream(new java.io.File(targetDir, targetName)));
	}

	/** Copies the stream and closes both. */
	public static void Copy2(InputStream in, OutputStream out) throws Exception {
		// B4A closes only the input stream and leaves the output open, while this stub also closes
		// the output.
		try (InputStream i = in; OutputStream o = out) {
			byte[] buffer = new byte[8192];
			for (int n; (n = i.read(buffer)) > 0;)
				o.write(buffer, 0, n);
		}
	}

	public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws Exception {
		return (OutputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new OutputStreamWrapper(),
				new FileOutputStream(new java.io.File(dir, name), append));
	}

	public static List ListFiles(String dir) {
		String[] names = new java.io.File(dir).list();
		return (List) AbsObjectWrapper.ConvertToWrapper(new List(), new ArrayList<>(Arrays.asList(names == null ? new String[0] : names)));
	}

	public static void WriteMap(String dir, String name, Map map) throws Exception {
		Properties p = new Properties();
		for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
			p.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
		try (OutputStream out = new FileOutputStream(new java.io.File(dir, name))) {
			p.store(out, null);
		}
	}

	public static Map ReadMap(String dir, String name) throws Exception {
		Properties p = new Properties();
		try (InputStream in = open(dir, name)) {
			p.load(in);
		}
		Map m = new Map();
		m.Initialize();
		m.getObject().putAll(p);
		return m;
	}
}
