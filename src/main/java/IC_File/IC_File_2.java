package IC_File;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Resources of the program and the place it runs from. */
public class IC_File_2 {
	public static InputStream getResourceInputStream(ClassLoader classLoader, String path) throws FileNotFoundException {
		InputStream in = classLoader.getResourceAsStream(path);
		if (in == null) {
			throw new FileNotFoundException("Resource not found: " + path);
		}
		return in;
	}

	/** The class folder or jar file the object's class was loaded from. */
	public static Path getClassPath(Object object) {
		try {
			return Paths.get(object.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (URISyntaxException e) {
			return Paths.get(object.getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
		}
	}
}
