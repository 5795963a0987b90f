/*
 * Enables the align and distribute toolbar buttons for the current selection, and moves the
 * selected builder items on the result panel. Items move by absolute location, and groups move as
 * one block when aligning. Each align or distribute gathers one location edit per item that
 * actually moved into a single CompoundEdit, so one undo step restores them all. Undo and redo run
 * through the shared AppUndoManager, which decides the enabled state of the undo and redo buttons.
 * After any change, properties are reloaded and the selector is switched off until queued Swing
 * events have run.
 */
package URI_Builder;

import PrivaVex.Abstract_Classes.URI_Item;
import URI_Properties.URI_Properties_2;

import URI_Selector.URI_Group;
import URI_Selector.URI_Selector_2;

import UndoRedo.AppUndoManager;
import UndoRedo.URI_Item.UndoableLocationEdit;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.SwingUtilities;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;

/**
 * Works on two lists: the set of selected items and the same items in the order they were picked.
 * Changes go to the view only through its setters and panels.
 */
public class URI_Builder_contribution {

    /**
     * Supplies the align-to mode, the result panel size, and the toolbar and undo/redo enable
     * setters that the methods here call.
     */
    private URI_Builder_view view;
    /**
     * Holds the single undo history that registerNewUndoEvent, undo and redo all share; canUndo
     * and canRedo also drive the button state.
     */
    private AppUndoManager undoManager = new AppUndoManager();
    /**
     * The selector is switched off at the start of undo and redo and back on through invokeLater.
     */
    private URI_Selector_2 selector;

    /**
     * Order matters here: alignSelectedItems reads this list so that FirstSelected maps to index 0
     * and LastSelected to the last entry.
     */
    private ArrayList<URI_Item> selectionOrderURIItems = new ArrayList<>();
    /**
     * Read by the toolbar update and by distribution, where only its membership counts;
     * distribution re-sorts it by position.
     */
    private ArrayList<URI_Item> selectedURIItems = new ArrayList<>();

    /**
     * Chooses both toolbar states from the selection size and the align-to mode. Nothing selected
     * disables both. One item enables alignment only for Parent or MainScreen and never enables
     * distribution. Two or more items enable alignment by mode-specific group rules.
     */
    public void updateAlignDistributeToolbar() {
        // A null list is treated the same as an empty one, so both buttons end up disabled.
        if (selectedURIItems != null && !selectedURIItems.isEmpty()) {
            if (selectedURIItems.size() > 1) {
                boolean bAlignEnable = true;
                // check if there are common parent for items
                if (view.getCurrentAlignToType() == URI_Item.AlignToType.Parent) {
                    // Holds the parent name of the first grouped item. Ungrouped items are skipped
                    // entirely, so a mix of loose items and one group's members stays enabled.
                    String commonGroupParent = null;
                    for (URI_Item item_i : selectedURIItems) {
                        if (item_i.isInGroup()) {
                            if (commonGroupParent == null) {
                                commonGroupParent = item_i.getParent();
                            } else {
                                // Parent names are compared with equals, so two grouped items with
                                // different parents turn alignment off. The break leaves
                                // bAlignEnable false.
                                if (!item_i.getParent().equals(commonGroupParent)) {
                                    bAlignEnable = false;
                                    break;
                                }
                            }
                        }
                    }
                } else if (view.getCurrentAlignToType() == URI_Item.AlignToType.Selection // select the top, bottom etc. on the items' edge
                        || view.getCurrentAlignToType() == URI_Item.AlignToType.FirstSelected //   relative to first selected item
                        || view.getCurrentAlignToType() == URI_Item.AlignToType.LastSelected) { //   relative to last selected item.
                    // check if the selected items are in the same group. If yes, no alignment is supported
                    URI_Group commonGroup = selectedURIItems.get(0).getGroup();
                    // If the first item has no group, commonGroup starts as null, the loop never
                    // runs, and alignment stays enabled. Groups are compared by reference, not by
                    // equals.
                    for (int i = 1; i < selectedURIItems.size() && commonGroup != null; i++) {
                        if (selectedURIItems.get(i).getGroup() != commonGroup) {
                            commonGroup = null;
                            break;
                        }
                    }
                    bAlignEnable = commonGroup == null; // enabled unless all items share one group
                }
                // For MainScreen with several items, no branch above changes bAlignEnable, so
                // alignment stays enabled.
                view.setToolbarAlignmentEnabled(bAlignEnable);

                // for distribution - minimum of 3 components
                if (selectedURIItems.size() > 2) {
                    view.setToolbarDistributeEnabled(true);
                } else {
                    view.setToolbarDistributeEnabled(false);
                }
            } else { // single item
                // alignment is available if align-to type is set to: "Parent" or "Main Screen"
                if (view.getCurrentAlignToType() == URI_Item.AlignToType.Parent || view.getCurrentAlignToType() == URI_Item.AlignToType.MainScreen) {
                    view.setToolbarAlignmentEnabled(true);
                } else {
                    view.setToolbarAlignmentEnabled(false);
                }
                // A single item has nothing to space against, so distribution is always off here.
                view.setToolbarDistributeEnabled(false);
            }
        } else {    // no items selected
            view.setToolbarAlignmentEnabled(false);
            view.setToolbarDistributeEnabled(false);
        }
    }

    /**
     * Works in three passes. The first collects one target per selection, with groups counted
     * once, and records each target's relevant edge. The second picks the line to align to from
     * the mode. The third moves each target onto that line and records undo edits. Any align or
     * align-to value not handled makes the method return before anything moves.
     */
    public void alignSelectedItems(URI_Item.AlignTypes alignType, URI_Item.AlignToType alignToType) {
        if (selectedURIItems.isEmpty()) {
            return;
        }
        // create an ArrayList of items and groups
        // for items - keep only selected. for groups - take the group, not its items
        ArrayList<Object> selectedObjects = new ArrayList<>();
        // Walking the selection-order list keeps the first and last entries meaningful for
        // FirstSelected and LastSelected. A group takes the position of the first of its items to
        // be selected.
        for (URI_Item item_i : selectionOrderURIItems) {
            URI_Group objGroup = item_i.getGroup();
            Object selectedObj = objGroup == null ? item_i : objGroup;
            // Stops a group from being added once per member item. For example, picking two items
            // of group G and then item A gives the list [G, A].
            if (!selectedObjects.contains(selectedObj)) {
                selectedObjects.add(selectedObj);
            }
        }

        // get positions array of items or groups
        int[] posArray = new int[selectedObjects.size()];
        // get the new location val array in case of alignToType : Parent
        int[] arrNewLocVal = new int[posArray.length];

        // - get positions
        int i = 0;
        for (Object selectedObject : selectedObjects) {
            URI_Item selectedItem = null;
            Rectangle bounds;
            // A group is measured by its own bounds; an item is measured by its absolute location
            // and size, so both kinds sit in the same panel coordinates.
            if (selectedObject instanceof URI_Group) {
                bounds = ((URI_Group) selectedObject).getBounds();
            } else {    // URI Item
                selectedItem = (URI_Item) selectedObject;
                bounds = new Rectangle(selectedItem.getAbsoluteLocation().x, selectedItem.getAbsoluteLocation().y,
                        selectedItem.getSize().width, selectedItem.getSize().height);
            }

            // locate alignment location
            if (alignType == URI_Item.AlignTypes.Top) {
                // Centres use integer division. For example, y = 10 and height 25 give a YCenter
                // of 10 + 12 = 22.
                posArray[i] = bounds.y;
            } else if (alignType == URI_Item.AlignTypes.YCenter) {
                posArray[i] = bounds.y + bounds.height / 2;
            } else if (alignType == URI_Item.AlignTypes.Bottom) {
                posArray[i] = bounds.y + bounds.height;
            } else if (alignType == URI_Item.AlignTypes.Leading) {
                posArray[i] = bounds.x;
            } else if (alignType == URI_Item.AlignTypes.XCenter) {
                posArray[i] = bounds.x + bounds.width / 2;
            } else if (alignType == URI_Item.AlignTypes.Trailing) {
                posArray[i] = bounds.x + bounds.width;
            } else {
                return;
            }
            if (alignToType == URI_Item.AlignToType.Parent) {
                // get the parent's bounds and set the new absolute location
                if (selectedObject instanceof URI_Group) {
                    // For a group, the parent of its first item stands for the whole group's
                    // parent.
                    selectedItem = ((URI_Group) selectedObject).getItems().get(0);
                }
                if (alignType == URI_Item.AlignTypes.Top) {
                    // Each target gets its own parent line stored in arrNewLocVal at the same
                    // index, because different targets can have different parents.
                    arrNewLocVal[i] = URI_Item.getAbsoluteLocation(selectedItem.getParentComponent()).y;
                } else if (alignType == URI_Item.AlignTypes.Leading) {
                    arrNewLocVal[i] = URI_Item.getAbsoluteLocation(selectedItem.getParentComponent()).x;
                } else if (alignType == URI_Item.AlignTypes.YCenter) {
                    arrNewLocVal[i] = URI_Item.getAbsoluteLocation(selectedItem.getParentComponent()).y + selectedItem.getParentComponent().getSize().height / 2;
                } else if (alignType == URI_Item.AlignTypes.XCenter) {
                    arrNewLocVal[i] = URI_Item.getAbsoluteLocation(selectedItem.getParentComponent()).x + selectedItem.getParentComponent().getSize().width / 2;
                } else if (alignType == URI_Item.AlignTypes.Bottom) {
                    arrNewLocVal[i] = URI_Item.getAbsoluteLocation(selectedItem.getParentComponent()).y + selectedItem.getParentComponent().getSize().height;
                } else if (alignType == URI_Item.AlignTypes.Trailing) {
                    arrNewLocVal[i] = URI_Item.getAbsoluteLocation(selectedItem.getParentComponent()).x + selectedItem.getParentComponent().getSize().width;
                } else {
                    return;
                }
            }
            i++;
        }

        // get the value to be aligned by
        int newLocVal;      // in case of alignToType: Parent set at start of each loop
        // Worked Selection example for Top with y values 10, 30 and 50: min gives 10. For YCenter
        // with centres 20, 40 and 63, the average 41.0 is truncated to 41.
        switch (alignToType) {
            case Selection:
                if (alignType == URI_Item.AlignTypes.Top || alignType == URI_Item.AlignTypes.Leading) {
                    newLocVal = Arrays.stream(posArray).min().getAsInt();
                } else if (alignType == URI_Item.AlignTypes.YCenter || alignType == URI_Item.AlignTypes.XCenter) {
                    newLocVal = (int) Arrays.stream(posArray).average().getAsDouble();
                } else if (alignType == URI_Item.AlignTypes.Bottom || alignType == URI_Item.AlignTypes.Trailing) {
                    newLocVal = Arrays.stream(posArray).max().getAsInt();
                } else {
                    return;
                }
                break;
            case FirstSelected:
                // posArray follows the selectedObjects order, so index 0 is the earliest picked
                // item or group.
                newLocVal = posArray[0];
                break;
            case LastSelected:
                newLocVal = posArray[posArray.length - 1];
                break;
            case Parent:
                // This value is only a placeholder so newLocVal is definitely assigned. The real
                // per-target value is taken from arrNewLocVal inside the loop.
                newLocVal = 0;  // in case of alignToType: Parent set at start of each loop
                break;
            case MainScreen:
                // Main screen coordinates start at 0, so Top and Leading align to 0, and the far
                // edges use the result panel's size.
                if (alignType == URI_Item.AlignTypes.Top || alignType == URI_Item.AlignTypes.Leading) {
                    newLocVal = 0;
                } else if (alignType == URI_Item.AlignTypes.YCenter) {
                    newLocVal = view.getResultPanel().getSize().height / 2;
                } else if (alignType == URI_Item.AlignTypes.XCenter) {
                    newLocVal = view.getResultPanel().getSize().width / 2;
                } else if (alignType == URI_Item.AlignTypes.Bottom) {
                    newLocVal = view.getResultPanel().getSize().height;
                } else if (alignType == URI_Item.AlignTypes.Trailing) {
                    newLocVal = view.getResultPanel().getSize().width;
                } else {
                    return;
                }
                break;
            default:
                System.out.println("unknown case in alignSelectedItems for alignToType: " + alignToType);
                return;
        }

        // do the needed alignment
        CompoundEdit allEdits = new CompoundEdit();
        for (i = 0; i < selectedObjects.size(); i++) {
            Object selectedObject = selectedObjects.get(i);

            if (alignToType == URI_Item.AlignToType.Parent) {
                newLocVal = arrNewLocVal[i];
            }

            // Bounds are read again rather than reused from the first pass, because earlier
            // targets have already moved by the time this one is placed.
            Rectangle bounds;   // absolute object borders location and size
            if (selectedObject instanceof URI_Group) {
                bounds = ((URI_Group) selectedObject).getBounds();
            } else {
                bounds = new Rectangle(((URI_Item) selectedObject).getAbsoluteLocation().x, ((URI_Item) selectedObject).getAbsoluteLocation().y,
                        ((URI_Item) selectedObject).getSize().width, ((URI_Item) selectedObject).getSize().height);
            }
            Point newAbsoluteLocation;
            if (alignType == URI_Item.AlignTypes.Top) {
                // The new point is the top-left corner. For example, Bottom with newLocVal 100 and
                // height 30 puts y at 70.
                newAbsoluteLocation = new Point(bounds.x, newLocVal);
            } else if (alignType == URI_Item.AlignTypes.YCenter) {
                newAbsoluteLocation = new Point(bounds.x, newLocVal - bounds.height / 2);
            } else if (alignType == URI_Item.AlignTypes.Bottom) {
                newAbsoluteLocation = new Point(bounds.x, newLocVal - bounds.height);
            } else if (alignType == URI_Item.AlignTypes.Leading) {
                newAbsoluteLocation = new Point(newLocVal, bounds.y);
            } else if (alignType == URI_Item.AlignTypes.XCenter) {
                newAbsoluteLocation = new Point(newLocVal - bounds.width / 2, bounds.y);
            } else if (alignType == URI_Item.AlignTypes.Trailing) {
                newAbsoluteLocation = new Point(newLocVal - bounds.width, bounds.y);
            } else {
                return;
            }

            if (selectedObject instanceof URI_Group) {
                ArrayList<URI_Item> groupItems = ((URI_Group) selectedObject).getItems();
                // Relative locations are saved before the group moves, so each member's real
                // change can be compared afterwards.
                ArrayList<Point> oldLocations = new ArrayList<>();
                for (int j = 0; j < groupItems.size(); j++) {
                    oldLocations.add(groupItems.get(j).getLocation());
                }
                ((URI_Group) selectedObject).setAbsoluteLocation(newAbsoluteLocation);
                for (int j = 0; j < groupItems.size(); j++) {
                    // The setting is read again for every item. Unless out-of-bounds placement is
                    // allowed, revalidateLocationSize may pull the item back, so the recorded new
                    // location is the final one.
                    if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {
                        groupItems.get(j).revalidateLocationSize(); // do not allow item out of bounds
                    }
                    Point oldLocation = oldLocations.get(j);
                    Point newLocation = groupItems.get(j).getLocation();
                    // Items whose final location did not change add no edit. A CompoundEdit with
                    // no child edits reports an empty presentation name, which
                    // registerNewUndoEvent then ignores.
                    if (newLocation.distanceSq(oldLocation) > 0) {
                        allEdits.addEdit(new UndoableLocationEdit(groupItems.get(j), oldLocation, newLocation, true));
                    }
                }
            } else {    // URI item
                URI_Item selectedItem = (URI_Item) selectedObject;
                // Old and new values are both relative locations from getLocation, even though the
                // move itself is given in absolute coordinates.
                Point oldLocation = selectedItem.getLocation();
                selectedItem.setNewAbsoluteLocation(newAbsoluteLocation);
                if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {
                    selectedItem.revalidateLocationSize(); // do not allow item out of bounds
                }
                Point newLocation = selectedItem.getLocation();
                if (newLocation.distanceSq(oldLocation) > 0) {
                    allEdits.addEdit(new UndoableLocationEdit(selectedItem, oldLocation, newLocation, true));
                }
            }
        }
        // end() closes the compound edit so it can be undone and redone as one unit.
        allEdits.end();
        registerNewUndoEvent(allEdits);
        // Properties are reloaded after the move so the displayed values match the new locations.
        loadProperties();
    }

    /**
     * Insertion-sorts the selected items along the chosen axis, then finds the total span and the
     * even step. It then places items 1 to n-1 one after another from the first item's edge; the
     * first item never moves. Only individual items are handled here, not whole groups.
     */
    public void distributeSelectedItems(URI_Item.DistributeTypes distributeType) {
        if (selectedURIItems.isEmpty()) {
            return;
        }
        // sort the items according distribution type
        ArrayList<URI_Item> sortedItems = new ArrayList<>();
        // Insertion sort: each item goes before the first sorted item whose key is strictly
        // greater. Items with equal keys keep their order from selectedURIItems.
        for (URI_Item selectedItem : selectedURIItems) {
            int index = -1;
            for (int i = 0; i < sortedItems.size(); i++) {
                URI_Item item_i = sortedItems.get(i);
                // get positions to compare for item and the current item in the list
                int currPos, pos_i;
                if (distributeType == URI_Item.DistributeTypes.LeftEdge) {
                    currPos = selectedItem.getAbsoluteLocation().x;
                    pos_i = item_i.getAbsoluteLocation().x;
                } else if (distributeType == URI_Item.DistributeTypes.XCenter) {
                    currPos = selectedItem.getAbsoluteLocation().x + selectedItem.getSize().width / 2;
                    pos_i = item_i.getAbsoluteLocation().x + item_i.getSize().width / 2;
                } else if (distributeType == URI_Item.DistributeTypes.RightEdge) {
                    currPos = selectedItem.getAbsoluteLocation().x + selectedItem.getSize().width;
                    pos_i = item_i.getAbsoluteLocation().x + item_i.getSize().width;
                } else if (distributeType == URI_Item.DistributeTypes.HorizontalGap) {
                    // Gap modes sort by centre, though only the edges and widths are used later.
                    currPos = selectedItem.getAbsoluteLocation().x + selectedItem.getSize().width / 2;
                    pos_i = item_i.getAbsoluteLocation().x + item_i.getSize().width / 2;
                } else if (distributeType == URI_Item.DistributeTypes.TopEdge) {
                    currPos = selectedItem.getAbsoluteLocation().y;
                    pos_i = item_i.getAbsoluteLocation().y;
                } else if (distributeType == URI_Item.DistributeTypes.YCenter) {
                    currPos = selectedItem.getAbsoluteLocation().y + selectedItem.getSize().height / 2;
                    pos_i = item_i.getAbsoluteLocation().y + item_i.getSize().height / 2;
                } else if (distributeType == URI_Item.DistributeTypes.BottomEdge) {
                    currPos = selectedItem.getAbsoluteLocation().y + selectedItem.getSize().height;
                    pos_i = item_i.getAbsoluteLocation().y + item_i.getSize().height;
                } else if (distributeType == URI_Item.DistributeTypes.VerticalGap) {
                    currPos = selectedItem.getAbsoluteLocation().y + selectedItem.getSize().height / 2;
                    pos_i = item_i.getAbsoluteLocation().y + item_i.getSize().height / 2;
                } else {
                    return;
                }
                if (currPos < pos_i) {
                    index = i;
                    break;
                }
            }
            // If no larger key was found, the item goes to the end of the list.
            index = index != -1 ? index : sortedItems.size();
            sortedItems.add(index, selectedItem);
        }

        // get the ranges according the distribution type
        int min, max;
        if (distributeType == URI_Item.DistributeTypes.LeftEdge) {
            min = sortedItems.get(0).getAbsoluteLocation().x;
            max = sortedItems.get(sortedItems.size() - 1).getAbsoluteLocation().x;
        } else if (distributeType == URI_Item.DistributeTypes.XCenter) {
            min = sortedItems.get(0).getAbsoluteLocation().x + sortedItems.get(0).getSize().width / 2;
            max = sortedItems.get(sortedItems.size() - 1).getAbsoluteLocation().x + sortedItems.get(sortedItems.size() - 1).getSize().width / 2;
        } else if (distributeType == URI_Item.DistributeTypes.RightEdge) {
            min = sortedItems.get(0).getAbsoluteLocation().x + sortedItems.get(0).getSize().width;
            max = sortedItems.get(sortedItems.size() - 1).getAbsoluteLocation().x + sortedItems.get(sortedItems.size() - 1).getSize().width;
        } else if (distributeType == URI_Item.DistributeTypes.HorizontalGap) {
            // For gap modes, max is the full extent from the first item's left edge to the last
            // item's right edge, and min is the sum of all widths. For example, items at x 0, 30
            // and 80 with widths 20, 10 and 20 give max 100 and min 50.
            max = sortedItems.get(sortedItems.size() - 1).getAbsoluteLocation().x + sortedItems.get(sortedItems.size() - 1).getSize().width - sortedItems.get(0).getAbsoluteLocation().x;
            min = 0;
            for (URI_Item item_i : sortedItems) {
                min += item_i.getSize().width;
            }
        } else if (distributeType == URI_Item.DistributeTypes.TopEdge) {
            min = sortedItems.get(0).getAbsoluteLocation().y;
            max = sortedItems.get(sortedItems.size() - 1).getAbsoluteLocation().y;
        } else if (distributeType == URI_Item.DistributeTypes.YCenter) {
            min = sortedItems.get(0).getAbsoluteLocation().y + sortedItems.get(0).getSize().height / 2;
            max = sortedItems.get(sortedItems.size() - 1).getAbsoluteLocation().y + sortedItems.get(sortedItems.size() - 1).getSize().height / 2;
        } else if (distributeType == URI_Item.DistributeTypes.BottomEdge) {
            min = sortedItems.get(0).getAbsoluteLocation().y + sortedItems.get(0).getSize().height;
            max = sortedItems.get(sortedItems.size() - 1).getAbsoluteLocation().y + sortedItems.get(sortedItems.size() - 1).getSize().height;
        } else if (distributeType == URI_Item.DistributeTypes.VerticalGap) {
            max = sortedItems.get(sortedItems.size() - 1).getAbsoluteLocation().y + sortedItems.get(sortedItems.size() - 1).getSize().height - sortedItems.get(0).getAbsoluteLocation().y;
            min = 0;
            for (URI_Item item_i : sortedItems) {
                min += item_i.getSize().height;
            }
        } else {
            return;
        }
        // get the separation value
        double sep = (max - min) / (double) (sortedItems.size() - 1);

        // do the distribution
        CompoundEdit allEdits = new CompoundEdit();
        // Tracks the new left or top coordinate of the previous item as a double, so fractional
        // steps build up before each cast to int.
        double prevPos = 0; // edge position of the previous item
        // set the position for the first item
        if (distributeType == URI_Item.DistributeTypes.LeftEdge || distributeType == URI_Item.DistributeTypes.XCenter
                || distributeType == URI_Item.DistributeTypes.RightEdge || distributeType == URI_Item.DistributeTypes.HorizontalGap) {
            prevPos = sortedItems.get(0).getAbsoluteLocation().x;
        } else {
            prevPos = sortedItems.get(0).getAbsoluteLocation().y;
        }
        // Each position is built from the previous item's new edge, not from the first item plus i
        // times sep. In the gap example, item 1 gets x = 0 + 20 + 25 = 45 and item 2 gets x = 45 +
        // 10 + 25 = 80.
        for (int i = 1; i < sortedItems.size(); i++) {
            URI_Item prevItem = sortedItems.get(i - 1);
            URI_Item item_i = sortedItems.get(i);

            Point newAbsoluteLocation;
            Point oldLocation = item_i.getLocation();
            if (distributeType == URI_Item.DistributeTypes.LeftEdge) {
                prevPos += sep;
                newAbsoluteLocation = new Point((int) prevPos, item_i.getAbsoluteLocation().y);
            } else if (distributeType == URI_Item.DistributeTypes.XCenter) {
                // Moves from the previous item's centre by sep and back by half the current width.
                // For example, a first item at x 0 with width 20 has centre 10; with sep 45, an
                // item of width 10 lands at x = 0 + 10 + 45 - 5 = 50.
                prevPos = prevPos + prevItem.getSize().width / 2 + sep - item_i.getSize().width / 2;
                newAbsoluteLocation = new Point((int) prevPos, item_i.getAbsoluteLocation().y);
            } else if (distributeType == URI_Item.DistributeTypes.RightEdge) {
                prevPos = prevPos + prevItem.getSize().width + sep - item_i.getSize().width;
                newAbsoluteLocation = new Point((int) prevPos, item_i.getAbsoluteLocation().y);
            } else if (distributeType == URI_Item.DistributeTypes.HorizontalGap) {
                prevPos = prevPos + prevItem.getSize().width + sep;
                newAbsoluteLocation = new Point((int) prevPos, item_i.getAbsoluteLocation().y);
            } else if (distributeType == URI_Item.DistributeTypes.TopEdge) {
                prevPos += sep;
                newAbsoluteLocation = new Point(item_i.getAbsoluteLocation().x, (int) prevPos);
            } else if (distributeType == URI_Item.DistributeTypes.YCenter) {
                prevPos = prevPos + prevItem.getSize().height / 2 + sep - item_i.getSize().height / 2;
                newAbsoluteLocation = new Point(item_i.getAbsoluteLocation().x, (int) prevPos);
            } else if (distributeType == URI_Item.DistributeTypes.BottomEdge) {
                prevPos = prevPos + prevItem.getSize().height + sep - item_i.getSize().height;
                newAbsoluteLocation = new Point(item_i.getAbsoluteLocation().x, (int) prevPos);
            } else if (distributeType == URI_Item.DistributeTypes.VerticalGap) {
                prevPos = prevPos + prevItem.getSize().height + sep;
                newAbsoluteLocation = new Point(item_i.getAbsoluteLocation().x, (int) prevPos);
            } else {
                return;
            }

            // The cross-axis coordinate is kept from the item's current absolute location, so only
            // the chosen axis changes.
            item_i.setNewAbsoluteLocation(newAbsoluteLocation);
            if (!Boolean.parseBoolean(URI_Properties_2.getProperty(URI_Properties_2.URIPropertiesFields.SettingObjectAllowedOutOfBounds))) {
                item_i.revalidateLocationSize(); // do not allow item out of bounds
            }
            Point newLocation = item_i.getLocation();
            // Only items that really moved get an undo edit, and the last item often ends where it
            // started.
            if (newLocation.distanceSq(oldLocation) > 0) {
                allEdits.addEdit(new UndoableLocationEdit(item_i, oldLocation, newLocation, true));
            }
        }
        allEdits.end();
        registerNewUndoEvent(allEdits);
        loadProperties();
    }

    /// Undo / Redo Handling ///
    //////////////////////////

    public void registerNewUndoEvent(AbstractUndoableEdit undoEdit) {
        // The presentation name decides whether anything is recorded. After a successful add, both
        // the undo/redo buttons and the saved status are refreshed.
        if (!undoEdit.getPresentationName().isEmpty()) {    // not to add any events if no changes were made
            undoManager.addEdit(undoEdit);
            updateUndoRedoButtons();
            updateFileSavedStatus();
        }
    }

    /**
     * The selector is disabled first and focus is cleared before the history changes. The buttons
     * and saved status are refreshed even when there is nothing to undo.
     */
    public void undo() {
        selector.setEnable(false);
        clearFocus();
        if (undoManager.canUndo()) {
            // After the undo, properties and the toolbar are reloaded, because the restored
            // locations can change what is selected and which buttons apply.
            undoManager.undo();
            loadProperties();
            updateToolbar();
        }
        updateUndoRedoButtons();
        updateFileSavedStatus();
        // re-enable the selector only after the pending events have been processed
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                selector.setEnable(true);
            }
        });
    }

    /**
     * Mirrors undo, using the redo side of the same history.
     */
    public void redo() {
        selector.setEnable(false);
        clearFocus();
        if (undoManager.canRedo()) {
            undoManager.redo();
            loadProperties();
            updateToolbar();
        }
        updateUndoRedoButtons();
        updateFileSavedStatus();
        // re-enable the selector only after the pending events have been processed
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                selector.setEnable(true);
            }
        });
    }

    /**
     * Each button needs both an available step in the history and one of the two URI_License
     * checks to pass.
     */
    private void updateUndoRedoButtons() {
        view.setUndoEnabled(undoManager.canUndo() && (URI_License.isValid() || URI_License.isValidForFree()));
        view.setRedoEnabled(undoManager.canRedo() && (URI_License.isValid() || URI_License.isValidForFree()));
    }

    /**
     * Passes the resize straight to the view; no state here changes.
     */
    public void resizePropertiesPanel() {
        view.resizePropertiesPanel();
    }
}
