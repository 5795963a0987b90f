/*
 * Draws a two-state switch as a rounded track with a white knob, horizontal or vertical. While the
 * switch is enabled, a mouse release inside it or a space key press flips the state. Both of these
 * go through setSelected with notification on, which repaints and calls every registered listener
 * with the new state. Code that sets the state can pass false so that no listener is called.
 */
package IC_UIComponents;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/** An on/off switch; a click or the space key flips it and tells its listeners. */
public class IC_ToggleSwitch extends JComponent {
	private static final long serialVersionUID = 1L;

	public interface EventSwitchSelected {
		void onSelected(boolean bSelected);
	}

	private final ArrayList<EventSwitchSelected> listeners = new ArrayList<EventSwitchSelected>();
	private boolean bSelected;
	private int orientation = SwingConstants.HORIZONTAL;

	public IC_ToggleSwitch() {
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// The contains check ignores a press that starts on the switch but is released
				// outside it.
				if (isEnabled() && contains(e.getPoint())) {
					setSelected(!bSelected, true);
				}
			}
		});
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (isEnabled() && e.getKeyCode() == KeyEvent.VK_SPACE) {
					setSelected(!bSelected, true);
				}
			}
		});
	}

	public boolean isSelected() {
		return bSelected;
	}

	/** Sets the state; the listeners hear of it only when bNotify is true. */
	public void setSelected(boolean bSelected, boolean bNotify) {
		this.bSelected = bSelected;
		repaint();
		if (bNotify) {
			// The loop runs over a copied array, so a listener may add or remove listeners while
			// it is being called.
			for (EventSwitchSelected listener_i : getEventSwitchSelectedListeners()) {
				listener_i.onSelected(bSelected);
			}
		}
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		repaint();
	}

	public void addEventSwitchSelected(EventSwitchSelected listener) {
		listeners.add(listener);
	}

	public void removeEventSwitchSelectedListener(EventSwitchSelected listener) {
		listeners.remove(listener);
	}

	public EventSwitchSelected[] getEventSwitchSelectedListeners() {
		return listeners.toArray(new EventSwitchSelected[0]);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Using one less than the size keeps the outline inside the component's pixels.
		int w = getWidth() - 1, h = getHeight() - 1;
		boolean bHorizontal = orientation == SwingConstants.HORIZONTAL;
		// The arc equals the short side, which makes the ends round, and the knob is four pixels
		// smaller so it keeps a two-pixel margin; e.g. a 50x20 switch gives w 49, h 19, arc 19 and
		// a 15-pixel knob at x 2 when off or x 32 when on.
		int arc = bHorizontal ? h : w;
		g2.setColor(!isEnabled() ? Color.LIGHT_GRAY : bSelected ? new Color(0, 153, 102) : Color.GRAY);
		g2.fillRoundRect(0, 0, w, h, arc, arc);
		g2.setColor(Color.WHITE);
		int knob = arc - 4;
		if (bHorizontal) {
			g2.fillOval(bSelected ? w - knob - 2 : 2, 2, knob, knob);
		} else {
			// In vertical orientation, on puts the knob at the top and off puts it at the bottom.
			g2.fillOval(2, bSelected ? 2 : h - knob - 2, knob, knob);
		}
		g2.dispose();
	}
}
