/*
 * Builds the border-property editor panel for a builder item and wires its widgets to this item's
 * border. The editor widgets are static, so one set of them serves every item. getPropertyBorder
 * strips the listeners left by an earlier call, loads this item's values into the widgets, and
 * then adds new listeners bound to this instance. Each handler that makes a change does the same
 * steps: copy the border, apply one change through a setter, copy it again, pass both copies to
 * the contribution as an UndoableBorderEdit, and then call loadProperties. Title-text edits go
 * through URIHTML, which reads and rewrites the formatting held inside the border text string.
 */
package PrivaVex.Abstract_Classes;

import URI_Builder.URI_Builder_contribution;
import URI_Builder.URI_Builder_view;

import URI_ColorChooser.URIColorChooser;

import URI_HTML.URIHTML;
import UndoRedo.URI_Item.UndoableBorderEdit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Subclasses share the static editor widgets below and keep their own border; refresh is the only
 * abstract member here.
 */
public abstract class URI_Item {

	/**
	 * The item's current border, null until assigned. Handlers copy it before and after each
	 * setter call, so the undo entry holds two separate snapshots and not the live object.
	 */
	protected Border border = null;
	/**
	 * These widgets are static and so shared by all items. getPropertyBorder dereferences each one
	 * without a null check, so all of them must be assigned before it is first called.
	 */
	private static JPanel jPanelBorder = null;
	private static JPanel jPanelLineBorderProp = null;
	private static JPanel jPanelTitledBorderProp = null;
	private static JComboBox <BorderTypes>comboBoxBorderType = null;
	private static JTextField textFieldBorderLineThickness = null;
	private static JPanel panelSelectedBorderColorView = null;
	private static JTextArea textFieldBorderText = null;
	private static JComboBox<String> comboboxFontFamily = null;
	private static JToggleButton buttonBoldStyle = null;
	private static JToggleButton buttonItalicStyle = null;
	private static JToggleButton buttonUnderlineStyle = null;
	private static JTextField textFieldBorderFontSize = null;
	private static JPanel panelSelectedBorderTextColorView = null;
	private static JToggleButton buttonBorderTextHorizAlignLeft = null;
	private static JToggleButton buttonBorderTextHorizAlignCenter = null;
	private static JToggleButton buttonBorderTextHorizAlignRight = null;
	/**
	 * The chosen type decides which property sub-panels are visible: Empty shows neither, Line
	 * shows only the line panel, and Title shows both.
	 */
	public enum BorderTypes {
		Empty,
		Line,
		Title
	}
	/**
	 * Rebinds the shared editor to this item and returns it. It must run again each time a
	 * different item is edited, because the listeners close over this instance and over the
	 * contribution passed in.
	 */
	protected JPanel getPropertyBorder(URI_Builder_contribution contribution) {
		
		// first remove all event listeners of all gui elements
		for (ItemListener listener_i : comboBoxBorderType.getItemListeners()) {
			comboBoxBorderType.removeItemListener(listener_i); //Remove listener
		}
		for (ActionListener listener_i : textFieldBorderLineThickness.getActionListeners()) {
			textFieldBorderLineThickness.removeActionListener(listener_i); //Remove listener
		}
		for (MouseListener listener_i : panelSelectedBorderColorView.getMouseListeners()) {
			panelSelectedBorderColorView.removeMouseListener(listener_i);
		}
		for (ItemListener listener_i : comboboxFontFamily.getItemListeners()) {
			comboboxFontFamily.removeItemListener(listener_i); //Remove listener
		}
		for (ActionListener listener_i : buttonBoldStyle.getActionListeners()) {
			buttonBoldStyle.removeActionListener(listener_i); //Remove listener
		}
		for (ActionListener listener_i : buttonItalicStyle.getActionListeners()) {
			buttonItalicStyle.removeActionListener(listener_i); //Remove listener
		}
		for (ActionListener listener_i : buttonUnderlineStyle.getActionListeners()) {
			buttonUnderlineStyle.removeActionListener(listener_i); //Remove listener
		}
		for (ActionListener listener_i : textFieldBorderFontSize.getActionListeners()) {
			textFieldBorderFontSize.removeActionListener(listener_i); //Remove listener
		}
		for (MouseListener listener_i : panelSelectedBorderTextColorView.getMouseListeners()) {
			panelSelectedBorderTextColorView.removeMouseListener(listener_i);
		}
		for (ActionListener listener_i : buttonBorderTextHorizAlignLeft.getActionListeners()) {
			buttonBorderTextHorizAlignLeft.removeActionListener(listener_i); //Remove listener
		}
		for (ActionListener listener_i : buttonBorderTextHorizAlignCenter.getActionListeners()) {
			buttonBorderTextHorizAlignCenter.removeActionListener(listener_i); //Remove listener
		}
		for (ActionListener listener_i : buttonBorderTextHorizAlignRight.getActionListeners()) {
			buttonBorderTextHorizAlignRight.removeActionListener(listener_i); //Remove listener
		}
		
		// Load the widget values first and attach the listeners afterwards, so loading does not
		// trigger a change handler.
		BorderTypes borderType = getBorderType();
		// Example: for Line, the line-property panel is shown and the titled panel is hidden; for
		// Title, both are shown.
		jPanelLineBorderProp.setVisible(borderType == BorderTypes.Title || borderType == BorderTypes.Line);
		jPanelTitledBorderProp.setVisible(borderType == BorderTypes.Title);
		// The selection is set before the listener is added, so this programmatic change records
		// no undo entry.
		comboBoxBorderType.setSelectedItem(borderType);
		comboBoxBorderType.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A combo box fires a DESELECTED event for the old item and a SELECTED event for
				// the new one; reacting only to SELECTED gives one undo entry per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					BorderTypes newBorderType = (BorderTypes) ((JComboBox <BorderTypes>)e.getSource()).getSelectedItem();
					// The old snapshot must be taken before setNewBorderType, which works on the
					// border field; if taken afterwards, both snapshots would hold the new state.
					Border oldBorder = getCopyOfBorder(border);
					setNewBorderType(newBorderType);
					Border newBorder = getCopyOfBorder(border);
					contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
					contribution.loadProperties();
				}
			}
		});
		
		textFieldBorderLineThickness.setText(Integer.toString(getBorderLineThickness()));
		textFieldBorderLineThickness.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int newBorderThickness = 0;
				try {
					// Text that is not a valid int, such as "abc" or "", is rejected. The field is
					// reset to the current thickness and nothing is recorded.
					newBorderThickness = Integer.parseInt(((JTextField) e.getSource()).getText());
				} catch (NumberFormatException  exception) {
					textFieldBorderLineThickness.setText(Integer.toString(getBorderLineThickness()));
					return;
				}
				
				int oldBorderThickness = getBorderLineThickness();
				// Text that parses to the current value, such as "05" when the thickness is 5,
				// adds no undo entry.
				if (oldBorderThickness != newBorderThickness) {
					Border oldBorder = getCopyOfBorder(border);
					setNewBorderLineThickness(newBorderThickness);
					Border newBorder = getCopyOfBorder(border);
					contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
					contribution.loadProperties();
				}
			}
		});

		panelSelectedBorderColorView.setBackground(getBorderColor());
		panelSelectedBorderColorView.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				
				// Two independent copies are requested, one shown as the unchanged original and
				// one that the chooser recolours as a preview. If copying throws IOException, the
				// trace is printed and null is passed in its place.
				JComponent compCopyOriginal = null;
				JComponent compCopyPreview = null;
				try {
					compCopyOriginal = getCopyOfComponent(contribution);
					compCopyPreview = getCopyOfComponent(contribution);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				// The chooser opens at three quarters of the main frame's size; for an 1200x800
				// frame that gives 900x600.
				Dimension initialSize = new Dimension(URI_Builder_view.getFrame().getSize().width * 3 / 4,
						URI_Builder_view.getFrame().getSize().height * 3 / 4);
				Color selectedColor = URIColorChooser.openColorChooser(panelSelectedBorderColorView,
						URI_Builder_view.getFrame().getLocationOnScreen(),
						initialSize, "Change border color", getBorderColor(), compCopyOriginal, compCopyPreview, true,
						new URIColorChooser.URIColorChooserSetPreviewColorCallback() {

							@Override
							public void setColorToPreview(Color color, JComponent compPreview) {

								// The static overload builds a recoloured border from the
								// preview's own border, so the item itself stays unchanged until a
								// color is confirmed.
								Border newBorder = URI_Item.setNewBorderColor(color, compPreview.getBorder());
								compPreview.setBorder(newBorder);
							}
							
						});
					
				Color oldColor = getBorderColor();
				// A null result or the unchanged color leaves the border and the undo history
				// untouched.
				if (selectedColor != null && !selectedColor.equals(oldColor)) {
					Border oldBorder = getCopyOfBorder(border);
					setNewBorderColor(selectedColor);
					Border newBorder = getCopyOfBorder(border);
					contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
					contribution.loadProperties();
				}
			}
		});

		String borderText = getBorderText();
		// All title-text controls below are loaded and wired only when the border has text;
		// otherwise they keep their earlier values and have no listeners.
		if (borderText != null) {
			// The text area shows the plain text extracted from the formatted border string, and
			// edits are merged back into that string on commit.
			textFieldBorderText.setText(URIHTML.getTextInTextFormat(borderText));
			
			Action enterTextAction = new AbstractAction() {
				private static final long serialVersionUID = -1978190385337185071L;

				@Override
				public void actionPerformed(ActionEvent e) {
					String oldBorderText = getBorderText();
					// setTextInTextFormat merges the edited plain text into the old formatted
					// string, keeping the formatting around it. An unchanged result records
					// nothing.
					String newBorderText = URIHTML.setTextInTextFormat(textFieldBorderText.getText(), oldBorderText);
					if (!oldBorderText.equals(newBorderText)) {
						Border oldBorder = getCopyOfBorder(border);
						setNewBorderTitleText(newBorderText);
						Border newBorder = getCopyOfBorder(border);
						contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
						contribution.loadProperties();
					}
				}
			};

			// The action runs only if the text area's input map binds some key stroke to the name
			// "enterText"; putting it in the action map alone does not fire it.
			textFieldBorderText.getActionMap().put("enterText", enterTextAction);
			String borderTitle = getBorderText();
			if (borderTitle != null) {
				// The font family is read from the current border text, and the listener is added
				// after it, so this selection records no undo entry.
				comboboxFontFamily.setSelectedItem(URIHTML.getTextFormatFontFamily(borderTitle));
				comboboxFontFamily.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							String newFontFamily = (String)((JComboBox <String>)e.getSource()).getSelectedItem();
							Border oldBorder = getCopyOfBorder(border);
							// The new text is built from the text as it is at event time, not from
							// the value captured when the panel was built, so earlier edits are
							// kept.
							String newBorderText = URIHTML.setTextFormatFontFamily(newFontFamily, getBorderText());
							setNewBorderTitleText(newBorderText);
							Border newBorder = getCopyOfBorder(border);
							contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
							contribution.loadProperties();
						}
					}
				});
				// setSelected does not fire ActionListeners, so loading the state here cannot
				// trigger the handler below.
				buttonBoldStyle.setSelected(URIHTML.isTextFormatFontBold(borderTitle));
				// The content area is filled only while the button is selected, which is how an
				// active style shows on screen.
				buttonBoldStyle.setContentAreaFilled(buttonBoldStyle.isSelected());
				buttonBoldStyle.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						String oldBorderText = getBorderText();
						boolean bOldBold = URIHTML.isTextFormatFontBold(oldBorderText);
						// The button has already toggled when the action fires, so isSelected
						// holds the requested state, and it is compared with the state parsed from
						// the text.
						boolean bNewBold = ((JToggleButton)e.getSource()).isSelected();
						if (bOldBold != bNewBold) {
							Border oldBorder = getCopyOfBorder(border);
							String newBorderText = URIHTML.setTextFormatFontBold(bNewBold, oldBorderText);
							setNewBorderTitleText(newBorderText);
							Border newBorder = getCopyOfBorder(border);
							contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
							contribution.loadProperties();
						}
						
					}
					
				});
				buttonItalicStyle.setSelected(URIHTML.isTextFormatFontItalic(borderText));
				buttonItalicStyle.setContentAreaFilled(buttonItalicStyle.isSelected());
				buttonItalicStyle.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						String oldBorderText = getBorderText();
						boolean bOldItalic = URIHTML.isTextFormatFontItalic(oldBorderText);
						boolean bNewItalic = ((JToggleButton)e.getSource()).isSelected();
						if (bOldItalic != bNewItalic) {
							String newBorderText = URIHTML.setTextFormatFontItalic(bNewItalic, oldBorderText);
							Border oldBorder = getCopyOfBorder(border);
							setNewBorderTitleText(newBorderText);
							Border newBorder = getCopyOfBorder(border);
							contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
							contribution.loadProperties();
						}
					}
					
				});
				buttonUnderlineStyle.setSelected(URIHTML.isTextFormatFontUnderline(borderText));
				buttonUnderlineStyle.setContentAreaFilled(buttonUnderlineStyle.isSelected());
				buttonUnderlineStyle.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						String oldBorderText = getBorderText();
						boolean bOldUnderline = URIHTML.isTextFormatFontUnderline(oldBorderText);
						boolean bNewUnderline = ((JToggleButton)e.getSource()).isSelected();
						if (bOldUnderline != bNewUnderline) {
							String newBorderText = URIHTML.setTextFormatFontUnderline(bNewUnderline, oldBorderText);
							Border oldBorder = getCopyOfBorder(border);
							setNewBorderTitleText(newBorderText);
							Border newBorder = getCopyOfBorder(border);
							contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
							contribution.loadProperties();
						}
					}
					
				});
				textFieldBorderFontSize.setText(Integer.toString(URIHTML.getTextFormatFontSize(borderText)));
				textFieldBorderFontSize.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						String oldBorderText = getBorderText();
						int oldFontSize = URIHTML.getTextFormatFontSize(oldBorderText);
						// Defaults to the old size, so if parsing fails the field is reset to that
						// size and the method returns before any change.
						int newFontSize = oldFontSize;
						try {
							newFontSize = Integer.parseInt(((JTextField) e.getSource()).getText());
						} catch (NumberFormatException  exception) {
							textFieldBorderFontSize.setText(Integer.toString(oldFontSize));
							return;
						}
						// Example: the text holds size 12 and the user enters 14. The size in the
						// string is rewritten, the border title is replaced, and one undo entry
						// records 12 to 14.
						if (oldFontSize != newFontSize) {
							String newBorderText = URIHTML.setTextFormatFontSize(newFontSize, oldBorderText);
							Border oldBorder = getCopyOfBorder(border);
							setNewBorderTitleText(newBorderText);
							Border newBorder = getCopyOfBorder(border);
							contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
							contribution.loadProperties();
						}
					}
					
				});
			}
			// The swatch shows the text color parsed from the current border text.
			panelSelectedBorderTextColorView.setBackground(URIHTML.getTextFormatColor(getBorderText()));
			panelSelectedBorderTextColorView.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					
					JComponent compCopyOriginal = null;
					JComponent compCopyPreview = null;
					try {
						compCopyOriginal = getCopyOfComponent(contribution);
						compCopyPreview = getCopyOfComponent(contribution);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					// Captured once per click. Each preview call below starts again from this
					// text, so preview colors do not build up on one another.
					String oldBorderText = getBorderText();
					Color oldColor = URIHTML.getTextFormatColor(oldBorderText);
					
					Dimension initialSize = new Dimension(URI_Builder_view.getFrame().getSize().width * 3 / 4,
							URI_Builder_view.getFrame().getSize().height * 3 / 4);
					Color selectedColor = URIColorChooser.openColorChooser(
							panelSelectedBorderTextColorView,
							URI_Builder_view.getFrame().getLocationOnScreen(),
							initialSize, "Change border text color", oldColor, compCopyOriginal, compCopyPreview, false,
							new URIColorChooser.URIColorChooserSetPreviewColorCallback() {

								@Override
								public void setColorToPreview(Color color, JComponent compPreview) {
									// This local variable shadows the field border; only the
									// preview component's title is changed here, never the item's
									// border.
									TitledBorder border = ((TitledBorder)compPreview.getBorder());
									String newBorderText = URIHTML.setTextFormatColor(color, oldBorderText);
									border.setTitle(newBorderText);
									compPreview.setBorder(border);
								}
								
							});
					
					// The chosen color is applied to the text captured before the chooser opened,
					// not to any preview result.
					if (selectedColor != null && !selectedColor.equals(oldColor)) {
						Border oldBorder = getCopyOfBorder(border);
						String newBorderText = URIHTML.setTextFormatColor(selectedColor, oldBorderText);
						setNewBorderTitleText(newBorderText);
						Border newBorder = getCopyOfBorder(border);
						contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
						contribution.loadProperties();
					}
				}
			});
			
			// The left button's parent container is shown only for text that contains "<br>",
			// meaning title text with more than one line.
			buttonBorderTextHorizAlignLeft.getParent().setVisible(borderText.contains("<br>"));
			// Each alignment button is selected only when the alignment parsed from the text
			// equals its JLabel constant.
			buttonBorderTextHorizAlignLeft.setSelected(URIHTML.getTextFormatTextAlignment(borderText) == JLabel.LEFT);
			buttonBorderTextHorizAlignLeft.setContentAreaFilled(buttonBorderTextHorizAlignLeft.isSelected());
			buttonBorderTextHorizAlignLeft.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String oldBorderText = getBorderText();
					String newBorderText = URIHTML.setTextFormatTextAlignment(JLabel.LEFT, oldBorderText);
					// Pressing the alignment that is already active produces the same text, so no
					// undo entry is added.
					if (!oldBorderText.equals(newBorderText)) {
						Border oldBorder = getCopyOfBorder(border);
						setNewBorderTitleText(newBorderText);
						Border newBorder = getCopyOfBorder(border);
						contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
						contribution.loadProperties();
					}
				}
				
			});
			buttonBorderTextHorizAlignCenter.setSelected(URIHTML.getTextFormatTextAlignment(borderText) == JLabel.CENTER);
			buttonBorderTextHorizAlignCenter.setContentAreaFilled(buttonBorderTextHorizAlignCenter.isSelected());
			buttonBorderTextHorizAlignCenter.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String oldBorderText = getBorderText();
					String newBorderText = URIHTML.setTextFormatTextAlignment(JLabel.CENTER, oldBorderText);
					if (!oldBorderText.equals(newBorderText)) {
						Border oldBorder = getCopyOfBorder(border);
						setNewBorderTitleText(newBorderText);
						Border newBorder = getCopyOfBorder(border);
						contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
						contribution.loadProperties();
					}
				}
				
			});
			buttonBorderTextHorizAlignRight.setSelected(URIHTML.getTextFormatTextAlignment(borderText) == JLabel.RIGHT);
			buttonBorderTextHorizAlignRight.setContentAreaFilled(buttonBorderTextHorizAlignRight.isSelected());
			buttonBorderTextHorizAlignRight.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String oldBorderText = getBorderText();
					String newBorderText = URIHTML.setTextFormatTextAlignment(JLabel.RIGHT, oldBorderText);
					if (!oldBorderText.equals(newBorderText)) {
						Border oldBorder = getCopyOfBorder(border);
						setNewBorderTitleText(newBorderText);
						Border newBorder = getCopyOfBorder(border);
						contribution.registerNewUndoEvent(new UndoableBorderEdit(URI_Item.this, oldBorder, newBorder, true));
						contribution.loadProperties();
					}
				}
				
			});
		}
		
		String here = "following is temp added. Complete and also add border position (so text position in border)";
		
		// The same static panel is returned for every item, now bound to this item's listeners.
		return jPanelBorder;
	}
	
	public abstract void refresh();
	
}
