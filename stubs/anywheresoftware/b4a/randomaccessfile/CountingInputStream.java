/* Stand-in for the B4A RandomAccessFile library's CountingInputStream: counts the bytes read through it. */
package anywheresoftware.b4a.randomaccessfile;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CountingInputStream extends AbsObjectWrapper<InputStream> {
	private volatile long count;

	public void Initialize(InputStream in) {
		count = 0;
		setObject(new FilterInputStream(in) {
			public int read() throws IOException {
				int b = super.read();
				if (b >= 0)
					count++;
				return b;
			}

			public int read(byte[] buffer, int offset, int length) throws IOException {
				int n = super.read(buffer, offset, length);
				if (n > 0)
					count += n;
				return n;
			}
		});
	}

	public long getCount() {
		return count;
	}
}
