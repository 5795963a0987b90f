package URI_Selector;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import PrivaVex.Abstract_Classes.URI_Item;

/**
 * The frames drawn over items on a see-through panel that lies on top of the screen panel. A
 * frame follows its item when the item moves or is resized, and takes no mouse events, so the
 * item under it keeps getting them.
 */
public class URI_ItemSelector {

	/** A frame around one item. */
	public static class SelectionComponent extends JComponent {
		private static final long serialVersionUID = 1L;
		private final Color color;
		private final boolean bDashed;

		public SelectionComponent(Color color, boolean bDashed) {
			this.color = color;
			this.bDashed = bDashed;
		}

		@Override
		protected void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setColor(color);
			g2.setStroke(bDashed ? new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {3f, 3f}, 0f) : new BasicStroke(2f));
			g2.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
			g2.dispose();
		}
	}

	protected final JPanel panel = new JPanel(null);

	protected URI_ItemSelector(String name) {
		panel.setName(name);
		panel.setOpaque(false);
	}

	/** Lays the panel over the screen panel, with the same bounds. */
	public void buildPanel(final JComponent resultPane) {
		panel.setBounds(resultPane.getBounds());
		resultPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				panel.setBounds(resultPane.getBounds());
			}

			@Override
			public void componentMoved(ComponentEvent e) {
				panel.setBounds(resultPane.getBounds());
			}
		});
	}

	protected static final int MARGIN = 2;

	protected void placeFrame(SelectionComponent frame, URI_Item item) {
		JComponent comp = item.getComponent();
		if (!comp.isShowing() || !panel.isShowing())
			return;
		Point location = SwingUtilities.convertPoint(comp.getParent(), comp.getLocation(), panel);
		frame.setBounds(new Rectangle(location.x - MARGIN, location.y - MARGIN, comp.getWidth() + 2 * MARGIN, comp.getHeight() + 2 * MARGIN));
		panel.repaint();
	}

	/** Adds a frame that follows the item. @return the listener to remove with the frame */
	protected ComponentListener addFrame(final SelectionComponent frame, final URI_Item item) {
		panel.add(frame);
		placeFrame(frame, item);
		ComponentListener follower = new ComponentAdapter() {
			@Override
			public void componentMoved(ComponentEvent e) {
				placeFrame(frame, item);
			}

			@Override
			public void componentResized(ComponentEvent e) {
				placeFrame(frame, item);
			}
		};
		item.getComponent().addComponentListener(follower);
		return follower;
	}

	protected void removeFrame(Component frame, URI_Item item, ComponentListener follower) {
		item.getComponent().removeComponentListener(follower);
		panel.remove(frame);
		panel.repaint();
	}
}
