/*
 * Builds one shared set of Swing property panels for layer, layer position, visibility, enabled
 * state and location, and ties them to whichever item is being edited. The components live in
 * static fields, so every URI_Item points at the same widgets. Each getProperty method removes the
 * listeners left by the last item, loads this item's values, then adds a listener bound to this
 * item and returns the shared panel. User edits flow from a listener to an apply or set method,
 * then to an undo record on the contribution, then to contribution.loadProperties() to refresh the
 * properties view.
 */
package PrivaVex.Abstract_Classes;

import IC_UIComponents.IC_ToggleSwitch;

import Swing.Style.GUI;

import URI_Builder.URI_Builder_contribution;
import PrivaVex.URILayeredPane;
import UndoRedo.URI_Item.UndoableEnabledEdit;
import UndoRedo.URI_Item.UndoableLayerPropertyEdit;
import UndoRedo.URI_Item.UndoableVisibleEdit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.undo.CompoundEdit;

/*
 * Builds and wires the shared property panels for layer, layer position,
 * visibility, enabled state and location.
 */
public abstract class URI_Item
{
    /**
     * Current layer of this item; the combobox listener reads it again after applyNewLayer, so
     * whatever value that call leaves here is what gets recorded for undo.
     */
    private URILayeredPane.Layers layer;
    /**
     * Position within the layer; like layer, it is re-read after an apply call, so the undo record
     * holds the final value rather than the requested one.
     */
    private int layerPosition;
    /**
     * Item state shown by the visible and enabled switches; each switch loads it before its
     * listener is attached, and the listeners read it as the old value.
     */
    protected boolean bVisible;
    protected boolean bEnabled;
    /**
     * Container holding this item; its type decides whether the layer, layer-position and visible
     * panels are shown.
     */
    protected JComponent parentComp;
    /**
     * Background for each outer property panel; the inner rows copy it from their outer panel, so
     * changing this one value recolours both.
     */
    protected static final Color PANEL_BACKGROUND = Color.WHITE;

    // Common Components
    private static JPanel jPanelLayer;
    /**
     * One combobox for the whole class, shared by every item, so only the item that last called
     * getPropertyLayer has a live listener on it.
     */
    private static JComboBox<URILayeredPane.Layers> comboboxLayer;
    private static JPanel jPanelLayerPos;
    private static JTextField textFieldLayerPos;
    private static JPanel jPanelVisible;
    private static IC_ToggleSwitch switchVisible;
    private static JPanel jPanelEnabled;
    private static IC_ToggleSwitch switchEnabled;
    private static JPanel jPanelLocation;
    /**
     * X and Y fields of the location panel; each posts an action event when it loses focus.
     */
    private static JTextField textFieldLocationX;
    private static JTextField textFieldLocationY;
	
    /// Layer property
    protected JPanel getPropertyLayer(URI_Builder_contribution contribution)
    {
          // Drop listeners left over from the previously shown item
          for(ItemListener listener_i : comboboxLayer.getItemListeners())
        	  comboboxLayer.removeItemListener(listener_i);
          
          // The layer chooser is shown only when the parent is a JLayeredPane; the listener is
          // still attached when the panel is hidden.
          jPanelLayer.setVisible(parentComp instanceof JLayeredPane);

          // Runs after the old listeners are gone and before the new one is added, so loading this
          // item's layer produces no edit.
          comboboxLayer.setSelectedItem(layer);
          
          // The listener keeps the contribution, so undo records and refreshes go to the
          // contribution passed in this call.
          comboboxLayer.addItemListener(new ItemListener()
        	  {
        	  	  @Override
        	  	  public void itemStateChanged(ItemEvent e)
	        	  {
	        	       // A selection change also fires a DESELECTED event for the old item;
	        	       // filtering on SELECTED means one edit per change.
	        	       if(e.getStateChange() == ItemEvent.SELECTED)
	        	       {
		        	       // Old values are saved before the apply call, because applyNewLayer may
		        	       // change both layer and layerPosition.
		        	       URILayeredPane.Layers oldLayer         = layer;
		        	       URILayeredPane.Layers newLayer         = (URILayeredPane.Layers)((JComboBox<?>)e.getSource()).getSelectedItem();
		        	       int      oldLayerPosition = layerPosition;
		        	       
		        	       // Apply and check result
		        	       applyNewLayer(newLayer, contribution);
		        	       
		        	       // The chosen layer is replaced with the value applyNewLayer left
		        	       // behind, so a layer it ends up not applying does not count as a
		        	       // change.
		        	       newLayer         = layer;
		        	       int newLayerPosition = layerPosition;
		        	       
		        	       // Handle result
		        	       CompoundEdit allEdits  = new CompoundEdit();
		        	       // Set when either property differs, so a selection that changes nothing
		        	       // registers no undo step and causes no refresh.
		        	       boolean         bChanged = false;
		        	       
		        	       // The position edit is added before the layer edit. Example: moving
		        	       // from layer A at position 4 to layer B where the item ends at 0
		        	       // records Position 4 to 0 and then Layer A to B in one compound.
		        	       if(oldLayerPosition != newLayerPosition)
		        	       {
		        	    	   bChanged = true;
		        	    	   
		        	    	   allEdits.addEdit(new UndoableLayerPropertyEdit(
		        	    			   			            URI_Item.this, 
		        	    			   			            UndoableLayerPropertyEdit.LayerEditProperty.Position, 
		        	    			   			            oldLayerPosition,
		        	    			   			            newLayerPosition,
		        	    			   			            true,
		        	    			   			            contribution
		        	    			   			            ));
		        	       }
		        	       
		        	       // Enum identity is compared, but the edit stores each enum's layer
		        	       // field, not the enum itself.
		        	       if(oldLayer != newLayer)
		        	       {
		        	    	   bChanged = true;
		        	    	   
		        	    	   allEdits.addEdit(new UndoableLayerPropertyEdit(
		        	    			   			            URI_Item.this, 
		        	    			   			            UndoableLayerPropertyEdit.LayerEditProperty.Layer, 
		        	    			   			            oldLayer.layer,
		        	    			   			            newLayer.layer,
		        	    			   			            true,
		        	    			   			            contribution
		        	    			   			            ));
		        	       }
		        	       
		        	       // The compound is closed before it is registered, so the one or two
		        	       // edits in it undo and redo as one step.
		        	       allEdits.end();
		        	       
		        	       // Registration and the properties refresh happen only when something
		        	       // actually changed.
		        	       if(bChanged)
		        	       {
		        	    	   contribution.registerNewUndoEvent(allEdits);    
			        	       
			        	       contribution.loadProperties();
		        	       }
	        	       }
	        	  }
              }
            );
          
          // The returned panel is the same object for every item; only its contents and listener
          // belong to this call.
          return jPanelLayer;
    }
    
    /*
	 * Layer Position Property
	 */
	private static void buildPropertyLayerPosition()
	{
	      // Outer panel stacks its row above a small vertical gap, on the same plan as the visible
	      // and enabled panels.
	      jPanelLayerPos = new JPanel();
	      jPanelLayerPos.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	      jPanelLayerPos.setLayout(new BoxLayout(jPanelLayerPos, BoxLayout.Y_AXIS));
	      jPanelLayerPos.setBackground(URI_Item.PANEL_BACKGROUND);
	      
	      	JPanel panelLayerPos = new JPanel();
		    panelLayerPos.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		    panelLayerPos.setLayout(new BoxLayout(panelLayerPos, BoxLayout.X_AXIS));
		    panelLayerPos.setBackground(jPanelLayerPos.getBackground());
		    
		    	// A read-only, non-focusable JTextArea serves as the label; pinning its minimum
		    	// and maximum to its preferred size keeps BoxLayout from stretching it across the
		    	// row.
		    	JTextArea      textAreaLayerPos = new JTextArea();
		    	textAreaLayerPos.setText("Layer position:");
		    	textAreaLayerPos.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
		    	textAreaLayerPos.setMinimumSize(textAreaLayerPos.getPreferredSize());
		    	textAreaLayerPos.setMaximumSize(textAreaLayerPos.getPreferredSize());
		    	textAreaLayerPos.setEditable(false);
		    	textAreaLayerPos.setFocusable(false);
		    	
		    	// Minimum, preferred and maximum all take the same size from GUI, so the field
		    	// keeps one width whatever the row width.
		    	textFieldLayerPos = new JTextField();
		    	textFieldLayerPos.setAlignmentY( JTextField.CENTER_ALIGNMENT );
		    	textFieldLayerPos.setMinimumSize(GUI.getSizeIntTextField());
		    	textFieldLayerPos.setPreferredSize(GUI.getSizeIntTextField());
		    	textFieldLayerPos.setMaximumSize(GUI.getSizeIntTextField());
		    	
		    	// Commit the typed value when the field loses focus
		    	textFieldLayerPos.addFocusListener(new FocusAdapter()
	    	    {
	    	        @Override
	    	        public void focusLost(FocusEvent e)
	    	        {
	    	            // postActionEvent runs the action listener from getPropertyLayerPosition,
	    	            // so leaving the field commits the value just like pressing Enter; the
	    	            // isShowing check skips this while the panel is not on screen.
	    	            if (textFieldLayerPos.isShowing()) 
	    	                textFieldLayerPos.postActionEvent();
	    	        }
	    	    });
		    	
		    panelLayerPos.add(textAreaLayerPos);
		    panelLayerPos.add(GUI.createCustomHorizontalSpacing(5));
		    panelLayerPos.add(textFieldLayerPos);
		    // Minimum sizes are set only after the children are added, because the preferred size
		    // depends on them.
		    panelLayerPos.setMinimumSize(panelLayerPos.getPreferredSize());
		    
		 		    
		  jPanelLayerPos.add(panelLayerPos);
		  jPanelLayerPos.add(GUI.createSmallVerticalSpacing());
	      jPanelLayerPos.setMinimumSize(jPanelLayerPos.getPreferredSize());
	}
	
    /// Layer Position property
    protected JPanel getPropertyLayerPosition(URI_Builder_contribution contribution)
    {
    	// Drop listeners left over from the previously shown item
    	for(ActionListener listener_i : textFieldLayerPos.getActionListeners())
    		textFieldLayerPos.removeActionListener(listener_i);
    	
    	// Shown only for parents that isOrderedContainer accepts; the text is loaded either way.
    	jPanelLayerPos.setVisible(URI_Item.isOrderedContainer(parentComp));
    	textFieldLayerPos.setText(Integer.toString(layerPosition));
    	
    	// The listener fires on Enter and through the focus-lost hook set up in
    	// buildPropertyLayerPosition.
    	textFieldLayerPos.addActionListener(new ActionListener()
  	  {
  	  	  @Override
  	  	  public void actionPerformed(ActionEvent e)
      	  {
  	  		  int oldLayerPos = layerPosition;
  	  		  int newLayerPos = 0;
  	  		  
  	  		  // Text that is not a plain int, such as "abc", an empty field or a value past int
  	  		  // range, throws and goes to the catch.
  	  		  try
  	  		  {	  			  
  	  			  newLayerPos = Integer.parseInt(((JTextField)e.getSource()).getText());  	  			  
  	  		  }
  	  		  catch(NumberFormatException exception)
  	  		  {
  	  			  // Invalid input puts the current position back in the field and leaves the item
  	  			  // and undo history unchanged.
  	  			  textFieldLayerPos.setText(Integer.toString(layerPosition));
  	  			  return;
  	  		  }
  	  		  
      	      // Typing the current value again does nothing, not even a refresh.
      	      if(oldLayerPos != newLayerPos)    	      
        	  {
              	  // The position is read back after the apply call, because the position finally
              	  // set may differ from the one typed.
              	  applyNewLayerPosition(newLayerPos, contribution);
                              	      	  
              	  newLayerPos = layerPosition;
              	  
              	  // Example: the position is 2, the user types 5 and the apply call leaves 3, so
              	  // the undo edit records 2 to 3. If it leaves 2, no edit is recorded.
              	  if(oldLayerPos != newLayerPos)
              	  {
              		  contribution.registerNewUndoEvent(new UndoableLayerPropertyEdit(
  			   			            URI_Item.this, 
  			   			            UndoableLayerPropertyEdit.LayerEditProperty.Position, 
  			   			            oldLayerPos,
  			   			            newLayerPos,
  			   			            true,
  			   			            contribution
  			   			            ));
              	  }     
          	  
              	// The refresh runs even when no edit was recorded, so the field shows the position
              	// actually in effect, not the typed one.
              	contribution.loadProperties();
        	  }
        	  }
          }
        );
    	
        return jPanelLayerPos;
    }
    
	/*
	 * Visible Property
	 */
	private static void buildPropertyVisible()
	{
	      // Same two-level layout as the layer position panel, with a toggle switch in place of
	      // the text field.
	      jPanelVisible = new JPanel();
	      jPanelVisible.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	      jPanelVisible.setLayout(new BoxLayout(jPanelVisible, BoxLayout.Y_AXIS));
	      jPanelVisible.setBackground(URI_Item.PANEL_BACKGROUND);
	      
	      	JPanel panelVisible = new JPanel();
		    panelVisible.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		    panelVisible.setLayout(new BoxLayout(panelVisible, BoxLayout.X_AXIS));
		    panelVisible.setBackground(jPanelVisible.getBackground());
		    
		    	JTextArea      textAreaVisible = new JTextArea();
		    	textAreaVisible.setText("Visible:");
		    	textAreaVisible.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
		    	textAreaVisible.setMinimumSize(textAreaVisible.getPreferredSize());
		    	textAreaVisible.setMaximumSize(textAreaVisible.getPreferredSize());
		    	textAreaVisible.setEditable(false);
		    	textAreaVisible.setFocusable(false);
		    	
		    	switchVisible = new IC_ToggleSwitch();
		    	switchVisible.setAlignmentY( IC_ToggleSwitch.CENTER_ALIGNMENT );
		    	switchVisible.setOrientation(SwingConstants.HORIZONTAL);
		    	// The switch has a fixed size of 50 by 20, pinned as minimum and maximum, so
		    	// BoxLayout cannot resize it.
		    	switchVisible.setPreferredSize(new Dimension(50, 20));
		    	switchVisible.setFocusable(true);
		    	switchVisible.setMinimumSize(switchVisible.getPreferredSize());
		    	switchVisible.setMaximumSize(switchVisible.getPreferredSize());		    	

		    panelVisible.add(textAreaVisible);
		    panelVisible.add(GUI.createSmallHorizontalSpacing());
		    panelVisible.add(switchVisible);
		    panelVisible.setMinimumSize(panelVisible.getPreferredSize());
		    
		 		    
		  jPanelVisible.add(panelVisible);
		  jPanelVisible.add(GUI.createSmallVerticalSpacing());
	      jPanelVisible.setMinimumSize(jPanelVisible.getPreferredSize());
	}
	
    /// Visible property
    protected JPanel getPropertyVisible(URI_Builder_contribution contribution)
    {
          // Drop listeners left over from the previously shown item
    	  for(IC_ToggleSwitch.EventSwitchSelected listener_i : switchVisible.getEventSwitchSelectedListeners())
    		  switchVisible.removeEventSwitchSelectedListener(listener_i);
          
    	  // Hidden when the parent is a JTabbedPane; the listener is still attached.
    	  jPanelVisible.setVisible(!(parentComp instanceof JTabbedPane));
    	  
    	  // Loads this item's state with no listener attached, since the old ones were removed
    	  // above and the new one is added after.
    	  switchVisible.setSelected(bVisible, false);
    	  
    	  switchVisible.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected()
        	  {
    		  	  @Override
    		  	  public void onSelected(boolean bSelected)
        	  {
        		      // The old value is read before setNewVisible changes bVisible, so undo can
        		      // restore it.
        		      boolean oldVisible = bVisible;
        	          boolean newVisible = bSelected;
        	          
        	          setNewVisible(newVisible);
        		      // An undo edit is registered on every switch event, with no check that the
        		      // value changed.
        		      contribution.registerNewUndoEvent(new UndoableVisibleEdit(URI_Item.this, oldVisible, newVisible, true));    
				      
				      contribution.loadProperties();
        	  }
        	  }
          );
          
          return jPanelVisible;
    }
    
	/*
	 * Enabled Property
	 */
	private static void buildPropertyEnabled()
	{
	      jPanelEnabled = new JPanel();
	      jPanelEnabled.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	      jPanelEnabled.setLayout(new BoxLayout(jPanelEnabled, BoxLayout.Y_AXIS));
	      jPanelEnabled.setBackground(URI_Item.PANEL_BACKGROUND);
	      
	      	JPanel panelEnabled = new JPanel();
		    panelEnabled.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		    panelEnabled.setLayout(new BoxLayout(panelEnabled, BoxLayout.X_AXIS));
		    panelEnabled.setBackground(jPanelEnabled.getBackground());
		    
		    	JTextArea      textAreaEnabled = new JTextArea();
		    	textAreaEnabled.setText("Enabled:");
		    	textAreaEnabled.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
		    	textAreaEnabled.setMinimumSize(textAreaEnabled.getPreferredSize());
		    	textAreaEnabled.setMaximumSize(textAreaEnabled.getPreferredSize());
		    	textAreaEnabled.setEditable(false);
		    	textAreaEnabled.setFocusable(false);
		    	
		    	switchEnabled = new IC_ToggleSwitch();
		    	switchEnabled.setAlignmentY( IC_ToggleSwitch.CENTER_ALIGNMENT );
		    	switchEnabled.setOrientation(SwingConstants.HORIZONTAL);
		    	switchEnabled.setPreferredSize(new Dimension(50, 20));
		    	switchEnabled.setFocusable(true);
		    	switchEnabled.setMinimumSize(switchEnabled.getPreferredSize());
		    	switchEnabled.setMaximumSize(switchEnabled.getPreferredSize());
		    	
		    panelEnabled.add(textAreaEnabled);
		    panelEnabled.add(GUI.createSmallHorizontalSpacing());
		    panelEnabled.add(switchEnabled);
		    panelEnabled.setMinimumSize(panelEnabled.getPreferredSize());
		    
		 		    
		  jPanelEnabled.add(panelEnabled);
		  jPanelEnabled.add(GUI.createSmallVerticalSpacing());
	      jPanelEnabled.setMinimumSize(jPanelEnabled.getPreferredSize());
	}
      
    /// Enabled property
    protected JPanel getPropertyEnabled(URI_Builder_contribution contribution)
    {
    	// Drop listeners left over from the previously shown item
		  for(IC_ToggleSwitch.EventSwitchSelected listener_i : switchEnabled.getEventSwitchSelectedListeners())
			  switchEnabled.removeEventSwitchSelectedListener(listener_i);
		  
		// Unlike the visible panel, the enabled panel stays visible for every kind of parent; the
		// switch is loaded before the listener is added, as with the other properties.
		switchEnabled.setSelected(bEnabled, false);
		  
		switchEnabled.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected()
	    	  {
	    	      @Override
				  public void onSelected(boolean bSelected)
	    	      {
	        		boolean oldEnabled = bEnabled;
	            	boolean newEnabled = bSelected;
	  	          
	            	// The old value was captured above, before setNewEnabled changes bEnabled, and
	            	// undo restores it.
	            	setNewEnabled(newEnabled);	            		  
	                contribution.registerNewUndoEvent(new UndoableEnabledEdit(URI_Item.this, oldEnabled, newEnabled, true));    
	    		        
	    		    contribution.loadProperties();
	    	      }
	    	  }
	      );
	          
	    return jPanelEnabled;
    }
    
	/*
	 * Location Property
	 */
	private static void buildPropertyLocation()
	{
	      // Location panel stacks a header label over separate X and Y rows, each indented by a
	      // horizontal spacer.
	      jPanelLocation = new JPanel();
	      jPanelLocation.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	      jPanelLocation.setLayout(new BoxLayout(jPanelLocation, BoxLayout.Y_AXIS));
	      jPanelLocation.setBackground(URI_Item.PANEL_BACKGROUND);
	      
	      	JPanel jPanelLocationX = new JPanel();
	      	jPanelLocationX.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	      	jPanelLocationX.setLayout(new BoxLayout(jPanelLocationX, BoxLayout.X_AXIS));
	      	jPanelLocationX.setBackground(jPanelLocation.getBackground());
	      	
	      	JPanel jPanelLocationY = new JPanel();
	      	jPanelLocationY.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	      	jPanelLocationY.setLayout(new BoxLayout(jPanelLocationY, BoxLayout.X_AXIS));
	      	jPanelLocationY.setBackground(jPanelLocation.getBackground());
	      
	      		JTextArea textAreaLocation = new JTextArea();
	      		textAreaLocation.setText("Location:");
	      		// Left alignment keeps the header flush with the indented X and Y rows in the
	      		// Y_AXIS BoxLayout.
	      		textAreaLocation.setAlignmentX( JTextArea.LEFT_ALIGNMENT );
	      		textAreaLocation.setAlignmentY( JTextArea.CENTER_ALIGNMENT );
	      		textAreaLocation.setMinimumSize(textAreaLocation.getPreferredSize());
	      		textAreaLocation.setMaximumSize(textAreaLocation.getPreferredSize());
	      		textAreaLocation.setEditable(false);
	      		textAreaLocation.setFocusable(false);
		    	
		      		JTextArea textAreaLocationX = new JTextArea();
		      		textAreaLocationX.setText("X:");
		      		textAreaLocationX.setAlignmentY( JTextArea.CENTER_ALIGNMENT );
		      		textAreaLocationX.setMinimumSize(textAreaLocationX.getPreferredSize());
		      		textAreaLocationX.setMaximumSize(textAreaLocationX.getPreferredSize());
		      		textAreaLocationX.setEditable(false);
		      		textAreaLocationX.setFocusable(false);
		      		
		      		JTextArea textAreaLocationY = new JTextArea();
		      		textAreaLocationY.setText("Y:");
		      		textAreaLocationY.setAlignmentY( JTextArea.CENTER_ALIGNMENT );
		      		textAreaLocationY.setMinimumSize(textAreaLocationY.getPreferredSize());
		      		textAreaLocationY.setMaximumSize(textAreaLocationY.getPreferredSize());
		      		textAreaLocationY.setEditable(false);
		      		textAreaLocationY.setFocusable(false);
		      		
		      		// The X and Y fields use the same fixed integer-field size and focus-lost
		      		// commit as the layer position field.
		      		textFieldLocationX = new JTextField();
		      		textFieldLocationX.setAlignmentY( JTextField.CENTER_ALIGNMENT );
		      		textFieldLocationX.setMinimumSize(GUI.getSizeIntTextField());
		      		textFieldLocationX.setPreferredSize(GUI.getSizeIntTextField());
		      		textFieldLocationX.setMaximumSize(GUI.getSizeIntTextField());
		      		
		      		// Commit the typed value when the field loses focus
		      		textFieldLocationX.addFocusListener(new FocusAdapter()
	    	    	    {
	    	    	        @Override
	    	    	        public void focusLost(FocusEvent e)
	    	    	        {
	    	    	            if (textFieldLocationX.isShowing()) 
	    	    	            	textFieldLocationX.postActionEvent();
	    	    	        }
	    	    	    });
			    	
		      		textFieldLocationY = new JTextField();
		      		textFieldLocationY.setAlignmentY( JTextField.CENTER_ALIGNMENT );
		      		textFieldLocationY.setMinimumSize(GUI.getSizeIntTextField());
		      		textFieldLocationY.setPreferredSize(GUI.getSizeIntTextField());
		      		textFieldLocationY.setMaximumSize(GUI.getSizeIntTextField());
		      		
		      		// Commit the typed value when the field loses focus
		      		textFieldLocationY.addFocusListener(new FocusAdapter()
	    	    	    {
	    	    	        @Override
	    	    	        public void focusLost(FocusEvent e)
	    	    	        {
	    	    	            if (textFieldLocationY.isShowing()) 
	    	    	            	textFieldLocationY.postActionEvent();
	    	    	        }
	    	    	    });

		     // The leading horizontal spacer indents the X row under the header; the Y row below
		     // uses the same indent.
		     jPanelLocationX.add(GUI.createHorizontalSpacing());  
		     jPanelLocationX.add(textAreaLocationX);
		     jPanelLocationX.add(GUI.createSmallHorizontalSpacing());
		     jPanelLocationX.add(textFieldLocationX);
		     jPanelLocationX.setMinimumSize(jPanelLocationX.getPreferredSize());

		     jPanelLocationY.add(GUI.createHorizontalSpacing());
		     jPanelLocationY.add(textAreaLocationY);
		     jPanelLocationY.add(GUI.createSmallHorizontalSpacing());
		     jPanelLocationY.add(textFieldLocationY);
		     jPanelLocationY.setMinimumSize(jPanelLocationY.getPreferredSize());
		    
		    // Order from top to bottom: header, X row, Y row, each separated by a very small gap,
		    // then the usual small gap at the bottom.
		    jPanelLocation.add(textAreaLocation);
		    jPanelLocation.add(GUI.createVerySmallVerticalSpacing());
		    jPanelLocation.add(jPanelLocationX);
		    jPanelLocation.add(GUI.createVerySmallVerticalSpacing());
		    jPanelLocation.add(jPanelLocationY); 
		 		    
		    jPanelLocation.add(GUI.createSmallVerticalSpacing());
		    // Minimum size is pinned once all rows are added, so the stacked panel does not shrink
		    // below its content.
		    jPanelLocation.setMinimumSize(jPanelLocation.getPreferredSize());
	}
	
}
