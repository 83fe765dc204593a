/*
 * Exercises AimXML as a document builder, a path-based query tool and a cursor over recordset
 * lines. Paths are relative to the root, which defaults to eMSG and wraps any loaded fragment
 * whose root differs. The recordset() helper builds a two-line table with paging attributes, which
 * the cursor tests open and walk, with lines and fields numbered from 1.
 */
package com.alvedex.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AimXMLTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadTextFilesAndUrls() throws Exception {
		AimXML xml = new AimXML();
		// A new document has an empty root; its full form carries a gb2312 declaration and CRLF
		// line endings.
		assertEquals("<?xml version=\"1.0\" encoding=\"gb2312\"?>\r\n<eMSG />\r\n", xml.getXML());
		assertTrue(xml.LoadXML("<a><b>1</b></a>"));
		assertEquals("<eMSG><a><b>1</b></a></eMSG>", xml.getXML("/"));
		assertEquals("<b>1</b>", xml.getXML("a/b"));
		// An empty path returns "" rather than the root, which "/" selects.
		assertEquals("", xml.getXML(""));
		// A fragment already rooted at eMSG is kept as it is, not wrapped a second time.
		assertTrue(xml.LoadXML("<eMSG><c/></eMSG>"));
		assertEquals("<eMSG><c /></eMSG>", xml.getXML("/"));
		assertFalse(xml.LoadXML("<a><b></a>"));
		assertFalse(xml.LoadXML(""));
		assertFalse(xml.LoadXML("<"));
		assertTrue(xml.LoadXML("<a/>"));
		assertEquals("<eMSG><a /></eMSG>", xml.getXML("/"));
		xml.setRootTag("doc");
		assertTrue(xml.LoadXML("<doc><a/></doc>"));
		assertEquals("<doc><a /></doc>", xml.getXML("/"));
		xml.setRootTag(AimXML.DEFAULT_ROOT_TAG);

		File file = tmp.newFile("a.xml");
		Files.write(file.toPath(), "<root><x k=\"v\">t</x></root>".getBytes("UTF-8"));
		// A loaded file keeps its own root, so x resolves directly beneath root.
		assertTrue(xml.Load(file));
		assertEquals("v", xml.queryAttr("x", "k"));
		AimXML byUrl = new AimXML();
		assertTrue(byUrl.Load(file.toURI().toURL()));
		assertEquals("<root>\r\n  <x k=\"v\">t</x>\r\n</root>", byUrl.getPrettyXml());
		assertFalse(byUrl.Load(new File(tmp.getRoot(), "missing.xml")));
		assertFalse(byUrl.Load(new File(tmp.getRoot(), "missing.xml").toURI().toURL()));
	}

	@Test
	public void buildQueryAndFind() {
		AimXML xml = new AimXML();
		assertEquals("", xml.query("info"));
		assertEquals("", xml.queryAttr("list", "id"));
		xml.generatePath("info/name");
		xml.generate("info/name", "ann");
		xml.generatePath("lv");
		xml.generate("lv", 3);
		xml.generatePath("list/item");
		xml.generateAttribute("list/item", "id", "7");
		xml.appendChild("list", "<item id=\"8\"><sub>s</sub></item>");
		// Malformed text is ignored, leaving the list with the two items asserted below.
		xml.appendChild("list", "<item");
		xml.appendChild("/", new Element("end"));
		assertEquals("<eMSG><info><name>ann</name></info><lv>3</lv><list><item id=\"7\" />"
				+ "<item id=\"8\"><sub>s</sub></item></list><end /></eMSG>", xml.getXML("/"));
		assertEquals("ann", xml.query("info/name"));
		assertEquals("", xml.query("info/none/name"));
		assertEquals("7", xml.queryAttr("list/item", "id"));
		// A missing attribute on an existing element gives null, whereas a missing element gave ""
		// earlier.
		assertEquals(null, xml.queryAttr("list/item", "none"));
		assertEquals(2, xml.getElement("list").getChildren().size());
		xml.getRecursiveElmt("item", xml.getElement("/"));
		// getRecursiveElmt collects every match beneath the start element into the retFindElmt
		// field.
		assertEquals(2, xml.retFindElmt.size());
		assertEquals("<eMSG><list><item id=\"7\" /><item id=\"8\"><sub>s</sub></item></list></eMSG>",
				xml.getExactMRS("list").getXML("/"));
		// Only the first matching child is removed, so the item with id 8 remains.
		xml.removeChild("list", "item");
		assertEquals("8", xml.queryAttr("list/item", "id"));
		xml.ResetContent();
		assertEquals("<eMSG />", xml.getXML("/"));

		AimXML fresh = new AimXML();
		fresh.generate("table/name", "ann");
		fresh.generate("menu/bar/item", "open");
		fresh.generateAttribute("menu/bar2/item", "key", "F1");
		String built = "<eMSG><table><name>ann</name></table><menu><bar><item>open</item></bar>"
				+ "<bar2><item key=\"F1\" /></bar2></menu></eMSG>";
		assertEquals(built, fresh.getXML("/"));
		// Querying a missing path does not create it; the next assertion shows the document
		// unchanged.
		assertEquals("", fresh.query("nothere"));
		assertEquals(built, fresh.getXML("/"));
	}

	private static AimXML recordset() {
		AimXML xml = new AimXML();
		xml.generatePath("table");
		xml.generateAttribute("table", "PageNO", "2");
		xml.generateAttribute("table", "TotalPage", "3");
		xml.generateAttribute("table", "LinesOfPage", "2");
		xml.generateAttribute("table", "TotalRecord", "6");
		// After setLineTags, addLine starts a line that the generateLine calls fill and updateLine
		// appends.
		xml.setLineTags("table");
		String[][] rows = { { "ann", "3", "2024-01-02 10:11:12", "1.5" }, { "bob", "9", "2024-02-03", "x2" } };
		for (String[] row : rows) {
			xml.addLine();
			xml.generateLineContext("name", row[0]);
			xml.generateLineContext("lv", row[1]);
			xml.generateLineContext("at", row[2]);
			xml.generateLineContext("gold", row[3]);
			xml.generateLineAttribute("name", "type", "String");
			xml.updateLine();
		}
		return xml;
	}

	@Test
	public void recordsetCursorAndValues() {
		AimXML xml = recordset();
		// Before openRs no line is current, so a lookup gives an empty string.
		assertEquals("", xml.getRsValue("name"));
		// Even with a tag that is not in the document, openRs reads the paging attributes from
		// table.
		xml.openRs("any");
		assertEquals(2, xml.rsPageNO);
		assertEquals(3, xml.rsPageTotal);
		assertEquals(2, xml.rsPageLines);
		assertEquals(6, xml.rsRecordTotal);
		assertTrue(xml.next());
		// Names match regardless of case here, while isExistField below is case-sensitive; index 2
		// is the second field, lv.
		assertEquals("ann", xml.getRsValue("NAME"));
		assertEquals("3", xml.getRsValue(2));
		assertEquals("", xml.getRsValue(9));
		assertEquals(3, xml.getRsIntValue("lv"));
		assertEquals(3L, xml.getRsLngValue("lv"));
		assertEquals(1.5, xml.getRsDblValue("gold"), 0);
		assertEquals("2024-01-02 10:11:12", xml.getRsDateStr("at"));
		assertEquals("2024-01-02", xml.getRsShortDateStr("at"));
		assertTrue(xml.next());
		// Non-digit characters are dropped, so x2 reads as 2.0, and a date-only value gains a
		// midnight time.
		assertEquals(2.0, xml.getRsDblValue("gold"), 0);
		assertEquals("2024-02-03 00:00:00", xml.getRsDateStr("at"));
		assertEquals(server.common.Tools.getSqlTimestamp("2024-02-03").getTime(), xml.getRsDateValue("at").getTime());
		assertFalse(xml.next());
		// Stepping past the last line leaves the cursor at -1.
		assertEquals(-1, xml.getCurrentLine());
		xml.moveLast();
		assertEquals("bob", xml.getRsValue("name"));
		xml.previous();
		xml.previous();
		assertEquals(1, xml.getCurrentLine());
		xml.setCurrentLine(5);
		assertEquals(1, xml.getCurrentLine());
		xml.setCurrentLine(2);
		assertEquals("bob", xml.getRsValue("name"));
		xml.moveFirst();
		assertEquals("ann", xml.getRsValue("name"));
	}

	@Test
	public void recordsetFieldsAndNewLines() {
		AimXML xml = recordset();
		assertEquals(0, xml.getFieldCount());
		xml.openRs("table");
		// names and attributes come from line 1 before any line was selected
		assertEquals("lv", xml.getFieldName(2));
		AimXML other = recordset();
		other.openRs("table");
		assertEquals("String", other.getFieldAttribute(1, "type"));
		assertEquals(4, xml.getFieldCount());
		assertEquals("", xml.getFieldName(5));
		assertEquals(null, xml.getFieldAttribute(2, "type"));
		assertTrue(xml.isExistField("gold"));
		assertFalse(xml.isExistField("GOLD"));
		xml.generateNewLine("name", "cy");
		assertEquals(3, xml.getLineCount());
		assertEquals("cy", xml.getLineQuery("name", 3));
		assertEquals("", xml.getLineQuery("lv", 3));
		assertEquals("", xml.getLineQuery("name", 4));

		// a selected line takes new fields in place
		xml.getLineByIdx(2);
		xml.generateLineContext("extra", "e");
		xml.updateLine();
		assertEquals(3, xml.getLineCount());
		assertEquals("e", xml.getLineQuery("extra", 2));

		AimXML empty = new AimXML();
		empty.generatePath("table");
		empty.openRs("table");
		assertEquals(0, empty.getFieldCount());
	}
}
