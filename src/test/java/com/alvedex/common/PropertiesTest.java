/*
 * Reads configuration through HashConfig and SysProperties. The second test rewrites db.properties
 * on the classpath to show how its reload flag controls caching, and it restores the original
 * bytes in finally so later tests see the file unchanged.
 */
package com.alvedex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alvedex.utl.HashConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** HashConfig and SysProperties read the application's files, here src/test/resources. */
public class PropertiesTest {

	@Test
	public void hashConfigReadsPrefixedKeys() {
		// The prefix and the key are both padded with spaces and still resolve.
		HashConfig config = new HashConfig(" uui_crm ");
		assertEquals("value one", config.getProperty(" Key "));
		assertNull(config.getProperty("Missing"));
	}

	@Test
	public void sysPropertiesExpandsAndReloads() throws Exception {
		// Set before the first lookup so that the expanded value of logdir can be checked.
		System.setProperty("backend.test.dir", "/srv/app");
		assertEquals("/srv/app/logs", SysProperties.getInstance().getValue("logdir"));
		File file = new File(SysProperties.class.getResource("/db.properties").toURI());
		byte[] original = Files.readAllBytes(file.toPath());
		try {
			// reload=true: the next call reads the file again
			Files.write(file.toPath(), "reload=false\nlogdir=changed\n".getBytes("UTF-8"));
			assertEquals("changed", SysProperties.getInstance().getValue("logdir"));
			// reload=false: the instance read last is kept
			Files.write(file.toPath(), "reload=true\nlogdir=again\n".getBytes("UTF-8"));
			assertEquals("changed", SysProperties.getInstance().getValue("logdir"));
			assertNull(SysProperties.getInstance().getValue("missing"));
		} finally {
			Files.write(file.toPath(), original);
		}
	}
}
