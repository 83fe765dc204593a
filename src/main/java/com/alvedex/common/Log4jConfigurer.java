package com.alvedex.common;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/*********************************************************************/
/**
 * 日志文件控制工具
 */
/*********************************************************************/


public abstract class Log4jConfigurer {

	/**
	 * 1000 * 60 = 60,000 ms, one minute.
	 */
	public static final long DEFAULT_REFRESH_INTERVAL = 1000 * 60;

	public static final String XML_FILE_EXTENSION = ".xml";


	/**
	 * Initialize log4j from the given file location, refreshing the config file
	 * every DEFAULT_REFRESH_INTERVAL milliseconds.
	 * Assumes an XML file in case of a ".xml" file extension, else a properties file.
	 * @param location the path of the config file in the file system
	 * @throws FileNotFoundException if the location specifies a file that does not exist
	 */
	public static void initLogging(String location) throws FileNotFoundException {
		initLogging(location, DEFAULT_REFRESH_INTERVAL);
	}

	/**
	 * Initialize log4j from the given file location, with the given config file
	 * refresh interval. Assumes an XML file in case of ".xml" file extension,
	 * else a properties file.
	 * @param location the path of the config file in the file system
	 * @param refreshInterval interval between config file refresh checks, in milliseconds
	 * @throws FileNotFoundException if the location specifies a file that does not exist
	 */
	public static void initLogging(String location, long refreshInterval)
			throws FileNotFoundException {

		File file = new File(location);
		// A null location throws NullPointerException when the File is built.
		if (file.exists()) {
			// The extension test ignores case, so "LOG4J.XML" is read as XML.
			if (location.toLowerCase().endsWith(XML_FILE_EXTENSION)) {
				// configureAndWatch also starts a watchdog thread that rechecks the file every
				// refreshInterval milliseconds.
				DOMConfigurator.configureAndWatch(location, refreshInterval);
			}
			else {
				PropertyConfigurator.configureAndWatch(location, refreshInterval);
			}
		}
		else {
			throw new FileNotFoundException("Log4j config file [" + location + "] not found");
		}
	}

	/**
	 * Shut down log4j, properly releasing all file locks.
	 */
	public static void shutdownLogging() {
		LogManager.shutdown();
	}


	public static void setWorkingDirSystemProperty(String key) {
		// new File("").getAbsolutePath() is the process working directory, stored under the given
		// key.
		System.setProperty(key, new File("").getAbsolutePath());
	}

}
