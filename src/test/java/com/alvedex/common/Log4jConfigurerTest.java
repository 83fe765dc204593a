/*
 * Checks that Log4jConfigurer chooses the configurator by file type: it writes a properties file
 * and then an XML file into a temporary folder and reads back what each file appender wrote.
 * Loading the XML file replaces the root logger's appenders, so each log file holds exactly one
 * line, and nothing is written after shutdown. A missing file must raise FileNotFoundException.
 */
package com.alvedex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Log4jConfigurerTest {

	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so log files
	 * never carry over between runs.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File write(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void propertiesAndXmlFilesConfigureLog4j() throws Exception {
		File propsLog = new File(tmp.getRoot(), "props.log");
		File props = write("log4j.properties", "log4j.rootLogger=INFO, F\n"
				+ "log4j.appender.F=org.apache.log4j.FileAppender\n"
				+ "log4j.appender.F.File=" + propsLog.getPath() + "\n"
				+ "log4j.appender.F.layout=org.apache.log4j.PatternLayout\n"
				+ "log4j.appender.F.layout.ConversionPattern=%m%n\n");
		Log4jConfigurer.initLogging(props.getPath());
		Logger.getLogger("backend").info("from properties");

		File xmlLog = new File(tmp.getRoot(), "xml.log");
		// The upper-case name still loads as XML, so the extension check ignores case.
		File xml = write("LOG4J.XML", "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">"
				+ "<appender name=\"X\" class=\"org.apache.log4j.FileAppender\">"
				+ "<param name=\"File\" value=\"" + xmlLog.getPath() + "\"/>"
				+ "<layout class=\"org.apache.log4j.PatternLayout\"><param name=\"ConversionPattern\" value=\"[%m]%n\"/></layout>"
				+ "</appender><root><priority value=\"info\"/><appender-ref ref=\"X\"/></root></log4j:configuration>");
		Log4jConfigurer.initLogging(xml.getPath(), 1000);
		Logger.getLogger("backend").info("from xml");
		Log4jConfigurer.shutdownLogging();
		Logger.getLogger("backend").info("after shutdown");

		assertEquals("from properties\n", read(propsLog));
		assertEquals("[from xml]\n", read(xmlLog));
		try {
			Log4jConfigurer.initLogging(new File(tmp.getRoot(), "missing.properties").getPath());
			fail("a missing file is refused");
		} catch (FileNotFoundException expected) {
		}
	}

	@Test
	public void workingDirProperty() {
		Log4jConfigurer.setWorkingDirSystemProperty("backend.work.dir");
		// new File("").getAbsolutePath() resolves to the current working directory, which is the
		// value the property must hold.
		assertEquals(new File("").getAbsolutePath(), System.getProperty("backend.work.dir"));
	}
}
