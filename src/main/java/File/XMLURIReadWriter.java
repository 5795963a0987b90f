/*
 * Builds, reads and writes the XML document of a screen. A new document gets a root element whose
 * attributes hold the file version, the lowest URCap and builder versions and the licence, and the
 * version getters read those attributes back from a parsed document. Reading parses an input
 * stream with external entities and external DTDs turned off, then normalizes the tree. Writing
 * serializes the whole document, indented, into a file.
 */
package File;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Reads and writes a screen as an XML document. The root element carries the file version, the
 * lowest URCap and builder versions that read it and the licence it was written under.
 */
public class XMLURIReadWriter {

	private static final String ROOT = "URI";
	private static final String VERSION = "Version";
	private static final String URCAP_LOW_VERSION = "URCapLowVersion";
	private static final String BUILDER_LOW_VERSION = "BuilderLowVersion";
	private static final String LICENSE = "License";

	public static Document createNewXMLDocument() throws ParserConfigurationException {
		// Used for new documents only, so none of the parser features set in
		// readDocumentFromInputStream are needed here.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	public static Element createURIRootElement(Document document, String version, String urCapLowVersion, String builderLowVersion, String license) {
		// The root is only created, not attached; the caller must append it to the document before
		// writing.
		Element root = document.createElement(ROOT);
		root.setAttribute(VERSION, version);
		root.setAttribute(URCAP_LOW_VERSION, urCapLowVersion);
		root.setAttribute(BUILDER_LOW_VERSION, builderLowVersion);
		root.setAttribute(LICENSE, license);
		return root;
	}

	/** @return the version of the file, or "" when the document has none */
	public static String getURIVersion(Document document) {
		// DOM getAttribute returns "" for a missing attribute, so a file without a Version gives
		// "" rather than null.
		return document.getDocumentElement().getAttribute(VERSION);
	}

	public static String getURIURCapLowVersion(Document document) {
		return document.getDocumentElement().getAttribute(URCAP_LOW_VERSION);
	}

	public static String getURIBuilderLowVersion(Document document) {
		return document.getDocumentElement().getAttribute(BUILDER_LOW_VERSION);
	}

	public static Document readDocumentFromInputStream(InputStream in) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// These features stop a DOCTYPE in the file from making the parser load external entities
		// or DTDs; a parser that lacks one throws ParserConfigurationException.
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = factory.newDocumentBuilder().parse(in);
		// Merges adjacent text nodes and drops empty ones, so each element's text comes as whole
		// text nodes.
		document.getDocumentElement().normalize();
		return document;
	}

	public static void writeDocumentToFile(Document document, File file) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// Adds line breaks between elements; the indent width is left to the transformer.
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// Overwrites the file; with no encoding set, XML output is written as UTF-8 with an XML
		// declaration.
		transformer.transform(new DOMSource(document), new StreamResult(file));
	}
}
