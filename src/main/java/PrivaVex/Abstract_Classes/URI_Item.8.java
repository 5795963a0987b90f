/*
 * Base class for layout items that hold an id, a parent name, a layer, a layer position, a tree
 * index, a location, a size, a background color and visible and enabled flags. Its static
 * getCommon helpers fold a list of items into one shared value per property. When the items
 * disagree, the result is the string "Multiple values" or null, so a group of items can be shown
 * as one. applyXML reads an item's XML node child by child into these fields. getGeneralURIXMLInfo
 * writes the same fields back as child elements and collects any failure as a message in a list
 * instead of throwing.
 */
package PrivaVex.Abstract_Classes;

import URI_HTML.URIHTML;
import PrivaVex.URILayeredPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class URI_Item {

  /**
   * The order of these constants matters: getCommonBorderType keeps the lowest ordinal among items
   * that differ, so reordering them changes which type a mixed group reports.
   */
  public enum BorderTypes {
    Empty, Line, Title
  }

  protected String id, parent;
  private URILayeredPane.Layers layer;
  /**
   * Both stay 0 unless a LayerPosition or TreeIndex tag with non-empty text is read, and 0 is what
   * the writer then emits.
   */
  private int layerPosition, treeIndex;
  /**
   * location and size stay null until a Location or Size tag with a matching child tag is read;
   * the getCommon location and size helpers read their fields without a null check.
   */
  protected Point location;
  protected Dimension size;
  protected Color backgroundColor;
  protected boolean bVisible, bEnabled;

  /**
   * Seeds from the first item's parent and then compares each later parent with equals. For
   * parents "A", "A", "B" the result is "Multiple values", and the loop stops at "B". An empty
   * list returns null.
   */
  private static String getCommonParent(ArrayList<URI_Item> uriItems) {
    String commonParent = null;
    for (URI_Item uriItem_i : uriItems) {
      String parent = uriItem_i.parent;
      if (commonParent == null) {
        commonParent = parent;
      } else {
        if (!parent.equals(commonParent)) {
          commonParent = "Multiple values";
          break;
        }
      }
    }
    return commonParent;
  }

  /**
   * Returns TRUE or FALSE when every item agrees. It returns null both for an empty list and for
   * mixed flags, so a caller cannot tell those two cases apart from the result alone.
   */
  private static Boolean getCommonVisible(ArrayList<URI_Item> uriItems) {
    Boolean commonVisible = null;
    for (URI_Item uriItem_i : uriItems) {
      Boolean bVisible = uriItem_i.bVisible;
      if (commonVisible == null) {
        commonVisible = bVisible;
      } else {
        if (bVisible.booleanValue() != commonVisible.booleanValue()) {
          commonVisible = null;
          break;
        }
      }
    }
    return commonVisible;
  }

  /**
   * Same folding as getCommonVisible, applied to the enabled flag.
   */
  private static Boolean getCommonEnabled(ArrayList<URI_Item> uriItems) {
    Boolean commonEnabled = null;
    for (URI_Item uriItem_i : uriItems) {
      Boolean bEnabled = uriItem_i.bEnabled;

      if (commonEnabled == null) {
        commonEnabled = bEnabled;
      } else {
        if (bEnabled.booleanValue() != commonEnabled.booleanValue()) {
          commonEnabled = null;
          break;
        }
      }
    }
    return commonEnabled;
  }

  /**
   * Compares x coordinates as decimal strings, so the result can go straight into a text field.
   * For x values 10, 10, 25 the result is "Multiple values"; for 10, 10 it is "10".
   */
  private static String getCommonLocationX(ArrayList<URI_Item> uriItems) {
    String commonLocationX = null;
    for (URI_Item uriItem_i : uriItems) {
      Point location = uriItem_i.location;
      if (commonLocationX == null) {
        commonLocationX = Integer.toString(location.x);
      } else {
        if (!commonLocationX.equals(Integer.toString(location.x))) {
          commonLocationX = "Multiple values";
          break;
        }
      }
    }
    return commonLocationX;
  }

  /**
   * Same string folding as getCommonLocationX, applied to the y coordinate.
   */
  private static String getCommonLocationY(ArrayList<URI_Item> uriItems) {
    String commonLocationY = null;
    for (URI_Item uriItem_i : uriItems) {
      Point location = uriItem_i.location;
      if (commonLocationY == null) {
        commonLocationY = Integer.toString(location.y);
      } else {
        if (!commonLocationY.equals(Integer.toString(location.y))) {
          commonLocationY = "Multiple values";
          break;
        }
      }
    }
    return commonLocationY;
  }

  /**
   * Same string folding as getCommonLocationX, applied to the width.
   */
  private static String getCommonSizeWidth(ArrayList<URI_Item> uriItems) {
    String commonSizeWidth = null;
    for (URI_Item uriItem_i : uriItems) {
      Dimension size = uriItem_i.size;
      if (commonSizeWidth == null) {
        commonSizeWidth = Integer.toString(size.width);
      } else {
        if (!commonSizeWidth.equals(Integer.toString(size.width))) {
          commonSizeWidth = "Multiple values";
          break;
        }
      }
    }
    return commonSizeWidth;
  }

  /**
   * Same string folding as getCommonLocationX, applied to the height.
   */
  private static String getCommonSizeHeight(ArrayList<URI_Item> uriItems) {
    String commonSizeHeight = null;
    for (URI_Item uriItem_i : uriItems) {
      Dimension size = uriItem_i.size;
      if (commonSizeHeight == null) {
        commonSizeHeight = Integer.toString(size.height);
      } else {
        if (!commonSizeHeight.equals(Integer.toString(size.height))) {
          commonSizeHeight = "Multiple values";
          break;
        }
      }
    }
    return commonSizeHeight;
  }

  /**
   * Slot 0 holds the exact shared border type, or null once the items differ. Slot 1 holds the
   * lowest-ordinal type seen, with Empty ending the loop at once. Items whose Border cannot be
   * customized are skipped. For example, Title then Line gives [null, Line], Line then Empty gives
   * [null, Empty], and Title then Title gives [Title, Title].
   */
  private static BorderTypes[] getCommonBorderType(ArrayList<URI_Item> uriItems) {
    BorderTypes[] commonBorderType = new BorderTypes[2];
    for (URI_Item uriItem_i : uriItems) {
      if (!uriItem_i.isAttributeCustomizable("Border")) continue;

      // Both slots null means no non-null type has been seeded yet, so an item whose type is null
      // leaves the pair empty and the next item seeds it again.
      if (commonBorderType[0] == null && commonBorderType[1] == null) {
        commonBorderType[0] = uriItem_i.getBorderType();
        commonBorderType[1] = uriItem_i.getBorderType();
      } else {
        // Once seeded, items with no border type are ignored rather than counted as a difference.
        if (uriItem_i.getBorderType() == null) continue;
        // After slot 0 becomes null, every later non-null type differs from it, so each later item
        // still reaches the minimum check below.
        if (commonBorderType[0] != uriItem_i.getBorderType()) {
          commonBorderType[0] = null;
          if (uriItem_i.getBorderType() == BorderTypes.Empty ||
              commonBorderType[1] == BorderTypes.Empty) {
            commonBorderType[1] = BorderTypes.Empty;
            break;
          } else {
            // Keeps the smaller ordinal. For Title, Line, Title: the first Title seeds both slots,
            // Line sets slot 1 to Line, and the last Title (ordinal 2) does not replace Line
            // (ordinal 1).
            if (uriItem_i.getBorderType().ordinal() < commonBorderType[1].ordinal()) {
              commonBorderType[1] = uriItem_i.getBorderType();
            }
          }
        }
      }
    }
    return commonBorderType;
  }

  /**
   * Folds the border line thickness of customizable items into one string, or "Multiple values" on
   * the first mismatch.
   */
  private static String getCommonBorderLineThickness(ArrayList<URI_Item> uriItems) {
    String commonBorderLineThickness = null;
    for (URI_Item uriItem_i : uriItems) {
      if (!uriItem_i.isAttributeCustomizable("Border")) continue;

      if (commonBorderLineThickness == null) {
        commonBorderLineThickness = Integer.toString(uriItem_i.getBorderLineThickness());
      } else {
        if (!commonBorderLineThickness.equals(Integer.toString(uriItem_i.getBorderLineThickness()))) {
          commonBorderLineThickness = "Multiple values";
          break;
        }
      }
    }
    return commonBorderLineThickness;
  }

  /**
   * Returns the shared border color of customizable items, or null when they differ. A null first
   * color leaves the result unseeded, so the next item seeds it.
   */
  private static Color getCommonBorderColor(ArrayList<URI_Item> uriItems) {
    Color commonBorderColor = null;
    for (URI_Item uriItem_i : uriItems) {
      if (!uriItem_i.isAttributeCustomizable("Border")) continue;

      if (commonBorderColor == null) {
        commonBorderColor = uriItem_i.getBorderColor();
      } else {
        if (!commonBorderColor.equals(uriItem_i.getBorderColor())) {
          commonBorderColor = null;
          break;
        }
      }
    }
    return commonBorderColor;
  }

  /**
   * Reads the font family out of each item's border text through URIHTML. Unlike the other border
   * helpers, it includes items whose Border cannot be customized. Null means mixed families or an
   * empty list.
   */
  private static String getCommonBorderFontFamily(ArrayList<URI_Item> uriItems) {
    String commonFontFamily = null;
    for (URI_Item uriItem_i : uriItems) {
      String borderFontFamily = URIHTML.getTextFormatFontFamily(uriItem_i.getBorderText());
      if (commonFontFamily == null) {
        commonFontFamily = borderFontFamily;
      } else {
        if (!commonFontFamily.equals(borderFontFamily)) {
          commonFontFamily = null;
          break;
        }
      }
    }
    return commonFontFamily;
  }

  /**
   * Returns a three-slot array for bold, italic and underline, or null for an empty list. Each
   * slot becomes null once two items disagree on that style. For bold true then false, with italic
   * false for both, the result is [null, false, …]. The comparison unboxes the stored Boolean, so
   * it compares values rather than references.
   */
  private static Boolean[] getCommonBorderFontStyle(ArrayList<URI_Item> uriItems) {
    Boolean[] commonFontStyle = null;
    for (URI_Item uriItem_i : uriItems) {
      boolean bBold = URIHTML.isTextFormatFontBold(uriItem_i.getBorderText());
      boolean bItalic = URIHTML.isTextFormatFontItalic(uriItem_i.getBorderText());
      boolean bUnderline = URIHTML.isTextFormatFontUnderline(uriItem_i.getBorderText());
      if (commonFontStyle == null) {
        commonFontStyle = new Boolean[] {bBold, bItalic, bUnderline};
      } else {
        if (commonFontStyle[0] != null) {
          if (commonFontStyle[0] != bBold) commonFontStyle[0] = null;
        }
        if (commonFontStyle[1] != null) {
          if (commonFontStyle[1] != bItalic) commonFontStyle[1] = null;
        }
        if (commonFontStyle[2] != null) {
          if (commonFontStyle[2] != bUnderline) commonFontStyle[2] = null;
        }
        // When all three slots are mixed, the remaining items cannot change the result, so the
        // loop stops.
        if (commonFontStyle[0] == null && commonFontStyle[1] == null &&
            commonFontStyle[2] == null) break;
      }
    }
    return commonFontStyle;
  }

  /**
   * Parses the font size from each customizable item's border text and compares the sizes as
   * decimal strings, giving "Multiple values" on a mismatch.
   */
  private static String getCommonBorderFontSize(ArrayList<URI_Item> uriItems) {
    String commonBorderFontSize = null;
    for (URI_Item uriItem_i : uriItems) {
      if (!uriItem_i.isAttributeCustomizable("Border")) continue;

      String borderFontSize =
          Integer.toString(URIHTML.getTextFormatFontSize(uriItem_i.getBorderText()));
      if (commonBorderFontSize == null) {
        commonBorderFontSize = borderFontSize;
      } else {
        if (!commonBorderFontSize.equals(borderFontSize)) {
          commonBorderFontSize =
              "Multiple values";
          break;
        }
      }
    }

    return commonBorderFontSize;
  }

  /**
   * Returns the text color parsed from the border text of customizable items, or null when the
   * colors differ.
   */
  private static Color getCommonBorderTextColor(ArrayList<URI_Item> uriItems) {
    Color commonBorderTextColor = null;

    for (URI_Item uriItem_i : uriItems) {
      if (!uriItem_i.isAttributeCustomizable("Border")) continue;

      Color borderTextColor = URIHTML.getTextFormatColor(uriItem_i.getBorderText());
      if (commonBorderTextColor == null) {
        commonBorderTextColor = borderTextColor;
      } else {
        if (!commonBorderTextColor.equals(borderTextColor)) {
          commonBorderTextColor = null;
          break;
        }
      }
    }

    return commonBorderTextColor;
  }

  /**
   * Only items that allow "BackgroundColor" customization count. Null means mixed colors, no such
   * items, or an unseeded first color.
   */
  private static Color getCommonBackgroundColor(ArrayList<URI_Item> uriItems) {
    Color commonBackgroundColor = null;
    for (URI_Item uriItem_i : uriItems) {
      if (!uriItem_i.isAttributeCustomizable("BackgroundColor")) continue;

      if (commonBackgroundColor == null) {
        commonBackgroundColor = uriItem_i.backgroundColor;
      } else {
        if (!commonBackgroundColor.equals(uriItem_i.backgroundColor)) {
          commonBackgroundColor = null;
          break;
        }
      }
    }
    return commonBackgroundColor;
  }

  // #------- XML Import Functions -------#

  protected void applyXML(Node xmlItemNode) {
    NodeList listOfAttributes =
        xmlItemNode.getChildNodes();

    for (int i = 0; i < listOfAttributes.getLength(); i++) {
      Node attribute = listOfAttributes.item(i);
      if ("ID".equals(attribute.getNodeName())) {
        setIDInfo(attribute);
      } else if ("Parent".equals(attribute.getNodeName())) {
        setParentInfo(attribute);
      } else if ("Layer".equals(attribute.getNodeName())) {
        setLayerInfo(attribute);
      } else if ("LayerPosition".equals(attribute.getNodeName())) {
        setLayerPositionInfo(attribute);
      } else if ("TreeIndex".equals(attribute.getNodeName())) {
        setTreeIndexInfo(attribute);
      } else if ("Visible".equals(attribute.getNodeName())) {
        setVisibleInfo(attribute);
      } else if ("Enabled".equals(attribute.getNodeName())) {
        setEnabledInfo(attribute);
      } else if ("Location".equals(attribute.getNodeName())) {
        setLocationInfo(attribute);
      } else if ("Size".equals(attribute.getNodeName())) {
        setSizeInfo(attribute);
      } else if ("Border".equals(attribute.getNodeName())) {
        setBorderInfo(attribute);
      } else if ("BackgroundColor".equals(attribute.getNodeName())) {
        setBackgroundInfo(attribute);
      }
    }
  }

  public abstract void applyXMLToComponent(Node xmlNode);

  private void setIDInfo(Node identifierNode) {
    id = identifierNode.getTextContent().trim();
  }

  private void setParentInfo(Node parentNode) {
    String sParent = parentNode.getTextContent().trim();
    // An empty Parent tag is replaced by the fixed default name, so an item written with a null
    // parent reads back with that name rather than null.
    if (sParent.isEmpty()) sParent = "iSee Ui";
    parent = sParent;
  }

  private void setLayerInfo(Node layerNode) {
    String sLayer = layerNode.getTextContent().trim();
    // Enum valueOf throws IllegalArgumentException for text that names no layer. Empty text leaves
    // the layer unchanged, which is still null if it was never set.
    if (!sLayer.isEmpty()) layer = URILayeredPane.Layers.valueOf(sLayer);
  }

  private void setLayerPositionInfo(Node layerPositionNode) {
    String sLayerPosition = layerPositionNode.getTextContent().trim();
    if (!sLayerPosition.isEmpty()) {
      // Integer.parseInt throws NumberFormatException on non-numeric text, and that exception
      // leaves applyXML.
      layerPosition = Integer.parseInt(sLayerPosition);
    }
  }

  private void setTreeIndexInfo(Node treeIndexNode) {
    String sTreeIndex = treeIndexNode.getTextContent().trim();
    if (!sTreeIndex.isEmpty()) {
      treeIndex = Integer.parseInt(sTreeIndex);
    }
  }

  private void setVisibleInfo(Node visibleNode) {
    String sVisible = visibleNode.getTextContent().trim();
    // Missing text defaults to visible. Boolean.parseBoolean returns true only for "true" in any
    // letter case, and every other text gives false.
    if (sVisible.isEmpty()) sVisible = "true";
    bVisible = Boolean.parseBoolean(sVisible);
  }

  private void setEnabledInfo(Node enabledNode) {
    String sEnabled = enabledNode.getTextContent().trim();
    if (sEnabled.isEmpty()) sEnabled = "true";
    bEnabled = Boolean.parseBoolean(sEnabled);
  }

  private void setLocationInfo(Node locationNode) {
    NodeList locationValueNodes =
        locationNode.getChildNodes();
    for (int j = 0; j < locationValueNodes.getLength(); j++) {
      Node locationValueNode = locationValueNodes.item(j);
      if ("x".equals(locationValueNode.getNodeName())) {
        // The Point is created on first use, so a Location tag with only x still yields a Point
        // whose y is 0.
        if (location == null) location = new Point();
        location.x =
            Integer.parseInt(locationValueNode.getTextContent().trim());
      } else if ("y".equals(locationValueNode.getNodeName())) {
        if (location == null) location = new Point();
        location.y =
            Integer.parseInt(locationValueNode.getTextContent().trim());
      }
    }
  }

  private void setSizeInfo(Node sizeNode) {
    NodeList sizeValueNodes = sizeNode.getChildNodes();
    for (int j = 0; j < sizeValueNodes.getLength(); j++) {
      Node sizeValueNode = sizeValueNodes.item(j);
      if ("Width".equals(sizeValueNode.getNodeName())) {
        // The Dimension is created lazily the same way, so a width alone leaves the height at 0.
        if (size == null) size = new Dimension();
        size.width =
            Integer.parseInt(sizeValueNode.getTextContent().trim());
      } else if ("Height".equals(sizeValueNode.getNodeName())) {
        if (size == null) size = new Dimension();
        size.height =
            Integer.parseInt(sizeValueNode.getTextContent().trim());
      }
    }
  }

  /**
   * Each recognized child is parsed and passed to the matching setNewBorder method in document
   * order. Unknown child names are ignored. Parse failures from valueOf or parseInt are thrown to
   * the caller.
   */
  private void setBorderInfo(Node borderNode) {
    NodeList borderAttributes =
        borderNode.getChildNodes();
    for (int j = 0; j < borderAttributes.getLength(); j++) {
      Node attribute = borderAttributes.item(j);
      if ("Type".equals(attribute.getNodeName())) {
        String borderType =
            attribute.getTextContent().trim();
        setNewBorderType(
            BorderTypes.valueOf(borderType));
      } else if ("Thickness".equals(attribute.getNodeName())) {
        int borderThickness =
            Integer.parseInt(attribute.getTextContent().trim());
        setNewBorderLineThickness(borderThickness);
      } else if ("RoundedCorners".equals(attribute.getNodeName())) {
        boolean bBorderRoundedCorners =
            Boolean.parseBoolean(attribute.getTextContent().trim());
        setNewBorderRoundedCorners(bBorderRoundedCorners);
      } else if ("Color".equals(attribute.getNodeName())) {
        String borderColor =
            attribute.getTextContent().trim();
        // The text is a packed ARGB int with alpha kept, so "-1" (0xFFFFFFFF) gives opaque white.
        setNewBorderColor(
            new Color(
                Integer.parseInt(borderColor), true));
      } else if ("Text".equals(attribute.getNodeName())) {
        setNewBorderTitleText(attribute.getTextContent().trim());
      }
    }
  }

  private void setBackgroundInfo(Node backgroundColorNode) {
    String sColor = backgroundColorNode.getTextContent().trim();
    if (!sColor.isEmpty()) {
      // Stored as packed ARGB, so "-16777216" (0xFF000000) gives opaque black. An empty tag sets
      // white instead of keeping the old color.
      backgroundColor =
          new Color(Integer.parseInt(sColor), true);
    } else backgroundColor = Color.WHITE;
  }

  /**
   * Transforms URI item attribute data into XML nodes
   *
   * @param xmlURIComponent           The XML element which will register the URI item
   * @param document                  The main XML document
   * @param listOfFailedWritings      The list of all errors registered during the data transformation
   */
  public abstract void getURIXMLInfo(Element xmlURIComponent, Document document,
                                     ArrayList<String> listOfFailedWritings);

  /**
   * Transforms general attribute data of a URI item into XML nodes
   *
   * @param xmlURIComponent           The XML element which will register the URI item
   * @param document                  The main XML document
   * @param listOfFailedWritings      The list of all errors registered during the data transformation
   */
  protected void getGeneralURIXMLInfo(Element xmlURIComponent,
                                      Document document, ArrayList<String> listOfFailedWritings) {
    // Each property has its own try, so a failure in one is recorded and the remaining properties
    // are still written. The messages use id, which prints as "null" when unset.
    try {
      xmlURIComponent.appendChild(
          getURIIDInfo(document));
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write property 'Id' for item " + id);
    }
    try {
      xmlURIComponent.appendChild(getURIParentInfo(document));
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write property 'Parent' for item " + id);
    }
    try {
      xmlURIComponent.appendChild(getURILayerInfo(document));
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write property 'Layer' for item " + id);
    }
    try {
      xmlURIComponent.appendChild(getURILayerPositionInfo(document));
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write property 'Layer position' for item " + id);
    }
    try {
      xmlURIComponent.appendChild(
          getURITreeIndexInfo(document));
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write tree index for item " + id);
    }
    try {
      xmlURIComponent.appendChild(
          getURIVisibleInfo(document));
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write property 'Visible' for item " + id);
    }
    try {
      xmlURIComponent.appendChild(
          getURIEnabledInfo(document));
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write property 'Enabled' for item " + id);
    }
    // These three builders take the failure list and record their own errors, so they are not
    // wrapped here, and an exception that escapes them ends this method.
    xmlURIComponent.appendChild(getURILocationInfo(document, listOfFailedWritings));
    xmlURIComponent.appendChild(getURISizeInfo(document, listOfFailedWritings));
    xmlURIComponent.appendChild(getURIBorderInfo(document, listOfFailedWritings));
    try {
      xmlURIComponent.appendChild(getURIBackgroundColorInfo(document));
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write property 'Background color' for item " + id);
    }
  }

  private Element getURIIDInfo(Document document) {
    Element idElement = document.createElement("ID");
    // A null id writes an empty ID element, which setIDInfo reads back as an empty string rather
    // than null.
    if (id != null) idElement.appendChild(document.createTextNode(id));
    return idElement;
  }

  private Element getURIParentInfo(Document document) {
    Element parentElement = document.createElement("Parent");
    if (parent != null) parentElement.appendChild(document.createTextNode(parent));
    return parentElement;
  }

  private Element getURILayerInfo(Document document) {
    Element layerElement = document.createElement("Layer");
    // A layer that was never set makes name() throw NullPointerException, which the caller catches
    // and records as a 'Layer' failure.
    layerElement.appendChild(document.createTextNode(layer.name()));
    return layerElement;
  }

  private Element getURILayerPositionInfo(Document document) {
    Element layerPositionElement =
        document.createElement("LayerPosition");
    layerPositionElement.appendChild(document.createTextNode(Integer.toString(layerPosition)));
    return layerPositionElement;
  }

  private Element getURITreeIndexInfo(Document document) {
    Element treeIndexElement =
        document.createElement("TreeIndex");
    treeIndexElement.appendChild(document.createTextNode(Integer.toString(treeIndex)));

    return treeIndexElement;
  }

  private Element getURIVisibleInfo(Document document) {
    Element visibleElement = document.createElement("Visible");
    // Boolean.toString writes "true" or "false", which setVisibleInfo parses back to the same
    // value.
    visibleElement.appendChild(
        document.createTextNode(Boolean.toString(bVisible)));

    return visibleElement;
  }

  private Element getURIEnabledInfo(Document document) {
    Element enabledElement = document.createElement("Enabled");
    enabledElement.appendChild(
        document.createTextNode(Boolean.toString(bEnabled)));

    return enabledElement;
  }

  /**
   * Returns null only if the Location element itself cannot be created. A null location yields an
   * empty Location element, and reading that back leaves location null because it has no x or y
   * children.
   */
  private Element getURILocationInfo(Document document,
                                     ArrayList<String> listOfFailedWritings) {
    Element locationElement = null;
    try {
      locationElement = document.createElement("Location");
    } catch (Exception e) {
      listOfFailedWritings.add("Failed to write property 'Location' for item " + id);
      return null;
    }
    if (location != null) {
      try {
        // The x and y children are built in separate tries, so a failure on one still lets the
        // other be written and records a message that names the coordinate.
        Element locationXElement =
            document.createElement("x");
        locationXElement.appendChild(document.createTextNode(Integer.toString(location.x)));
        locationElement.appendChild(locationXElement);

      } catch (Exception e) {
        listOfFailedWritings.add("Failed to write property 'Location: X' for item " + id);
      }
      try {
        Element locationYElement =
            document.createElement("y");
        locationYElement.appendChild(document.createTextNode(Integer.toString(location.y)));
        locationElement.appendChild(locationYElement);
      } catch (Exception e) {
        listOfFailedWritings.add("Failed to write property 'Location: Y' for item " + id);
      }
    }

    return locationElement;
  }
}
