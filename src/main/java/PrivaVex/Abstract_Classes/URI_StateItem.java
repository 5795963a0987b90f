/*
 * Keeps one static Value row with a toggle switch that all state items share.
 * buildStateValuePropertyPanel must run once before getPropertyValue is called. getPropertyValue
 * then binds the shared switch to the item that asks for the row: it drops the old listeners,
 * gives the switch the button's state without notifying anyone, and adds a listener that copies
 * later switch changes to that button.
 */
package PrivaVex.Abstract_Classes;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import IC_UIComponents.IC_ToggleSwitch;
import Swing.Style.GUI;
import URI_Builder.URI_Builder_contribution;

/**
 * A text item with a selected state: the common base of the check box, radio button and toggle
 * button. Its Value row of the properties panel shows and switches that state.
 */
public abstract class URI_StateItem extends URI_TextItem {
	/**
	 * These are static, so every state item shares the same row and switch, and only the item
	 * bound last reacts to the switch.
	 */
	private static JPanel jPanelValue;
	private static IC_ToggleSwitch switchValue;

	protected URI_StateItem(String id, JComponent rootPanelComp) {
		super(id, rootPanelComp);
	}

	/** Builds the shared Value row once, in the layout of the other property rows. */
	public static void buildStateValuePropertyPanel() {
		jPanelValue = new JPanel();
		jPanelValue.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		jPanelValue.setLayout(new BoxLayout(jPanelValue, BoxLayout.Y_AXIS));
		jPanelValue.setBackground(URI_Item.PANEL_BACKGROUND);

		JPanel panelValue = new JPanel();
		panelValue.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		panelValue.setLayout(new BoxLayout(panelValue, BoxLayout.X_AXIS));
		panelValue.setBackground(jPanelValue.getBackground());

		JTextArea textAreaValue = new JTextArea();
		textAreaValue.setText("Selected:");
		textAreaValue.setAlignmentY(JTextArea.CENTER_ALIGNMENT);
		// Setting the minimum and maximum to the preferred size stops the label from stretching in
		// the horizontal box.
		textAreaValue.setMinimumSize(textAreaValue.getPreferredSize());
		textAreaValue.setMaximumSize(textAreaValue.getPreferredSize());
		textAreaValue.setEditable(false);
		textAreaValue.setFocusable(false);

		switchValue = new IC_ToggleSwitch();
		switchValue.setAlignmentY(IC_ToggleSwitch.CENTER_ALIGNMENT);
		switchValue.setOrientation(SwingConstants.HORIZONTAL);
		switchValue.setPreferredSize(new Dimension(50, 20));
		// Minimum and maximum equal the preferred 50x20, so the box layout never resizes the
		// switch.
		switchValue.setMinimumSize(switchValue.getPreferredSize());
		switchValue.setMaximumSize(switchValue.getPreferredSize());

		panelValue.add(textAreaValue);
		panelValue.add(GUI.createSmallHorizontalSpacing());
		panelValue.add(switchValue);
		panelValue.setMinimumSize(panelValue.getPreferredSize());
		jPanelValue.add(panelValue);
		jPanelValue.add(GUI.createSmallVerticalSpacing());
		jPanelValue.setMinimumSize(jPanelValue.getPreferredSize());
	}

	/** The Value row, bound to this item's button. */
	protected JPanel getPropertyValue(URI_Builder_contribution contribution) {
		// Removes every listener from earlier bindings, so that a flip can no longer reach another
		// item's button.
		for (IC_ToggleSwitch.EventSwitchSelected listener_i : switchValue.getEventSwitchSelectedListeners()) {
			switchValue.removeEventSwitchSelectedListener(listener_i);
		}
		// The item's component must be an AbstractButton, or this cast throws.
		AbstractButton button = (AbstractButton) getComponent();
		// Passing false syncs the switch to the button without firing the listener added below.
		switchValue.setSelected(button.isSelected(), false);
		// Each later flip of the switch sets this button's selected state.
		switchValue.addEventSwitchSelected(new IC_ToggleSwitch.EventSwitchSelected() {
			@Override
			public void onSelected(boolean bSelected) {
				button.setSelected(bSelected);
			}
		});
		return jPanelValue;
	}
}
