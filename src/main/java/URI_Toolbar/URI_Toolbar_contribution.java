/*
 * Passes toolbar clicks on to the main contribution, and passes enabled states from the main
 * window back to the view. Buttons are found in the view by label, so each string here must match
 * a view label exactly. It holds only the view and contribution given at construction, and reads
 * the align-to target from the view each time.
 */
package URI_Toolbar;

import PrivaVex.Abstract_Classes.URI_Item;
import URI_Builder.URI_Builder_contribution;
import URI_Builder.URI_License;

/**
 * Joins the toolbar buttons to the main contribution and passes the enabled states that the main
 * window sets on to the toolbar view.
 */
public class URI_Toolbar_contribution {

	private final URI_Toolbar_view view;
	private final URI_Builder_contribution contribution;

	public URI_Toolbar_contribution(URI_Toolbar_view view, URI_Builder_contribution contribution) {
		this.view = view;
		this.contribution = contribution;
	}

	/********** button actions **********/

	public void newFile() {
		contribution.createNewFile();
	}

	public void loadFile() {
		contribution.loadFile();
	}

	public void saveFile() {
		contribution.saveFile();
	}

	public void undo() {
		contribution.undo();
	}

	public void redo() {
		contribution.redo();
	}

	public void copy() {
		contribution.copySelectedComponents();
	}

	public void paste() {
		contribution.pasteCopiedComponents();
	}

	public void delete() {
		contribution.deleteSelectedComponentsFromURI();
	}

	public void bringToFront() {
		contribution.bringSelectedComponentsToFront();
	}

	public void bringToBack() {
		contribution.bringSelectedComponentsToBack();
	}

	public void group() {
		contribution.groupSelectedItems();
	}

	public void ungroup() {
		contribution.ungroupSelectedItems();
	}

	public void align(URI_Item.AlignTypes alignType) {
		// The align-to target is the view's choice at the moment of the click.
		contribution.alignSelectedItems(alignType, getCurrentAlignToType());
	}

	public void distribute(URI_Item.DistributeTypes distributeType) {
		contribution.distributeSelectedItems(distributeType);
	}

	/** Which align and distribute buttons apply depends on the align-to target. */
	public void alignToTypeChanged() {
		// Lets the contribution re-enable the align and distribute buttons that suit the newly
		// chosen target.
		contribution.updateAlignDistributeToolbar();
	}

	/********** state from the main window **********/

	public URI_Item.AlignToType getCurrentAlignToType() {
		// The view gives back a label string, which valueOfLabel turns into the enum.
		return URI_Item.AlignToType.valueOfLabel(view.getSelectedAlignToType());
	}

	public String getCurrentAlignToTypeAsString() {
		return view.getSelectedAlignToType();
	}

	public void updateLicenseStatus() {
		// The toolbar counts as licensed when either licence check passes.
		view.setLicensed(URI_License.isValid() || URI_License.isValidForFree());
	}

	public void setAlignmentButtonsEnabled(boolean bEnabled) {
		// Each label is "Align " followed by the constant's toString, so renaming a constant
		// changes the label looked up.
		for (URI_Item.AlignTypes alignType : URI_Item.AlignTypes.values())
			view.setButtonEnabled("Align " + alignType, bEnabled);
	}

	public void setDistributeButtonsEnabled(boolean bEnabled) {
		// Each label is "Distribute " followed by the constant's toString, matched the same way as
		// the align buttons.
		for (URI_Item.DistributeTypes distributeType : URI_Item.DistributeTypes.values())
			view.setButtonEnabled("Distribute " + distributeType, bEnabled);
	}

	public void setUndoEnabled(boolean bEnabled) {
		// The label must match the view's Undo button text exactly.
		view.setButtonEnabled("Undo", bEnabled);
	}

	public void setRedoEnabled(boolean bEnabled) {
		view.setButtonEnabled("Redo", bEnabled);
	}

	public void setCopyButtonEnabled(boolean bEnabled) {
		view.setButtonEnabled("Copy", bEnabled);
	}

	public void setPasteButtonEnabled(boolean bEnabled) {
		view.setButtonEnabled("Paste", bEnabled);
	}

	public void setDeleteButtonEnabled(boolean bEnabled) {
		view.setButtonEnabled("Delete", bEnabled);
	}

	public void setToFrontEnabled(boolean bEnabled) {
		// The label "Bring to front" must match the view's button text exactly.
		view.setButtonEnabled("Bring to front", bEnabled);
	}

	public void setToBackEnabled(boolean bEnabled) {
		view.setButtonEnabled("Bring to back", bEnabled);
	}

	public void setGroupEnabled(boolean bEnabled) {
		view.setButtonEnabled("Group", bEnabled);
	}

	public void setUngroupEnabled(boolean bEnabled) {
		view.setButtonEnabled("Ungroup", bEnabled);
	}
}
