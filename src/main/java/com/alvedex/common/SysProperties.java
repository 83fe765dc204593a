/*
 * Loads /db.properties from the classpath into a shared instance that getInstance hands out under
 * a lock. getValue reads a key and expands ${...} references in its value with log4j's
 * OptionConverter.
 */
package com.alvedex.common;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.helpers.OptionConverter;

/**
 * 访问应用程序属性文件
 */
public class SysProperties {
  	private static SysProperties instance = null;
	private Properties properties = null;

	private SysProperties(Properties p) {
		properties = p;
	}

	public static synchronized SysProperties getInstance() {
		if (instance != null) {
			// When the loaded file sets reload=true, the cached instance is dropped and the file
			// is read again on every call.
			String reload = instance.getValue("reload");
			if (!("true".equals(reload))) {
				return instance;
			}
			instance = null;
		}


		Properties properties = new Properties();

		synchronized (properties) {
			if (instance != null) {
				return instance;
			}

			// If the resource is missing or unreadable, the error is printed to stdout and an
			// instance is still created, possibly with no keys.
			InputStream input = null;
			try {
				input = SysProperties.class.getResourceAsStream("/db.properties");
				properties.load(input);
			} catch (FileNotFoundException e) {
				e.printStackTrace(System.out);
			} catch (Exception e) {
				e.printStackTrace(System.out);
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e1) {
						e1.printStackTrace(System.out);
					}
				}
			}

			instance = new SysProperties(properties);

			return instance;
		}

	}

	public String getValue(String name) 
	{
		if (properties == null) {
			return null;
		}

		String value = (String) properties.get(name);
		if(value==null)
			return null;

		try {
			return OptionConverter.substVars(value, null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace(System.out);
			return value;
		}
	}
}
