/*
 * Each test builds a screen in the XML of an older format and checks how it is upgraded. The first
 * one packs version 1.0 XML into a screen file and opens it in the editor. The others run
 * BackwardCompatible directly on parsed documents from version 1.5 and from an unknown version.
 * All tests share one editor, started once, and one temporary folder.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import BackwardCompatibility.BackwardCompatible;
import File.XMLURIReadWriter;
import IC_Util_EncryptDecrypt.Util_EncryptDecrypt;
import PrivaVex.URIList;
import PrivaVex.URIPushButton;
import PrivaVex.Abstract_Classes.URI_Item;
import URI_File.URIFile;

/** Screen files of older formats, written by hand in the XML of their version, upgraded to the current one. */
class OldFileFormatTest {

	/**
	 * Shared item properties, where %1$d fills both LayerPosition and TreeIndex and %2$d sets x,
	 * with y fixed at 40; String.format(GENERAL, 1, 300) gives position and index 1 at (300, 40).
	 */
	private static final String GENERAL = "<Parent></Parent><Layer>0</Layer><LayerPosition>%1$d</LayerPosition><TreeIndex>%1$d</TreeIndex>"
			+ "<Visible>true</Visible><Enabled>true</Enabled><Location><x>%2$d</x><y>40</y></Location><Size><Width>150</Width><Height>60</Height></Size>"
			+ "<Border><Type>Title</Type><Thickness>2</Thickness><RoundedCorners>false</RoundedCorners><Color>-16777216</Color><Text>Box</Text></Border>"
			+ "<BackgroundColor>-1</BackgroundColor><Font>Dialog-BOLD-14</Font><ForegroundColor>-65536</ForegroundColor>";

	/**
	 * Static, so every test in the class writes into the same folder.
	 */
	@TempDir
	static File folder;

	/**
	 * The editor is started once for the whole class, so tests depend on state earlier tests leave
	 * behind.
	 */
	@BeforeAll
	static void startEditor() throws Exception {
		Editor.start();
	}

	@Test
	void fileOfTheOldestFormatOpensInTheEditorWithItsItems() throws Exception {
		String xml = "<URI Version=\"1.0\"><PushButtons><PushButton><ID>Start</ID>" + String.format(GENERAL, 0, 30)
				+ "<Text>Go</Text><Actions><OnMousePressed></OnMousePressed></Actions></PushButton></PushButtons>"
				+ "<Lists><List><ID>Choices</ID>" + String.format(GENERAL, 1, 300) + "<Text></Text><StoreData>true</StoreData>"
				+ "<Content><Element>red</Element><Element>green</Element></Content><SelectedItem></SelectedItem><SelectedIndex></SelectedIndex>"
				+ "<Scrollbars><Horizontal>31</Horizontal><Vertical>22</Vertical></Scrollbars></List></Lists></URI>";
		// The XML is first written to a plain file named like the content entry, because
		// writeXMLFile takes a stream.
		File file = new File(folder, "old.isui");
		File content = new File(folder, URIFile.getContentFileName());
		Files.writeString(content.toPath(), xml);
		URIFile uriFile = new URIFile(file);
		// startWriting and stopWriting bracket the write, and the private key is loaded from the
		// classpath resource.
		uriFile.startWriting();
		try (FileInputStream in = new FileInputStream(content)) {
			uriFile.writeXMLFile(URIFile.getContentFileName(), in, Util_EncryptDecrypt.getPrivateKey(getClass().getClassLoader(), "URI_Builder/iSeeUiPrivateKey.der", "RSA"));
		}
		uriFile.stopWriting();

		Editor.newFile();
		// The answer is set only around the load and cleared in finally, so it cannot leak into
		// later tests.
		Editor.answer = "Yes";
		try {
			Editor.contribution.loadRecentFile(file);
			Editor.settle();
		} finally {
			Editor.answer = null;
		}
		URI_Item button = Editor.contribution.getURIItemOnID("Start");
		// On failure the collected dialog texts are shown, which explains why the load produced no
		// items.
		assertNotNull(button, Editor.dialogTexts.toString());
		assertSame(URIPushButton.class, button.getClass());
		// x comes from the 30 passed to GENERAL; y is the fixed 40.
		assertEquals(new Point(30, 40), button.getLocation());
		URI_Item list = Editor.contribution.getURIItemOnID("Choices");
		assertSame(URIList.class, list.getClass());
		// The two Content elements, red and green, become the two list entries.
		assertEquals(2, ((URIList) list).bcGetModel().getSize());
	}

	@Test
	void newestOldFormatUpgradesTextsAndSliders() throws Exception {
		String xml = "<URI Version=\"1.5\"><Sliders><Slider><ID>Speed</ID>" + String.format(GENERAL, 0, 10)
				+ "<Text>URI_EXPR/speed/Set/Variable/true</Text><Range><Min>5</Min><Max>50</Max></Range><Orientation>1</Orientation><Inverted>false</Inverted>"
				+ "<PaintTrack>true</PaintTrack><Ticks><MinorSpaces>1</MinorSpaces><MajorSpaces>5</MajorSpaces><Paint>true</Paint><SnapToTicks>false</SnapToTicks></Ticks>"
				+ "<Labels><Paint>true</Paint><Interpolate>false</Interpolate><Dictionary><Label><Key>5</Key><Value>slow</Value></Label></Dictionary></Labels>"
				+ "<Value></Value></Slider></Sliders></URI>";
		Document old = read(xml);
		assertEquals(BackwardCompatible.XMLVersionState.Incompatible, BackwardCompatible.isDocumentCompatible(old));

		Document upgraded = BackwardCompatible.convertToLatestVersion(old);
		Element slider = (Element) upgraded.getElementsByTagName("Slider").item(0);
		assertEquals("Speed", text(slider, "ID"));
		assertEquals("5", text(slider, "Min"));
		// getElementsByTagName works in document order, so this finds the label dictionary's Value
		// "slow" before the slider's own empty Value.
		assertEquals("slow", text(slider, "Value"));
		String text = null;
		// Only direct children are scanned; when several are named Text, the last one wins.
		for (org.w3c.dom.Node child = slider.getFirstChild(); child != null; child = child.getNextSibling())
			text = child.getNodeName().equals("Text") ? child.getTextContent() : text;
		// The upgrade is expected to capitalise the boolean (true becomes True) and to wrap the
		// text in font-size and color styling.
		assertTrue(text.contains("URI_EXPR/speed/Set/Variable/True") && text.contains("font-size:14pt") && text.contains("color:#ff0000"), text);
	}

	@Test
	void upgradeQuotesTheValueOfAnExpressionAndNotAVariableOfTheSameText() throws Exception {
		Document old = read("<URI Version=\"1.5\"><PushButtons><PushButton><ID>Start</ID>" + String.format(GENERAL, 0, 30)
				+ "<Text>Go</Text><Actions><OnMousePressed>URI_EXPR/runMode/Set/Variable/run</OnMousePressed></Actions></PushButton></PushButtons></URI>");
		Element upgraded = BackwardCompatible.convertToLatestVersion(old).getDocumentElement();
		// Only the literal after Variable gains quotes; the variable name runMode stays bare.
		assertEquals("URI_EXPR/runMode/Set/Variable/\"run\"", text(upgraded, "OnMousePressed"));
	}

	@Test
	void unknownVersionIsRefused() throws Exception {
		Document unknown = read("<URI Version=\"1.4.1\"/>");
		// The timeout fails the test after five seconds instead of letting a conversion that never
		// ends hang the run.
		assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> assertThrows(IllegalArgumentException.class, () -> BackwardCompatible.convertToLatestVersion(unknown)));
	}

	private static Document read(String xml) throws Exception {
		return XMLURIReadWriter.readDocumentFromInputStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Returns the first matching descendant in document order; a missing tag makes item(0) null
	 * and throws.
	 */
	private static String text(Element element, String tag) {
		return element.getElementsByTagName(tag).item(0).getTextContent();
	}
}
