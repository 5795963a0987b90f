/*
 * Wraps one Swing layered pane as an item of the form builder and adapts the builder's generic
 * item protocol to it. The static getLibComponent builds the fixed-size library entry: a caption
 * above a small preview in which two framed panels overlap on one layer. getProperties assembles
 * the editor rows for a placed item. Property changes arrive through the setNew*ToComponent
 * overrides, each of which writes straight onto the wrapped pane. XML reading and writing, copying
 * and old-version conversion have no item-specific data here and all defer to the general routines
 * of the base class.
 */
package PrivaVex;

import Swing.Style.GUI;

import UR.Swing.Components.URLayeredPane;

import URI_Builder.URI_Builder_contribution;

import PrivaVex.Abstract_Classes.URI_Item;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.undo.CompoundEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Each instance owns exactly one URLayeredPane, and getComponent, refresh, deleteItem and every
 * setter act on that same object.
 */
public class URILayeredPane extends URI_Item {
/***********************************************************************************************
**** CONSTANTS
***********************************************************************************************/
  //Layers
  public static enum Layers {
    /**
     * Each constant stores the int value of the matching JLayeredPane constant, unboxed from its
     * Integer. In standard Swing these run 0, 100, 200, 300 and 400 from Default to Drag, and a
     * higher layer is painted above a lower one.
     */
    Default (JLayeredPane.DEFAULT_LAYER), Palette (JLayeredPane.PALETTE_LAYER), Modal (JLayeredPane.MODAL_LAYER), 
    PopUp (JLayeredPane.POPUP_LAYER), Drag (JLayeredPane.DRAG_LAYER);
    
    /**
     * Kept as a plain int so it compares directly with the int layer numbers passed to setLayer
     * and to valueOfLabel.
     */
    public final int layer;
    
    private Layers(int layer) {
      this.layer = layer;
    }

    public static Layers valueOfLabel(int layer) {
      // Reverse lookup by a linear scan over the five constants. For example, 100 yields Palette,
      // while any number outside the five, such as 50, falls through to null, so callers must
      // handle a null result.
      for(Layers e : values()) {
        if(e.layer == layer) return e;
      }
      return null;
    }
  }  
  
/***********************************************************************************************
**** VARIABLES
***********************************************************************************************/
  private URLayeredPane layeredPane = new URLayeredPane();  
  /**
   * Used as the caption's text, so its length decides the caption width, because the text area's
   * maximum size is pinned to its preferred size.
   */
  private final static String LIB_TEXT = "Layered panel";
  
/***********************************************************************************************
**** BUILD UP AND INITIALIZE
***********************************************************************************************/
  public static void buildItemSpecificPropertyPanel() {
    //do nothing here
  }  
  
  
  public URILayeredPane(String id, JComponent rootPanelComp) {
    super(id, rootPanelComp);
    
    // Runs after the base constructor and after the field initializers, so layeredPane already
    // exists when the properties are initialized.
    initializeProperties();
  }
  
/***********************************************************************************************
**** INITIALIZE PROPERTY PANEL
***********************************************************************************************/
  @Override public String[] getCustomizableAttributes() {
    // Builds a new array of six attribute names on each call, so a caller that changes the
    // returned array does not affect later calls.
    return new String[] {"Parent", "Visible", "Location", "Size", "Border", "BackgroundColor"};  
  }
  
/***********************************************************************************************
**** Manage Lists
***********************************************************************************************/  
  @Override public void deleteItem(URI_Builder_contribution contribution, CompoundEdit allEdits) {
    // Detaching the listeners from layeredPane is the only item-specific cleanup done when the
    // item is deleted.
    deleteListeners(layeredPane);
  }
  
/***********************************************************************************************
**** Initialize Component
***********************************************************************************************/  
  @Override public void initialize(URI_Builder_contribution contribution) {
    initializeComponent();
    // The component is initialized first, so the move listener is attached to a pane the base
    // class has already set up.
    setMouseListenerMoveComponent(layeredPane, contribution);
  }  
  
  @Override protected void initializeComponent() {   
    super.initializeComponent(); 
  }  
  
/***********************************************************************************************
**** Get lib component
***********************************************************************************************/  
  public static JPanel getLibComponent(URI_Builder_contribution contribution) {
    JPanel panel = new JPanel();
    panel.setAlignmentY(Component.TOP_ALIGNMENT);
    // The Y_AXIS box stacks caption, spacer and preview vertically, and TOP_ALIGNMENT lines the
    // entry up by its top edge inside a horizontal container.
    panel.setLayout(new javax.swing.BoxLayout(panel, javax.swing.BoxLayout.Y_AXIS));
    
    //LayeredPane Text
    JTextArea libLayeredPaneText = new JTextArea();
    libLayeredPaneText.setAlignmentX(Component.LEFT_ALIGNMENT);
    libLayeredPaneText.setText(LIB_TEXT);
    // Being read-only, without a highlighter and unfocusable, the text area acts as a static label
    // that cannot be selected or tabbed into.
    libLayeredPaneText.setEditable(false);
    libLayeredPaneText.setHighlighter(null);
    libLayeredPaneText.setFocusable(false);
    // Capping the maximum at the preferred size stops BoxLayout from stretching the caption across
    // the column.
    libLayeredPaneText.setMaximumSize(libLayeredPaneText.getPreferredSize());
                                 
    
    //LayeredPane
    final URLayeredPane libLayeredPane = new URLayeredPane();
    libLayeredPane.setFocusable(false);
    libLayeredPane.setAlignmentX(Component.LEFT_ALIGNMENT);
    // With no layout manager, the two child panels keep exactly the sizes and locations assigned
    // below.
    libLayeredPane.setLayout(null);
    libLayeredPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));
    // Ten pixels taller than LIBOBJECTSIZE. The maximum size is then pinned to this value, so the
    // box layout cannot resize the preview.
    libLayeredPane.setPreferredSize(new Dimension(LIBOBJECTSIZE.width, LIBOBJECTSIZE.height + 10));
    libLayeredPane.setMaximumSize(libLayeredPane.getPreferredSize());
    libLayeredPane.setBackground(Color.WHITE);
    // The press listener is looked up by the item class, while the motion listener is obtained for
    // this particular preview instance, both from the contribution.
    libLayeredPane.addMouseListener(contribution.getLibComponentMouseListener(URILayeredPane.class));
    libLayeredPane.addMouseMotionListener(contribution.getLibComponentMouseMotionListener(libLayeredPane));
    
    JPanel objectBottom = new JPanel();
    objectBottom.setBorder(BorderFactory.createLineBorder(new Color(157,156,156),2));
    objectBottom.setBackground(Color.WHITE);
    // Both framed panels get half the preview's width and height. The bottom one is offset by 15%
    // and the top one by 35%, so they overlap diagonally. For a preferred width of 100, each panel
    // is 50 wide and they start at x 15 and x 35; the int casts drop any fraction.
    objectBottom.setSize(new Dimension((int)(libLayeredPane.getPreferredSize().width*0.5), (int)(libLayeredPane.getPreferredSize().height*0.5)));
    objectBottom.setLocation(new Point((int)(libLayeredPane.getPreferredSize().width*0.15), (int)(libLayeredPane.getPreferredSize().height*0.15)));
    JPanel objectTop = new JPanel();
    objectTop.setBorder(BorderFactory.createLineBorder(new Color(118,184,42),2));
    objectTop.setBackground(Color.WHITE);
    objectTop.setSize(new Dimension((int)(libLayeredPane.getPreferredSize().width*0.5), (int)(libLayeredPane.getPreferredSize().height*0.5)));
    objectTop.setLocation(new Point((int)(libLayeredPane.getPreferredSize().width*0.35), (int)(libLayeredPane.getPreferredSize().height*0.35)));
    
    //both objects share the default layer
    libLayeredPane.setLayer(objectBottom, JLayeredPane.DEFAULT_LAYER.intValue());
    libLayeredPane.setLayer(objectTop, JLayeredPane.DEFAULT_LAYER.intValue());
    //position within the layer: the lower index is drawn on top
    libLayeredPane.add(objectTop, 0);     
    libLayeredPane.add(objectBottom, 1);  
    
    panel.add(libLayeredPaneText);    
    panel.add(GUI.createVerySmallVerticalSpacing());
    panel.add(libLayeredPane);
    
    // Pinning the minimum and maximum to the preferred size fixes the whole entry's size inside
    // the library column.
    panel.setMinimumSize(panel.getPreferredSize());
    panel.setMaximumSize(panel.getPreferredSize());    
    
    return panel;
  }  
  
  
/***********************************************************************************************
**** Get Component
***********************************************************************************************/  
   @Override public JComponent getComponent() {
     // Returns the live wrapped pane, not a copy, so changes made by callers show up on the form.
     return layeredPane;
   }    
   
/***********************************************************************************************
**** Get Properties
***********************************************************************************************/   
   @Override protected JPanel getProperties(URI_Builder_contribution contribution) {
     JPanel propPanel = new JPanel();
     propPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
     // Rows appear top to bottom in the order they are added below, so reordering the add calls
     // reorders the editor.
     propPanel.setLayout(new javax.swing.BoxLayout(propPanel, javax.swing.BoxLayout.Y_AXIS)); 
     propPanel.setBackground(PANEL_BACKGROUND);     
    
     //Type
     propPanel.add(getPropertyType("Layered panel", contribution));
     
     //ID
     propPanel.add(getPropertyId(contribution));

     //Parent 
     propPanel.add(getPropertyParent(contribution));     

     //Layer
     propPanel.add(getPropertyLayer(contribution));        
     
     //Layer position
     propPanel.add(getPropertyLayerPosition(contribution));     
          
     //Visibility
     propPanel.add(getPropertyVisible(contribution));  
     
     //Location
     propPanel.add(getPropertyLocation(contribution)); 
     
     //Size
     propPanel.add(getPropertySize(contribution));    
     
     //Border
     propPanel.add(getPropertyBorder(contribution)); 
     
     //Background Color
     propPanel.add(getPropertyBackgroundColor(contribution));      
    
     // The minimum size is pinned to the preferred size so the editor cannot compress the rows
     // below their natural height.
     propPanel.setMinimumSize(propPanel.getPreferredSize());      
     
     return propPanel;
   }
   
/***********************************************************************************************
**** Clear Properties
***********************************************************************************************/   
   @Override protected void clearProperties() {
     //do nothing here
   }   
   
/***********************************************************************************************
**** Refresh
***********************************************************************************************/      
   @Override public void refresh() {
     // Only schedules a repaint; size and layout are not recomputed here.
     layeredPane.repaint();
   }
     
/***********************************************************************************************
**** Apply XML to component
***********************************************************************************************/   
   @Override public void applyXMLToComponent(Node componentXMLNode) {
     // Only the general attributes are read, matching the general-only writer in getURIXMLInfo.
     super.applyXML(componentXMLNode);
   }   
   
/***********************************************************************************************
**** Get URI XML Info
***********************************************************************************************/     
  //no item specific XML tags exist
  @Override public void getURIXMLInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings) {
    // The failure list is passed through unchanged to the general writer.
    getGeneralURIXMLInfo(xmlURIComponent, document, listOfFailedWritings);
  }   
  
/***********************************************************************************************
**** Get Copy
***********************************************************************************************/ 
  @Override public URI_Item getCopy() {
    // The copy is built with the literal id "copy" and the same parent component, then
    // copyGeneralProperties transfers the general properties onto it.
    URILayeredPane copyOfItem = new URILayeredPane("copy", parentComp);
    
    copyGeneralProperties(copyOfItem);
    return copyOfItem;
  }
  
/***********************************************************************************************
**** Override set functions
***********************************************************************************************/  
  //ID override
  @Override protected void setNewIDToComponent(String newID) {
    // The item id is stored as the Swing component name, so the pane can be matched by
    // Component.getName.
    layeredPane.setName(newID);
  }

  //Visible override
  @Override protected void setNewVisibleToComponent(boolean bVisible) {
    layeredPane.setVisible(bVisible);
  }
  
  //Enabled override
  @Override protected void setNewEnabledToComponent(boolean bEnabled) {
    layeredPane.setEnabled(bEnabled);    
  }   

  //Location override
  @Override protected void setNewLocationToComponent(Point newLocation) {
    layeredPane.setLocation(newLocation);
  }      
  
  //Size override
  @Override protected void setNewSizeToComponent(Dimension newSize) {
    // Sets the bounds size directly, which takes effect because items sit at absolute positions
    // given by setNewLocationToComponent.
    layeredPane.setSize(newSize);
  } 
  
  //Background color override
  @Override protected void setNewBackgroundColorToComponent(Color newColor) {
    layeredPane.setBackground(newColor);
  }
  
  //Opaque override
  @Override protected void setNewOpaqueToComponent(boolean bOpaque) {
    layeredPane.setOpaque(bOpaque);
  }  
  
  //Border override
  @Override protected void setNewBorderToComponent(Border border) {
    layeredPane.setBorder(border);
    layeredPane.repaint();    //important to refresh the layered pane    
  }
  
/***********************************************************************************************
**** Convert old version
***********************************************************************************************/     
  //no item specific properties exist
  @Override public void convertOldVersion(Object old_uri_item, Class<?> oldURI_Items_class) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
    // Any reflection exception raised by the general conversion propagates to the caller
    // unhandled.
    super.convertOldVersionGeneralProperties(old_uri_item, oldURI_Items_class);
  }  
  
  /***********************************************************************************************
  **** Backward compatibility to build forms
  ***********************************************************************************************/  
  @Override public void bcGetURIXMLInfo(Element xmlURIComponent, Document document) {
    // Unlike getURIXMLInfo, this writer takes no failure list, so it cannot report individual
    // failed writes.
    bcGetGeneralURIXMLInfo(xmlURIComponent, document);
  }     

}
