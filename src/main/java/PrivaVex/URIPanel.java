/*
 * Wraps one plain Swing panel as an item of the form builder and adapts the builder's generic item
 * protocol to it. The static getLibComponent builds the fixed-size library entry, a caption above
 * an empty preview panel that carries the drag listeners. getProperties assembles the editor rows
 * for a placed item, and property changes reach the wrapped panel through the setNew*ToComponent
 * overrides. XML input and output, copying and old-version conversion carry no panel-specific data
 * and defer to the general routines of the base class.
 */
package PrivaVex;

import Swing.Style.GUI;

import UR.Swing.Components.URPanel;

import URI_Builder.URI_Builder_contribution;

import PrivaVex.Abstract_Classes.URI_Item;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.undo.CompoundEdit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Each instance owns exactly one URPanel, and getComponent, refresh, deleteItem and every setter
 * act on that same object.
 */
public class URIPanel extends URI_Item {
/***********************************************************************************************
**** VARIABLES
***********************************************************************************************/
  private URPanel panel = new URPanel();  
  /**
   * Used as the caption's text, so its length decides the caption width, because the text area's
   * maximum size is pinned to its preferred size.
   */
  private final static String LIB_TEXT = "Panel";
  
/***********************************************************************************************
**** BUILD UP AND INITIALIZE
***********************************************************************************************/
  public static void buildItemSpecificPropertyPanel() {
    //do nothing here
  }  
  
  
  public URIPanel(String id, JComponent rootPanelComp) {
    super(id, rootPanelComp);
    
    // Runs after the base constructor and after the field initializers, so the panel field already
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
    // Detaching the listeners from the wrapped panel is the only item-specific cleanup done when
    // the item is deleted.
    deleteListeners(panel); 
  }

/***********************************************************************************************
**** Initialize Component
***********************************************************************************************/  
  @Override public void initialize(URI_Builder_contribution contribution) {
    initializeComponent();
    // The component is initialized first, so the move listener is attached to a panel the base
    // class has already set up.
    setMouseListenerMoveComponent(panel, contribution);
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
         
    //Panel Text
    JTextArea libPanelText = new JTextArea();
    libPanelText.setAlignmentX(Component.LEFT_ALIGNMENT);
    libPanelText.setText(LIB_TEXT);
    // Being read-only, without a highlighter and unfocusable, the text area acts as a static label
    // that cannot be selected or tabbed into.
    libPanelText.setEditable(false);
    libPanelText.setHighlighter(null);
    libPanelText.setFocusable(false);
    // Capping the maximum at the preferred size stops BoxLayout from stretching the caption across
    // the column.
    libPanelText.setMaximumSize(libPanelText.getPreferredSize());
                                 
    
    //Panel
    final URPanel libPanel = new URPanel();
    libPanel.setFocusable(false);
    libPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    // Ten pixels taller than LIBOBJECTSIZE. Unlike the caption, the preview gets no maximum size
    // of its own, so its size is held in place by the outer panel's pinned bounds.
    libPanel.setPreferredSize(new Dimension(LIBOBJECTSIZE.width, LIBOBJECTSIZE.height + 10));
    // The press listener is looked up by the item class, while the motion listener is obtained for
    // this particular preview instance, both from the contribution.
    libPanel.addMouseListener(contribution.getLibComponentMouseListener(URIPanel.class));
    libPanel.addMouseMotionListener(contribution.getLibComponentMouseMotionListener(libPanel));
    
    panel.add(libPanelText);    
    panel.add(GUI.createVerySmallVerticalSpacing());
    panel.add(libPanel);
    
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
     // Returns the live wrapped panel, not a copy, so changes made by callers show up on the form.
     return panel;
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
     propPanel.add(getPropertyType("Panel", contribution));
     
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
     
   }   
   
/***********************************************************************************************
**** Refresh
***********************************************************************************************/      
   @Override public void refresh() {
     // Only schedules a repaint; size and layout are not recomputed here.
     panel.repaint();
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
   @Override public void getURIXMLInfo(Element xmlURIComponent, Document document, ArrayList<String> listOfFailedWritings) {
   //no item specific XML tags exist    
     getGeneralURIXMLInfo(xmlURIComponent, document, listOfFailedWritings);
   }
   
/***********************************************************************************************
**** GetCopy
***********************************************************************************************/    
   @Override public URI_Item getCopy() {
     // The copy is built with the literal id "copy" and the same parent component, then
     // copyGeneralProperties transfers the general properties onto it.
     URIPanel copyOfItem = new URIPanel("copy", parentComp);
     
     copyGeneralProperties(copyOfItem);    

     return copyOfItem;
   }  
   
/***********************************************************************************************
**** Override set functions
***********************************************************************************************/  
  //ID override
  @Override protected void setNewIDToComponent(String newID) {
    // The item id is stored as the Swing component name, so the panel can be matched by
    // Component.getName.
    panel.setName(newID);
  }

  //Visible override
  @Override protected void setNewVisibleToComponent(boolean bVisible) {
    panel.setVisible(bVisible);
  }
  
  //Enabled override
  @Override protected void setNewEnabledToComponent(boolean bEnabled) {
    panel.setEnabled(bEnabled);    
  }    

  //Location override
  @Override protected void setNewLocationToComponent(Point newLocation) {
    panel.setLocation(newLocation);
  }      
  
  //Size override
  @Override protected void setNewSizeToComponent(Dimension newSize) {
    // Sets the bounds size directly, which takes effect because items sit at absolute positions
    // given by setNewLocationToComponent.
    panel.setSize(newSize);
  } 
  
  //Background color override
  @Override protected void setNewBackgroundColorToComponent(Color newColor) {
    panel.setBackground(newColor);
  }
  
  //Opaque override
  @Override protected void setNewOpaqueToComponent(boolean bOpaque) {
    panel.setOpaque(bOpaque);
  }
  
  //Border override
  @Override protected void setNewBorderToComponent(Border border) {
    panel.setBorder(border);
    panel.repaint();    //important to refresh the panel    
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
