package smartcity.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

	/** Closes c; null is ignored. */
	public static void close(Closeable c) throws IOException {
		if (c != null) {
			c.close();
		}
	}
}
