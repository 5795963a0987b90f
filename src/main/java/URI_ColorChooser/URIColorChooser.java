/*
 * Shows a modal dialog with a JColorChooser and returns the colour the user confirms. The caller's
 * original and preview components sit side by side above the chooser. On each change of the
 * selection, the colour is passed through toResult and handed to the callback, which recolours the
 * preview; the preview is then repainted. Because the dialog is modal, setVisible blocks until OK,
 * Cancel or closing the window. Only OK leaves a colour in the result.
 */
package URI_ColorChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Modal colour picker of the properties panel: a JColorChooser with the original item and a
 * preview copy side by side; the preview copy is recoloured through the callback on each change.
 */
public class URIColorChooser {

	/**
	 * The colour given here has already lost its alpha when transparency isn't allowed;
	 * openColorChooser repaints the preview after the call.
	 */
	public interface URIColorChooserSetPreviewColorCallback {
		void setColorToPreview(Color color, JComponent compPreview);
	}

	/**
	 * Opens the chooser and returns the chosen colour, or null when cancelled.
	 * Without allowTransparency the alpha of the chosen colour is dropped.
	 */
	public static Color openColorChooser(JComponent invoker, Point location, Dimension size, String title, Color initialColor,
			JComponent compOriginal, JComponent compPreview, boolean allowTransparency, URIColorChooserSetPreviewColorCallback callback) {
		JColorChooser chooser = new JColorChooser(initialColor != null ? initialColor : Color.WHITE);
		// An empty panel takes the place of the chooser's own preview, since the two components
		// show the colour.
		chooser.setPreviewPanel(new JPanel());
		JPanel panelPreview = new JPanel(new GridLayout(1, 2, 10, 0));
		for (JComponent comp : new JComponent[] {compOriginal, compPreview}) {
			// With no layout, each component keeps its own size at (10, 20) inside the titled
			// border. Example: a 100 x 40 component gives a 120 x 70 holder. Adding it moves it
			// out of any earlier Swing parent.
			JPanel holder = new JPanel(null);
			holder.setBorder(BorderFactory.createTitledBorder(comp == compOriginal ? "Original" : "Preview"));
			// A null component leaves an empty titled holder.
			if (comp != null) {
				comp.setLocation(10, 20);
				holder.add(comp);
				holder.setPreferredSize(new Dimension(comp.getWidth() + 20, comp.getHeight() + 30));
			}
			panelPreview.add(holder);
		}
		chooser.getSelectionModel().addChangeListener(e -> {
			if ((compPreview != null) && (callback != null)) {
				callback.setColorToPreview(toResult(chooser.getColor(), allowTransparency), compPreview);
				compPreview.repaint();
			}
		});

		// The owner is the invoker's window; with the default modality, setVisible below returns
		// only once the dialog is disposed.
		JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(invoker), title, JDialog.DEFAULT_MODALITY_TYPE);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// A one-element array, because the lambda can't assign a local variable; it stays null on
		// Cancel or when the window is closed.
		Color[] result = new Color[1];
		JButton buttonOk = new JButton("OK");
		buttonOk.addActionListener(e -> {
			result[0] = toResult(chooser.getColor(), allowTransparency);
			dialog.dispose();
		});
		JButton buttonCancel = new JButton("Cancel");
		buttonCancel.addActionListener(e -> dialog.dispose());
		JPanel panelButtons = new JPanel();
		panelButtons.add(buttonOk);
		panelButtons.add(buttonCancel);

		dialog.getContentPane().add(new javax.swing.JScrollPane(panelPreview), BorderLayout.NORTH);
		dialog.getContentPane().add(chooser, BorderLayout.CENTER);
		dialog.getContentPane().add(panelButtons, BorderLayout.SOUTH);
		dialog.setSize(size);
		dialog.setLocation(location);
		dialog.setVisible(true);
		return result[0];
	}

	private static Color toResult(Color color, boolean allowTransparency) {
		// The mask keeps the RGB bits only, and this Color constructor makes the result opaque.
		// Example: half-transparent red 0x80FF0000 becomes opaque 0xFF0000.
		return allowTransparency ? color : new Color(color.getRGB() & 0xFFFFFF);
	}
}
