/*
 * Checks whether an XML UI document uses the newest file-format version and upgrades older
 * documents one format version at a time. The document's version comes from XMLURIReadWriter, and
 * a document without one is treated as the lowest version. During conversion, the Variables and
 * Groups sections are copied unchanged. Every other section's items are loaded through reflection
 * into an object of that version's item class, then converted step by step with each next
 * version's convertOldVersion, and finally written into a fresh document. The class also maps a
 * file version to its compatible tool versions and compares dotted version strings; all members
 * are static and share no mutable state.
 */
package BackwardCompatibility;

import BackwardCompatibility.URI_Items_1_0.URILabel;
import BackwardCompatibility.URI_Items_1_0.URIList;
import BackwardCompatibility.URI_Items_1_0.URIPanel;
import BackwardCompatibility.URI_Items_1_0.URIPushButton;
import BackwardCompatibility.URI_Items_1_0.URIRadioButton;
import BackwardCompatibility.URI_Items_1_0.URITextArea;
import BackwardCompatibility.URI_Items_1_0.URITextField;
import BackwardCompatibility.URI_Items_1_0.URI_Item;
import BackwardCompatibility.URI_Items_1_2.URICombobox;
import BackwardCompatibility.URI_Items_1_2.URILayeredPane;
import BackwardCompatibility.URI_Items_1_3.URIPasswordField;
import BackwardCompatibility.URI_Items_1_4.URICheckBox;
import BackwardCompatibility.URI_Items_1_4.URISlider;

import File.XMLURIReadWriter;

import URI_Builder.URI_Builder_contribution;

import PrivaVex.URITabbedPane;
import PrivaVex.URIToggleButton;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BackwardCompatible 
{
	/**
	 * Result of isDocumentCompatible: Compatible only when the document's version string equals
	 * latestVersion exactly.
	 */
	public enum XMLVersionState {
		
		Incompatible,
		Compatible
		
	}
	
	/**
	 * Version assumed for documents whose version attribute is empty, and the oldest version the
	 * conversion chain starts from.
	 */
	private static final String lowestVersion 	= "1.0";
	/**
	 * Target of convertToLatestVersion and the only version isDocumentCompatible accepts;
	 * determineNextVersion, getURI_ItemClassForVersion and getVersionClass each need a case for
	 * it.
	 */
	private static final String latestVersion 	= "1.6";

	
	public static XMLVersionState isDocumentCompatible(Document uriXMLDocument)
	{
		String version = getURIDocumentVersion(uriXMLDocument);
		// Plain string equality, so a value such as "1.6.0" counts as Incompatible even though
		// compareVersion would rank it equal to "1.6".
		if(equalVersion(version, latestVersion))
		{
			return XMLVersionState.Compatible;
		}
		else
		{
			return XMLVersionState.Incompatible;
		}
	}
	
	/**
	 * Throws NullPointerException if version1 is null; callers pass the result of
	 * getURIDocumentVersion.
	 */
	private static boolean equalVersion(String version1, String version2)
	{
		return (version1.equals(version2));
	}
	
	/**
	 * Returns -1, 0 or 1 by comparing against latestVersion; for example, "1.5" gives -1 and
	 * "1.6.0" gives 0 because the missing level counts as 0.
	 */
	public static int compareURIFileVersion(String version)
	{
		return compareVersion(version, latestVersion);
	}
	
	/**
	 * Compares against the same builder version string used as the fallback in
	 * getURIFileVersionCompatibilityInfo.
	 */
	public static int compareURIBuilderVersion(String version)
	{
		return compareVersion(version, "1.8.0.5");
	}
	
	/**
	 * Compares 2 strings, using version data
	 * @param version The version to check against the upper version
	 * @param versionToCompareTo The version to compare to
	 * @return -1 if version is lower then versionToCompareTo; 0 if equal; 1 if version is higher then versionToCompareTo 
	 */
	private static int compareVersion(String version, String versionToCompareTo)
	{
		// Stays 0 unless some level differs, so versions that differ only by trailing zero levels
		// compare equal.
		int comp = 0; //Equal
		String[] versionLevels 			= getVersionAsArray(version);
		String[] versionToCompareToLevels   	= getVersionAsArray(versionToCompareTo);
		
		// Runs over the longer of the two level lists; a level missing from the shorter list is
		// read as 0.
		for(int i = 0; i < Math.max(versionLevels.length, versionToCompareToLevels.length); i++)
		{
			int subVersion;
			try{
				// A level that is not an integer, such as "beta" in "1.6-beta", is ranked as -1,
				// below any numeric level including 0.
				subVersion = (i < versionLevels.length) ? Integer.parseInt(versionLevels[i]) : 0;
			}
			catch(NumberFormatException e)
			{
				versionLevels[i] = "-1";
				subVersion = -1;
			}
			
			int subLatestVersion;
			try{
				subLatestVersion 		= (i < versionToCompareToLevels.length)   ? Integer.parseInt(versionToCompareToLevels[i])   : 0;
			}
			catch(NumberFormatException e)
			{
				versionToCompareToLevels[i] = "-1";
				subLatestVersion = -1;
			}
			
			if(subVersion < subLatestVersion)
			{
				comp = -1; //Lower
				break;
			}
			else if(subVersion > subLatestVersion)
			{
				comp = 1; //Higher
				break;
			}
		}
		return comp;
	}
	
	/**
	 * Splits on both '.' and '-', so "1.6-2" yields the levels 1, 6 and 2.
	 */
	private static String[] getVersionAsArray(String version)
	{
		// Split the string up at '.' and '-'
		return version.split("[\\-\\.]");
	}
	
	/**
	 * Retrieves the URI file version from the provided Document
	 * @param uriXMLDocument The provided Document to retrieve the version from
	 * @return The retrieved version if the document has one, otherwise the lowest version
	 */
	private static String getURIDocumentVersion(Document uriXMLDocument)
	{
		String version = lowestVersion;
		String versionAttribute = XMLURIReadWriter.getURIVersion(uriXMLDocument);
		// Only an empty attribute falls back to lowestVersion; any non-empty value is returned as
		// is, even if no switch in this class knows it.
		if(!versionAttribute.isEmpty())
		{
			version = versionAttribute;
		}
		return version;
	}
	
	/**
	 * Fixed value returned to callers, independent of any document.
	 */
	public static String getCurrentLowestURCapCompatibleVersion()
	{
		return "1.6.0.44";
	}
	
	/**
	 * Get's the compatible version with the provided Document about the files toolbox version data.
	 * @param uriXMLDocument The provided Document to get the version data from.
	 * @return A String Array with 4 places, in the first, the URI File version,
	 * 				Second, the compatible URI CAP version,
	 * 				Third, the compatible URI Builder version,
	 * 				Forth, the write URI Builder version
	 */
	public static String[] getURIFileVersionCompatibilityInfo(Document uriXMLDocument)
	{
		// For a version not listed in the switch, only slot 0 is filled and slots 1 to 3 stay
		// null.
		String[] compatibleURIFileVersionInfo = new String[4];
		String uriVersion = getURIDocumentVersion(uriXMLDocument);
		compatibleURIFileVersionInfo[0] = uriVersion;

		// Older file versions map to fixed version strings, while 1.6 reads its compatibility data
		// from the document itself.
		switch (uriVersion){
			case "1.0":
				compatibleURIFileVersionInfo[1] = "1.0.0";
				compatibleURIFileVersionInfo[2] = "1.0.0.0";
				compatibleURIFileVersionInfo[3] = "1.0.1.6";
				break;
			case "1.1":
				compatibleURIFileVersionInfo[1] = "1.2.0.0";
				compatibleURIFileVersionInfo[2] = "1.1.0.0";
				compatibleURIFileVersionInfo[3] = "1.1.2.6";
				break;
			case "1.2":
				compatibleURIFileVersionInfo[1] = "1.2.2.0";
				compatibleURIFileVersionInfo[2] = "1.2.0.0";
				compatibleURIFileVersionInfo[3] = "1.2.1.1";
				break;
			case "1.3":
				compatibleURIFileVersionInfo[1] = "1.2.6.1";
				compatibleURIFileVersionInfo[2] = "1.2.5.0";
				compatibleURIFileVersionInfo[3] = "1.2.5.3";
				break;
			case "1.4":
				compatibleURIFileVersionInfo[1] = "1.4.0.0";
				compatibleURIFileVersionInfo[2] = "1.5.0.0";
				compatibleURIFileVersionInfo[3] = "1.5.1.0";
				break;
			case "1.5":
				compatibleURIFileVersionInfo[1] = "1.5.1.51";
				compatibleURIFileVersionInfo[2] = "1.6.0.0";
				compatibleURIFileVersionInfo[3] = "1.7.0.3";
				break;
			case "1.6":
				// Version 1.6 documents store their own lowest compatible versions, so these
				// values are read through XMLURIReadWriter instead of a table.
				compatibleURIFileVersionInfo[1] = XMLURIReadWriter.getURIURCapLowVersion(uriXMLDocument);
				compatibleURIFileVersionInfo[2] = XMLURIReadWriter.getURIBuilderLowVersion(uriXMLDocument);
				try {
					// The writing builder version is the "version" entry of the project
					// properties; if they cannot be read, the fixed builder version is used
					// instead.
					compatibleURIFileVersionInfo[3] = URI_Builder_contribution.getProjectProperties().getProperty("version");
				} catch (IOException e) {
					compatibleURIFileVersionInfo[3] = "1.8.0.5";
				}
				break;
		}
		return compatibleURIFileVersionInfo;
	}
	
	/*
	 * This returns only one version higher so conversion can be done one version higher each step, finally coming to the latest.
	 */
	private static String determineNextVersion(String currentVersion)
	{
		// Returns the input unchanged for the latest version and for unknown versions.
		String nextVersion = currentVersion;
		// convertToLatestVersion loops until this method reaches latestVersion, so every supported
		// version needs a case that advances it by exactly one step.
		switch (currentVersion){
			case "1.0":
				nextVersion = "1.1";
				break;
			case "1.1":
				nextVersion = "1.2";
				break;
			case "1.2":
				nextVersion = "1.3";
				break;
			case "1.3":
				nextVersion = "1.4";
				break;
			case "1.4":
				nextVersion = "1.5";
				break;
			case "1.5":
				nextVersion = "1.6";
				break;
			case "1.6":
				nextVersion = currentVersion;
				break;
			default:
				System.out.println("Expand the method determineNextVersion in BackwardCompatible for version " + currentVersion);
		}
		
		return nextVersion;
	}
	
	/**
	 * Returns the base item class of a version, which provides the static attribute-name lookups,
	 * or null for an unknown version.
	 */
	private static Class<?> getURI_ItemClassForVersion(String version)
	{
		switch(version){
			case "1.0":
				return URI_Item.class;
			case "1.1":
				return BackwardCompatibility.URI_Items_1_1.URI_Item.class;
			case "1.2":
				return BackwardCompatibility.URI_Items_1_2.URI_Item.class;
			case "1.3":
				return BackwardCompatibility.URI_Items_1_3.URI_Item.class;
			case "1.4":
				return BackwardCompatibility.URI_Items_1_4.Abstract_Classes.URI_Item.class;
			case "1.5":
				return BackwardCompatibility.URI_Items_1_5.Abstract_Classes.URI_Item.class;
			case "1.6":
				return PrivaVex.Abstract_Classes.URI_Item.class;
			default:
				System.out.println("Expand the method getURI_ItemClassForVersion in BackwardCompatible for version " + version);
				return null;
		}
	}
	
	/**
	 * Maps a version and a section name (the plural type name such as "Panels", taken from
	 * attributeNames[0]) to the concrete item class of that version, or returns null if unknown.
	 * The set of types grows by version: LayeredPanes and Comboboxes from 1.2, PasswordFields from
	 * 1.3, CheckBoxes and Sliders from 1.4, and TabbedPanes and ToggleButtons in 1.6.
	 */
	private static Class<?> getVersionClass(String version, String uriTypeClass)
	{
		switch(version){
			case "1.0":
				switch(uriTypeClass)
				{
					case "Panels":
						return URIPanel.class;
					case "PushButtons":
						return URIPushButton.class;
					case "RadioButtons":
						return URIRadioButton.class;
					case "TextAreas":
						return URITextArea.class;
					case "TextFields":
						return URITextField.class;
					case "Labels":
						return URILabel.class;
					case "Lists":
						return URIList.class;
					default:
						System.out.println("Bug! In method getVersionClass in BackwardCompatible, for version " + version + " URIType " + uriTypeClass + " not known!");
						return null;
				}
				
			case "1.1":
				switch(uriTypeClass)
				{
					case "Panels":
						return BackwardCompatibility.URI_Items_1_1.URIPanel.class;
					case "PushButtons":
						return BackwardCompatibility.URI_Items_1_1.URIPushButton.class;
					case "RadioButtons":
						return BackwardCompatibility.URI_Items_1_1.URIRadioButton.class;
					case "TextAreas":
						return BackwardCompatibility.URI_Items_1_1.URITextArea.class;
					case "TextFields":
						return BackwardCompatibility.URI_Items_1_1.URITextField.class;
					case "Labels":
						return BackwardCompatibility.URI_Items_1_1.URILabel.class;
					case "Lists":
						return BackwardCompatibility.URI_Items_1_1.URIList.class;
					default:
						System.out.println("Bug! In method getVersionClass in BackwardCompatible, for version " + version + " URIType " + uriTypeClass + " not known!");
						return null;
				}
			case "1.2":
				switch(uriTypeClass)
				{
					case "Panels":
						return BackwardCompatibility.URI_Items_1_2.URIPanel.class;
					case "LayeredPanes":
						return URILayeredPane.class;
					case "PushButtons":
						return BackwardCompatibility.URI_Items_1_2.URIPushButton.class;
					case "RadioButtons":
						return BackwardCompatibility.URI_Items_1_2.URIRadioButton.class;
					case "TextAreas":
						return BackwardCompatibility.URI_Items_1_2.URITextArea.class;
					case "TextFields":
						return BackwardCompatibility.URI_Items_1_2.URITextField.class;
					case "Labels":
						return BackwardCompatibility.URI_Items_1_2.URILabel.class;
					case "Lists":
						return BackwardCompatibility.URI_Items_1_2.URIList.class;
					case "Comboboxes":
						return URICombobox.class;
					default:
						System.out.println("Bug! In method getVersionClass in BackwardCompatible, for version " + version + " URIType " + uriTypeClass + " not known!");
						return null;
				}
			case "1.3":
				switch(uriTypeClass)
				{
					case "Panels":
						return BackwardCompatibility.URI_Items_1_3.URIPanel.class;
					case "LayeredPanes":
						return BackwardCompatibility.URI_Items_1_3.URILayeredPane.class;
					case "PushButtons":
						return BackwardCompatibility.URI_Items_1_3.URIPushButton.class;
					case "RadioButtons":
						return BackwardCompatibility.URI_Items_1_3.URIRadioButton.class;
					case "TextAreas":
						return BackwardCompatibility.URI_Items_1_3.URITextArea.class;
					case "TextFields":
						return BackwardCompatibility.URI_Items_1_3.URITextField.class;
					case "PasswordFields":
						return URIPasswordField.class;
					case "Labels":
						return BackwardCompatibility.URI_Items_1_3.URILabel.class;
					case "Lists":
						return BackwardCompatibility.URI_Items_1_3.URIList.class;
					case "Comboboxes":
						return BackwardCompatibility.URI_Items_1_3.URICombobox.class;
					default:
						System.out.println("Bug! In method getVersionClass in BackwardCompatible, for version " + version + " URIType " + uriTypeClass + " not known!");
						return null;
				}
			case "1.4":
				switch(uriTypeClass)
				{
					case "Panels":
						return BackwardCompatibility.URI_Items_1_4.URIPanel.class;
					case "LayeredPanes":
						return BackwardCompatibility.URI_Items_1_4.URILayeredPane.class;
					case "PushButtons":
						return BackwardCompatibility.URI_Items_1_4.URIPushButton.class;
					case "RadioButtons":
						return BackwardCompatibility.URI_Items_1_4.URIRadioButton.class;
					case "CheckBoxes":
						return URICheckBox.class;
					case "TextAreas":
						return BackwardCompatibility.URI_Items_1_4.URITextArea.class;
					case "TextFields":
						return BackwardCompatibility.URI_Items_1_4.URITextField.class;
					case "PasswordFields":
						return BackwardCompatibility.URI_Items_1_4.URIPasswordField.class;
					case "Labels":
						return BackwardCompatibility.URI_Items_1_4.URILabel.class;
					case "Lists":
						return BackwardCompatibility.URI_Items_1_4.URIList.class;
					case "Comboboxes":
						return BackwardCompatibility.URI_Items_1_4.URICombobox.class;
					case "Sliders":
						return URISlider.class;
					default:
						System.out.println("Bug! In method getVersionClass in BackwardCompatible, for version " + version + " URIType " + uriTypeClass + " not known!");
						return null;
				}
			case "1.5":
				switch(uriTypeClass)
				{
					case "Panels":
						return BackwardCompatibility.URI_Items_1_5.URIPanel.class;
					case "LayeredPanes":
						return BackwardCompatibility.URI_Items_1_5.URILayeredPane.class;
					case "PushButtons":
						return BackwardCompatibility.URI_Items_1_5.URIPushButton.class;
					case "RadioButtons":
						return BackwardCompatibility.URI_Items_1_5.URIRadioButton.class;
					case "CheckBoxes":
						return BackwardCompatibility.URI_Items_1_5.URICheckBox.class;
					case "TextAreas":
						return BackwardCompatibility.URI_Items_1_5.URITextArea.class;
					case "TextFields":
						return BackwardCompatibility.URI_Items_1_5.URITextField.class;
					case "PasswordFields":
						return BackwardCompatibility.URI_Items_1_5.URIPasswordField.class;
					case "Labels":
						return BackwardCompatibility.URI_Items_1_5.URILabel.class;
					case "Lists":
						return BackwardCompatibility.URI_Items_1_5.URIList.class;
					case "Comboboxes":
						return BackwardCompatibility.URI_Items_1_5.URICombobox.class;
					case "Sliders":
						return BackwardCompatibility.URI_Items_1_5.URISlider.class;
					default:
						System.out.println("Bug! In method getVersionClass in BackwardCompatible, for version " + version + " URIType " + uriTypeClass + " not known!");
						return null;
				}
			case "1.6":
				switch(uriTypeClass)
				{
					case "Panels":
						return PrivaVex.URIPanel.class;
					case "LayeredPanes":
						return PrivaVex.URILayeredPane.class;
					case "TabbedPanes":
						return URITabbedPane.class;
					case "PushButtons":
						return PrivaVex.URIPushButton.class;
					case "ToggleButtons":
						return URIToggleButton.class;
					case "RadioButtons":
						return PrivaVex.URIRadioButton.class;
					case "CheckBoxes":
						return PrivaVex.URICheckBox.class;
					case "TextAreas":
						return PrivaVex.URITextArea.class;
					case "TextFields":
						return PrivaVex.URITextField.class;
					case "PasswordFields":
						return PrivaVex.URIPasswordField.class;
					case "Labels":
						return PrivaVex.URILabel.class;
					case "Lists":
						return PrivaVex.URIList.class;
					case "Comboboxes":
						return PrivaVex.URICombobox.class;
					case "Sliders":
						return PrivaVex.URISlider.class;
					default:
						System.out.println("Bug! In method getVersionClass in BackwardCompatible, for version " + version + " URIType " + uriTypeClass + " not known!");
						return null;
				}
			default:
				System.out.println("Expand the method getVersionClass in BackwardCompatible for version " + version);
				return null;
		}
	}
	
	/**
	 * This method returns the latest/current version document by converting it from an older version.
	 * @param currentURIXMLDocument The older version to convert.
	 * @return The document in the latest version.
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws ParserConfigurationException
	 */
	public static Document convertToLatestVersion(Document currentURIXMLDocument) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException, NoSuchMethodException, SecurityException, ParserConfigurationException
	{
		String currentVersion = getURIDocumentVersion(currentURIXMLDocument);
		ArrayList<String> versionSteps = new ArrayList<String>();
		String currentURIVersion = currentVersion;
		String nextVersion;
		
		// A document already at the latest version is returned as the same object, not as a copy.
		if(equalVersion(currentURIVersion, latestVersion)) // no need to convert, we return the doc directly.
		{
			return currentURIXMLDocument;
		}
		
		// Builds the chain of intermediate versions. For example, a "1.4" document yields the
		// steps ["1.5", "1.6"], and each item is converted through every step in that order.
		while(!equalVersion(currentURIVersion, latestVersion))
		{
			nextVersion = determineNextVersion(currentURIVersion);
			if(equalVersion(nextVersion, currentURIVersion))
				throw new IllegalArgumentException("Cannot convert URI file version " + currentURIVersion);
			versionSteps.add(nextVersion); // this is an array of steps, so that every interim version can be build.
			currentURIVersion = nextVersion;
		}
		
		// The old document is only read; all output goes into newDocument.
		Element currentURIXMLContent = currentURIXMLDocument.getDocumentElement();
		NodeList uriContentNodes = currentURIXMLContent.getChildNodes();
		
		Document newDocument = XMLURIReadWriter.createNewXMLDocument();
		// The new root is created with four empty arguments.
		Element newURIXMLContent = XMLURIReadWriter.createURIRootElement(newDocument, "", "", "", "");
		newDocument.appendChild(newURIXMLContent);
		
		for(int i = 0; i < uriContentNodes.getLength(); i++)
		{
			Node uriItemTypes = uriContentNodes.item(i);
			
			if("Variables".equals(uriItemTypes.getNodeName()))
			{
				// Nodes belong to their source document, so each section is deep-cloned and
				// adopted into newDocument before it is appended.
				newURIXMLContent.appendChild(newDocument.adoptNode(uriItemTypes.cloneNode(true)));
				continue;
			}
			else if("Groups".equals(uriItemTypes.getNodeName()))
			{
				newURIXMLContent.appendChild(newDocument.adoptNode(uriItemTypes.cloneNode(true)));
				continue;
			}
			
			// <URIType>_Objects
			String[] attributeNames = getVersionAttributeNames(uriItemTypes.getNodeName(), currentVersion);
			
			if(attributeNames == null)
				continue; // No attribute names known for this node in the document's version.
			
			// Cloned so the corresponding-name lookups during the steps do not change
			// attributeNames, which is still needed for element names and the starting type.
			String[] newVersionAttributeNames = attributeNames.clone();
			
			Element newURI_objectsRoot = newDocument.createElement(attributeNames[0]);
			newURIXMLContent.appendChild(newURI_objectsRoot);
			
			NodeList currentURIObjectNodes = uriItemTypes.getChildNodes();
			
			for(int j = 0; j < currentURIObjectNodes.getLength(); j++)
			{
				Node objectsNode = currentURIObjectNodes.item(j);
				// Only children named as item elements are converted; other child nodes of the
				// section are skipped.
				if(attributeNames[1].equals(objectsNode.getNodeName()))
				{
					Element xmlNewURIItem = newDocument.createElement(attributeNames[1]); // <URIType>_Object
					newURI_objectsRoot.appendChild(xmlNewURIItem);
					
					// Reset for each item, because the version loop above and the previous item's
					// conversion have left this variable at the latest version.
					currentURIVersion = currentVersion;
					// Loads the item into an object of the document version's class, which is the
					// starting point of the conversion chain.
					Object versionURIItemObject = BackwardCompatible.getVersionAttributeObject(objectsNode, attributeNames[0], currentURIVersion);
					
					for(String nextURIVersion : versionSteps)
					{
						// Translates the section name into the names used by the next version;
						// this matters when a section is renamed between versions.
						newVersionAttributeNames = BackwardCompatible.getVersionCorrespondingAttributeNames(newVersionAttributeNames, nextURIVersion); // also used for next iteration
						// Each step builds a new object of the next version from the previous one,
						// so after the loop the object belongs to the latest version's class.
						versionURIItemObject = convertURIItemObjectToNextVersion(versionURIItemObject, currentURIVersion, nextURIVersion, attributeNames[0], newVersionAttributeNames[0]);
						currentURIVersion = nextURIVersion;
					}
					
					// The latest-version object writes its own XML into the new item element.
					writeURIItemObjectToXML(versionURIItemObject, xmlNewURIItem, newDocument);
				}
			}
		
		}
		
		return newDocument;
	}
	
	/**
	 * Calls the static bcGetAttributeNames of the version's base item class; invoking with a null
	 * receiver only works because the method is static. A null result means the node is not an
	 * item section for that version.
	 */
	private static String[] getVersionAttributeNames(String itemType, String version) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException, NoSuchMethodException, SecurityException
	{
		Class<?> uri_itemsClass = BackwardCompatible.getURI_ItemClassForVersion(version);
		
		// Throws NullPointerException if the version is unknown, because
		// getURI_ItemClassForVersion then returns null.
		Method bcGetAttributeNames_method = uri_itemsClass.getMethod("bcGetAttributeNames", String.class);			
		return (String[]) bcGetAttributeNames_method.invoke(null, itemType);
	}

	
	/**
	 * Looks up, in the target version's base class, the names matching the previous version's
	 * section name attributeNames[0]; the other entries of the input are not passed on.
	 */
	private static String[] getVersionCorrespondingAttributeNames(String[] attributeNames, String version) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		Class<?> uri_itemsClass = BackwardCompatible.getURI_ItemClassForVersion(version);
		Method bcGetCorrespondingAttributeNames_method = uri_itemsClass.getMethod("bcGetCorrespondingAttributeNames", String.class);			
		return (String[]) bcGetCorrespondingAttributeNames_method.invoke(null, attributeNames[0]);
	}
	
	/**
	 * Throws NullPointerException if getVersionClass cannot map the version and type. Reflection
	 * failures propagate to convertToLatestVersion's caller.
	 */
	private static Object getVersionAttributeObject(Node uriItemXMLNode, String URITYPE, String version) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException, InstantiationException
	{
		Class<?> uri_itemClass = BackwardCompatible.getVersionClass(version, URITYPE);
		Constructor<?> construct = uri_itemClass.getConstructor(String.class);
		// Every item class in the chain needs a public constructor taking a single String; the
		// placeholder name is overwritten when the XML is applied.
		Object uriItemObject = construct.newInstance("tempOldObject");
		
		Method bcApplyXMLToComponent_method = uri_itemClass.getMethod("bcApplyXMLToComponent", Node.class);			
		// Fills the new object from the XML node, so the object holds the item's stored state in
		// its old version's form.
		bcApplyXMLToComponent_method.invoke(uriItemObject, uriItemXMLNode);
		
		return uriItemObject;
	}
	
	private static Object convertURIItemObjectToNextVersion(Object currentVersionObject, String currentURIVersion, String nextURIVersion, String currentVersionURIType, String nextVersionURIType) throws NoSuchMethodException, SecurityException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{		
		Class<?> currTypeClass = BackwardCompatible.getVersionClass(currentURIVersion, currentVersionURIType);
		Class<?> nextTypeClass = BackwardCompatible.getVersionClass(nextURIVersion, nextVersionURIType);
		
		Object nextVersionURIItemObject = null;
		// Version 1.6 item classes have a (String, JComponent) constructor instead of (String), so
		// the target version decides which constructor is looked up.
		if(!nextURIVersion.equals("1.6"))
		{
			Constructor<?> construct = nextTypeClass.getConstructor(String.class);
			nextVersionURIItemObject = construct.newInstance("tempOldObject");
		}
		else
		{
			// version 1.6 has now this extra argument in its constructor, so determine it differently.
			Constructor<?> construct = nextTypeClass.getConstructor(String.class, JComponent.class);
			// Null is passed as the JComponent; the converted object is only used to produce XML,
			// not to be shown.
			nextVersionURIItemObject = construct.newInstance("tempOldObject", null); // no component is passed to the constructor.
		}
		
		// currTypeClass.getClass() is Class.class, so this finds convertOldVersion(Object, Class);
		// the old object and its class are then passed so the next version can read the old
		// fields.
		Method convertOldVersion_method = nextTypeClass.getMethod("convertOldVersion", Object.class, currTypeClass.getClass());
		convertOldVersion_method.invoke(nextVersionURIItemObject, currentVersionObject, currTypeClass);
		
		return nextVersionURIItemObject;
	}
	
	private static void writeURIItemObjectToXML(Object uriItemObject, Element xmlURIObjectItem, Document document) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
		// The method is looked up on the runtime class, so it must be public on the latest
		// version's item class or its superclasses.
		Class<?> uriItemObjectClass = uriItemObject.getClass();
		Method bcGetURIXMLInfo_method = uriItemObjectClass.getMethod("bcGetURIXMLInfo", Element.class, Document.class);			
		bcGetURIXMLInfo_method.invoke(uriItemObject, xmlURIObjectItem, document);
	}
}
