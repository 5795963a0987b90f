package URI_Builder;

import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import Swing.Style.URIFont;
import UR.Swing.LookAndFeel.P5LookAndFeel;
import UR.Swing.Style.URFontFactory;

/** Starts the editor: the look and feel, the main window with its view and contribution, and an optional file to open (args[0]). */
public class URI_Builder_AppWindow {

	public static void main(String[] args) {
		EventQueue.invokeLater(() -> {
			try {
				UIManager.setLookAndFeel(new P5LookAndFeel(new URFontFactory(URIFont.getDefaultFont())));
			} catch (UnsupportedLookAndFeelException e) {
				URI_Builder_contribution.throwError(e, false);
			}
			JFrame frame = new JFrame();
			URI_Builder_view view = new URI_Builder_view();
			URI_Builder_contribution contribution = new URI_Builder_contribution(view, frame);
			view.build(contribution, frame);
			view.setFrameVisible(true);
			contribution.autoLoadFile(args);
		});
	}
}
