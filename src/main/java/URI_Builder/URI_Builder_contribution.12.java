/*
 * Turns drag and drop from library components and rubber-band area selection into URI_Item changes
 * on the result panel. During a library drag, the motion listener sets the frame cursor, and the
 * release handler reads that cursor to decide whether to accept the drop; so the frame cursor is
 * the state the two listeners share. An accepted drop creates an item, places it, records an undo
 * edit and selects it. Area selection merges the still-overlapping part of the previous selection
 * with components found by scanning only the newly covered sub-rectangles that
 * determineAreaDifference returns.
 */
package URI_Builder;

import PrivaVex.Abstract_Classes.URI_Item;
import URI_Selector.URI_ItemSelector;
import URI_Selector.URI_Selector_2;

import URI_Tools.UITools;
import UndoRedo.UndoableURIItemAddRemoveEdit;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * 	URI Builder class.
 */
public class URI_Builder_contribution {
	/**
	 * Supplies the frame whose cursor carries the drag state, and the result panel that all
	 * selection coordinates are measured against.
	 */
	private URI_Builder_view view;
	/**
	 * Its selection panel is probed before the result panel at each scan point.
	 */
	private URI_Selector_2 selector;
	
	/**
	 * Read as the previous selection whenever the selection rectangle changes.
	 */
	private ArrayList<URI_Item> selectedURIItems = new ArrayList<URI_Item>();

	/**
	 * Return adapted mouse listener for library component drag and drop events.
	 * Mostly handles differences between library component and resulting URI_Item
	 * @param componentClass - Target class
	 * @return MouseAdapter for activated component.
	 */
	public MouseAdapter getLibComponentMouseListener(final Class<?> componentClass) {
		return new MouseAdapter() {
	    	@Override
	        public void mousePressed(MouseEvent arg0) {
	    		// Marks the view as being in a library drag, which is set statically on
	    		// URI_Builder_view rather than on this instance.
	    		URI_Builder_view.setMouseAction(URI_Builder_view.MouseAction.LibDragDrop);
	        }
	        @Override
	        public void mouseReleased(MouseEvent e) {
	        	// only handle this action within bounds of result panel
	    		Cursor currentCursor = view.getFrame().getCursor();
	    		// The cursor is restored before the rejection check, so a rejected drop does not
	    		// leave the no-drop icon behind.
	    		view.getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // always set to default
	        	// The no-drop cursor can only come from the motion listener, and only when the
	        	// last drag position was outside both the result panel and the library component.
	        	// A plain click, or a release over the library component, leaves the default
	        	// cursor and is accepted.
	        	if(currentCursor == DragSource.DefaultCopyNoDrop) { 
	        		return; // do not accept drop
	        	}
	        	
	        	// Only reached for accepted drops; a rejected drop returns before this and leaves
	        	// the mouse action as set on press.
	        	URI_Builder_view.setMouseAction(URI_Builder_view.MouseAction.None); // reset when drag action stops
	        	
	        	URI_Item uriItem = createNewURIItem(componentClass); 
	        	if(uriItem != null) {
	        		// Screen coordinates are converted to result-panel coordinates by subtracting
	        		// the panel's screen origin.
	        		Point initLocation = new Point(	e.getLocationOnScreen().x - view.getResultPanel().getLocationOnScreen().x,
	        										e.getLocationOnScreen().y - view.getResultPanel().getLocationOnScreen().y   );
		        	// Bounds are inclusive on both sides. A drop outside the panel still adds the
		        	// item, but without setting its location.
		        	if(	initLocation.x >= 0 && initLocation.x <= view.getResultPanel().getSize().width
		    			&& initLocation.y >= 0 && initLocation.y <= view.getResultPanel().getSize().height	) {
		        		
		        		// initLocation is now relative to the resultpanel
		        		// translate initLocation to the center of component, but avoid running out of the result panel
		        		initLocation.x = Math.max(0, Math.min(	initLocation.x - uriItem.getSize().width/2, 
		        												view.getResultPanel().getSize().width - uriItem.getSize().width));
		        		// Worked example: panel 400x300, item 100x50, drop at (390,10). Then x =
		        		// max(0, min(340, 300)) = 300 and y = max(0, min(-15, 250)) = 0, so the
		        		// item stays fully inside the panel.
		        		initLocation.y = Math.max(0, Math.min(	initLocation.y - uriItem.getSize().height/2, 
		        												view.getResultPanel().getSize().height - uriItem.getSize().height));
		        		uriItem.setNewLocation(initLocation); // set item location to drop location
		    		}
		        	// The order matters. The item is added and initialized first, then the undo
		        	// edit is recorded on the placed item, then it becomes the selection before
		        	// the properties panel is loaded for it.
		        	addComponentToURI(uriItem);
		        	initializeURIComponent(uriItem);
		        	
		    		registerNewUndoEvent(new UndoableURIItemAddRemoveEdit(uriItem, true, true, URI_Builder_contribution.this));
		    		
		    		setSelectedURIItem(uriItem); // auto-select newly added item
		    		loadProperties(); // properties panel
		    		
		    		// Forward the release as a mouse-entered event to the last mouse listener of the dropped item's component,
		    		// so that it behaves as if the mouse had entered it.
		        	uriItem.getComponent().getMouseListeners()[uriItem.getComponent().getMouseListeners().length-1].mouseEntered(
		        			new MouseEvent(	uriItem.getComponent(), 
	    									e.getID(),
	    									e.getWhen(),
	    									e.getModifiers(),
	    									e.getX(),
	    									e.getY(),
	    									e.getXOnScreen(),
	    									e.getYOnScreen(),
	    									e.getClickCount(),
	    									e.isPopupTrigger(),
	    									e.getButton()   ));
	        	}
	        	// Runs for every accepted release, including when createNewURIItem returned null,
	        	// but not after a rejected drop.
	        	clearFocus(); // clear focus when dropping / selection op library component (no item focused)
	        }
	    };
	}
	
	/**
	 * Returns the adapted mouse motion listener for library component drag and drop events
	 * @return MouseMotionAdapter for activated component.
	 */
	public MouseMotionAdapter getLibComponentMouseMotionListener(final Component libComponent) {
		// Fires on each drag step and only sets the cursor; the release handler turns that cursor
		// into accept or reject.
		return new MouseMotionAdapter() {
	    	@Override
	        public void mouseDragged(MouseEvent arg0) {
	        	Point location = view.getResultPanel().getLocationOnScreen();
	        	Dimension size = view.getResultPanel().getSize();
	        	// Corners are stored as left, top, right, bottom in screen pixels, and the
	        	// comparisons below include the edges.
	        	int[] cornersResultPanel = {location.x, location.y, location.x + size.width, location.y + size.height};
	        	int[] cornersLibComp =  {libComponent.getLocationOnScreen().x, libComponent.getLocationOnScreen().y,
	        							 libComponent.getLocationOnScreen().x + libComponent.getSize().width,
	        							 libComponent.getLocationOnScreen().y + libComponent.getSize().height};
	        	Point mouse = arg0.getLocationOnScreen();
	        	// first check if inside result panel
	        	if(	mouse.x >= cornersResultPanel[0] && mouse.x <= cornersResultPanel[2] &&
	        		mouse.y >= cornersResultPanel[1] && mouse.y <= cornersResultPanel[3]	) {
		        	// The result panel is tested first, so it wins where it overlaps the library
		        	// component.
		        	view.getFrame().setCursor(DragSource.DefaultCopyDrop); // add to target component
	        	} else if (	mouse.x >= cornersLibComp[0] && mouse.x <= cornersLibComp[2] &&
        					mouse.y >= cornersLibComp[1] && mouse.y <= cornersLibComp[3]	) {
	        		view.getFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // hover over lib component -> default cursor
	        	} else {
	        		// This exact cursor object is what mouseReleased compares against to refuse
	        		// the drop.
	        		view.getFrame().setCursor(DragSource.DefaultCopyNoDrop); // remove icon, not available
	        	}
	        }
	    };
	}
	
	/**
	 * Callback for selector panel for rectangle select area change
	 * @param prevSelectionArea
	 * @param selectionArea
	 */
	public void selectComponentsAreaChanged(Rectangle prevSelectionArea, Rectangle selectionArea) {
		ArrayList<URI_Item> itemsToSelect = new ArrayList<>();
		// Only the parts of the new selection area that lie outside the previous selection area are scanned from scratch.
		// Previously selected items that still intersect the overlap of both areas are kept selected.
		Rectangle intersectedArea = selectionArea.intersection(prevSelectionArea);
		// Holds only the parts of the new rectangle not covered by the old one. It is empty when
		// the selection shrank or stayed the same, so then no scanning happens and only the kept
		// items below survive.
		ArrayList<Rectangle> newAreas = determineAreaDifference(selectionArea, prevSelectionArea);

		// Keep previously selected items that intersect the overlapping area:
		if(!intersectedArea.isEmpty()) {
			// Items outside the overlap are simply not carried over, because the final call
			// replaces the whole selection.
			for(URI_Item prevSelected_i : selectedURIItems) {
				// The component rectangle is built in result-panel coordinates so it can be
				// compared with the selection rectangles.
				Point relLoc = UITools.getRelativeLocation(prevSelected_i.getComponent(), view.getResultPanel());
				Dimension size = prevSelected_i.getComponent().getSize();
				Rectangle compRectangle = new Rectangle(relLoc, size); // rectangle describing component area
				Rectangle intersection = intersectedArea.intersection(compRectangle);
				// a container is not kept when the overlapping area lies completely inside its inner area (excluding its border/insets)
				JComponent comp = prevSelected_i.getComponent();
				if(URI_Item.isContainer(comp)) {
					// if component is tabbedplane, then size inspection should only consider the currently visible tab:
					JComponent compToInspect = comp;
					if(comp instanceof JTabbedPane) {
						// A tabbed pane is measured by its visible tab, falling back to its first
						// non-null child when no tab is selected.
						compToInspect = (JComponent)((JTabbedPane)comp).getSelectedComponent();
						if(compToInspect == null) {
							for(Component childComp_i : comp.getComponents()) {
								if(childComp_i != null) {
									compToInspect = (JComponent)childComp_i;
									break;
								}
							}
						}
					} // else: nothing to do: simply inspect the actual size of the component
					Point compLocOnScreen = UITools.getLocationOnScreen(compToInspect);
					Point resultPanelLocOnScreen = view.getResultPanel().getLocationOnScreen();
					Point compRelPos = new Point(	compLocOnScreen.x - resultPanelLocOnScreen.x,
													compLocOnScreen.y - resultPanelLocOnScreen.y	);
					Rectangle compInsideArea = new Rectangle(	compRelPos.x + compToInspect.getInsets().left,
																compRelPos.y + compToInspect.getInsets().top,
																compToInspect.getSize().width - compToInspect.getInsets().left - compToInspect.getInsets().right,
																compToInspect.getSize().height - compToInspect.getInsets().top - compToInspect.getInsets().bottom);
					// Dragging entirely within a container's inner area does not keep the
					// container, so selecting inside it does not also hold on to it.
					if(compInsideArea.contains(intersectedArea)) {
						// completely within inner flow area:
						intersection = new Rectangle(0,0,0,0);
					}
				}
				if(!intersection.isEmpty()) { // some part of the component lies in the overlapping area
					if(prevSelected_i.isInGroup()) {
						// A grouped item brings in every item of its group.
						itemsToSelect.addAll(prevSelected_i.getGroup().getItems());
					} else { // only add self if not in any group
						itemsToSelect.add(prevSelected_i);
					}
				}
			}
		}
		
		// Next: deal with newAreas, which contains all new areas to check the selector component panel for selected components.
		ArrayList<JComponent> selectedComponents = new ArrayList<>();
		// Selection components hidden during the scan are collected so they can all be shown again
		// afterwards.
		ArrayList<JComponent> compsMadeInvisible = new ArrayList<>();
	    // check if any components are within the new selection area:
		for(Rectangle subArea_i : newAreas) {
		    int x = subArea_i.x;
		    int y = subArea_i.y;
		    int maxStep = 2; // scan step in pixels
		    // Rows and columns are sampled every maxStep pixels, relative to the sub-area's
		    // origin.
		    while(y - subArea_i.y < subArea_i.height) {
		    	x = subArea_i.x;
		    	while(x - subArea_i.x < subArea_i.width) {
		    		Point p = new Point(x,y);
		    		// the selector panel is checked first for objects occupying the same space
		    		JComponent compFound = (JComponent)selector.getSelectionPanel().findComponentAt(p);
		    		if(compFound == null) {
		    			System.out.println("WHY IS compFound NULL for selectorPanel????? Point p: " + p.x + ", " + p.y);
		    		}
		    		if(compFound == selector.getSelectionPanel()) { // selector panel is 'empty space'
		    			compFound = (JComponent) view.getResultPanel().findComponentAt(p); 
		    			if(compFound == null) {
			    			System.out.println("WHY IS compFound NULL for resultPanel????? Point p: " + p.x + ", " + p.y);
			    		}
		    			// Empty result-panel space counts as nothing found.
		    			if(compFound == view.getResultPanel()) compFound = null;
		    		} else if (compFound instanceof URI_ItemSelector.SelectionComponent) { // selection components should not be selected themselves..
		    			compsMadeInvisible.add(compFound);
		    			compFound.setVisible(false);
		    			// x is not advanced, so the same point is probed again; each pass hides
		    			// one more selection component until something else is hit.
		    			continue; // check the same point again, now that the component is invisible
		    		}
		    		// The same inner-area rule as for kept items applies, here tested against the
		    		// whole sub-area. It is checked only the first time a container is seen.
		    		if(URI_Item.isContainer(compFound)) {
		    			if(!selectedComponents.contains(compFound)) {
		    				// if component is tabbedplane, then size inspection should only consider the currently visible tab:
		    				JComponent compToInspect = compFound;
		    				if(compFound instanceof JTabbedPane) {
		    					compToInspect = (JComponent)((JTabbedPane)compFound).getSelectedComponent();
		    					if(compToInspect == null) {
		    						for(Component childComp_i : compFound.getComponents()) {
		    							if(childComp_i != null) {
		    								compToInspect = (JComponent)childComp_i;
		    								break;
		    							}
		    						}
		    					}
		    				} // else: nothing to do: simply inspect the actual size of the component
		    				Point compLocOnScreen = UITools.getLocationOnScreen(compToInspect);
							Point resultPanelLocOnScreen = view.getResultPanel().getLocationOnScreen();
							Point compRelPos = new Point(	compLocOnScreen.x - resultPanelLocOnScreen.x,
															compLocOnScreen.y - resultPanelLocOnScreen.y	);
	    					Rectangle compInsideArea = new Rectangle(	compRelPos.x + compToInspect.getInsets().left,
	    																compRelPos.y + compToInspect.getInsets().top,
	    																compToInspect.getSize().width - compToInspect.getInsets().left - compToInspect.getInsets().right,
	    																compToInspect.getSize().height - compToInspect.getInsets().top - compToInspect.getInsets().bottom);
	    					if(compInsideArea.contains(subArea_i)) {
	    						// completely within inner flow area:
	    						compFound = null;
	    					}
		    			}
		    		}
		    		if(compFound != null) {
		    			if(!selectedComponents.contains(compFound)) {
			    			selectedComponents.add(compFound);
			    		}
		    		}
		    		// Worked example for width 4 from x 0: samples 0 and 2, then prevX 2 < 3
		    		// clamps the next x to 3, then 5 ends the row. This keeps the last column
		    		// sampled, while a width of 1 samples only its first column.
		    		int prevX = x;
		    		x += maxStep;
		    		if(prevX - subArea_i.x < subArea_i.width - 1) {
		    			x = Math.min(x, subArea_i.x + subArea_i.width - 1); // make sure mouse pointer still hits this area!
		    		}
		    	}
		    	int prevY = y;
		    	y += maxStep;
		    	// The same clamp per row, so the bottom row of every sub-area is always scanned.
		    	if(prevY - subArea_i.y < subArea_i.height - 1) {
		    		y = Math.min(y, subArea_i.y + subArea_i.height - 1); // make sure mouse pointer still hits this area!
		    	}
		    }
		}
		// make temporary invisible components visible again:
		for(JComponent compInvisible : compsMadeInvisible) {
			// Must run before the selection is applied so hidden selection components reappear.
			compInvisible.setVisible(true);
		}
		// Now: check URI_Item for found components, filter out 'helper' components:
		for(JComponent comp : selectedComponents) {
			// filter out helper components, which
			while(comp.getName() == null || comp.getName().isEmpty()) { // these do not have a name
				// Unnamed components are treated as helpers, and the climb stops at the first
				// ancestor that has a name.
				comp = (JComponent) comp.getParent(); // loop up the hierarchy
			}
    		URI_Item item = getURIItemOfComponent(comp);
    		if(item != null) {
    			// The contains check skips items already chosen, for example through their group
    			// or the kept overlap.
    			if(!itemsToSelect.contains(item)) { // only add if not in selection yet
    				if(item.isInGroup()) {
    					// if contained in a group, simply add all items in the group:
    					itemsToSelect.addAll(item.getGroup().getItems());
    				} else {
    					itemsToSelect.add(item);
    				}
    			}
    		}
    	}
		// The collected list becomes the new selection and is the previous selection for the next
		// call.
		setSelectedURIItems(itemsToSelect);
	}
	
	/**
	 * Helper method: determines the parts of area that lie outside areaComplement.
	 * Without intersection, area itself is returned as the single difference. If area lies completely
	 * within areaComplement, the list is empty. Otherwise the difference is split into left, top,
	 * right and bottom rectangles as needed.
	 * @param area
	 * @param areaComplement
	 * @return list of difference rectangles
	 */
	private ArrayList<Rectangle> determineAreaDifference(Rectangle area, Rectangle areaComplement) {
		// The list is filled with the parts of area not covered by the intersection.
		ArrayList<Rectangle> differences = new ArrayList<>();
		Rectangle intersection = area.intersection(areaComplement);
		if(intersection.isEmpty()) {
			// With no overlap, the whole new area must be scanned.
			differences.add(area); // in this case, the whole area is the difference
		} else if (!intersection.contains(area)) { // only do something if intersection area does not contain area already...
			// Each branch adds one strip and widens the intersection to area's edge on that side,
			// so every pass removes one mismatched side. Worked example: area (0,0,10,10),
			// complement (4,4,10,10), intersection (4,4,6,6). This gives a left strip (0,4,4,6),
			// then the intersection becomes (0,4,10,6) and gives a top strip (0,0,10,4). That is
			// 24+40 = 64 = 100-36 pixels.
			while(!intersection.contains(area)) {
				if(intersection.x != area.x) { // left rectangle (no part of intersection)
					Rectangle leftRect = new Rectangle(area.x, intersection.y, area.width - intersection.width, intersection.height);
					differences.add(leftRect);
					intersection.x = area.x;
					intersection.width = area.width;
					
				} else if (intersection.y != area.y) { // top rectangle (no part of intersection)
					Rectangle topRect = new Rectangle(intersection.x, area.y, intersection.width, area.height - intersection.height);
					differences.add(topRect);
					intersection.y = area.y;
					intersection.height = area.height;
					
				} else if (intersection.width != area.width) { // right rectangle (no part of intersection)
					// Worked example: area (0,0,10,10), complement (-2,-2,8,8), intersection
					// (0,0,6,6). The right strip is (6,0,4,6), and then the bottom strip is
					// (0,6,10,4).
					Rectangle rightRect = new Rectangle(intersection.x + intersection.width, intersection.y, area.width - intersection.width, intersection.height);
					differences.add(rightRect);
					intersection.width = area.width;
					
				} else if (intersection.height != area.height) { // bottom rectangle (no part of intersection)
					Rectangle bottomRect = new Rectangle(intersection.x, intersection.y + intersection.height, intersection.width, area.height - intersection.height);
					differences.add(bottomRect);
					intersection.height = area.height;
				}
			}
		}
		// Empty when area already lies inside areaComplement, which is what the caller relies on
		// to skip scanning.
		return differences;
	}
}
