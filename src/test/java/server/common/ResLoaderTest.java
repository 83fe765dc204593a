/*
 * Checks that ResLoader reads files from an application's res folder and resources from the class
 * path. Each test builds a throwaway application folder and loads a new copy of ResLoader through
 * a class loader whose path starts at that folder's classes directory. The static methods are then
 * called by reflection, because this copy is a different class from the ResLoader the test itself
 * was compiled against.
 */
package server.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A standard class loader whose class path starts with the application's classes folder. */
	private ClassLoader application(File app) throws Exception {
		// The folder is created so the first class path entry exists; res is later put beside it
		// under the same application folder.
		File classes = new File(app, "classes");
		classes.mkdirs();
		URL[] path = { classes.toURI().toURL(), ResLoader.class.getProtectionDomain().getCodeSource().getLocation(),
				ResLoaderTest.class.getProtectionDomain().getCodeSource().getLocation() };
		// With a null parent, ResLoader is defined by this loader rather than by the test's own
		// loader, so it sees the temporary folder first.
		return new URLClassLoader(path, null);
	}

	private static Object call(Class<?> loader, String method, String arg) throws Exception {
		Method m = loader.getMethod(method, String.class);
		// The target is null because every method called this way is static.
		return m.invoke(null, arg);
	}

	@Test
	public void readsResFilesAndClassPathResources() throws Exception {
		File app = tmp.newFolder("app");
		new File(app, "res").mkdirs();
		Files.write(new File(app, "res/hello.txt").toPath(), "hello".getBytes("UTF-8"));
		// Passing true runs ResLoader's static initialisation under the new loader before any
		// call.
		Class<?> loader = Class.forName("server.common.ResLoader", true, application(app));

		assertArrayEquals("hello".getBytes("UTF-8"), (byte[]) call(loader, "getFile", "hello.txt"));
		assertEquals(5, call(loader, "getFileLength", "hello.txt"));
		// A missing file yields null from getFile and 0 from getFileLength.
		assertNull(call(loader, "getFile", "missing.txt"));
		assertEquals(0, call(loader, "getFileLength", "missing.txt"));

		// The expected bytes are read straight from the test class path, so the comparison does
		// not depend on the file's contents.
		byte[] expected = Files.readAllBytes(new File(ResLoaderTest.class.getResource("/HashConfig.properties").toURI()).toPath());
		assertArrayEquals(expected, (byte[]) call(loader, "getResByAbsPath", "/HashConfig.properties"));
	}
}
