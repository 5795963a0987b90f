/*
 * Computes a flow layout's preferred and minimum size by simulating the wrapping. Components are
 * placed in rows no wider than the nearest sized container allows. The widest row gives the width
 * and the stacked rows give the height, so the container grows taller instead of clipping.
 */
package Swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A FlowLayout whose preferred size follows the wrapping: the rows that the components take at
 * the container's current width give the height.
 */
public class WrapLayout extends FlowLayout {
	private static final long serialVersionUID = 1L;

	public WrapLayout(int align, int hgap, int vgap) {
		super(align, hgap, vgap);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		Dimension minimum = layoutSize(target, false);
		// The minimum is made narrower than the laid-out width so the container can be shrunk and
		// rewrap.
		minimum.width -= (getHgap() + 1);
		return minimum;
	}

	private Dimension layoutSize(Container target, boolean bPreferred) {
		synchronized (target.getTreeLock()) {
			Container container = target;
			// The target may not have a size yet, so the width is taken from the first ancestor
			// that has one.
			while (container.getSize().width == 0 && container.getParent() != null) {
				container = container.getParent();
			}
			int targetWidth = container.getSize().width;
			if (targetWidth == 0) {
				// With no sized ancestor, the width is unbounded and all components fit in one
				// row.
				targetWidth = Integer.MAX_VALUE;
			}
			Insets insets = target.getInsets();
			int maxWidth = targetWidth - (insets.left + insets.right + getHgap() * 2);
			Dimension dim = new Dimension(0, 0);
			int rowWidth = 0, rowHeight = 0;
			for (Component m : target.getComponents()) {
				if (!m.isVisible()) {
					continue;
				}
				Dimension d = bPreferred ? m.getPreferredSize() : m.getMinimumSize();
				// Starts a new row when the next component would overflow, unless the row is
				// empty. Example: room 100 and widths 60 then 50 give 110, so 50 starts row two. A
				// component wider than the room gets a row of its own.
				if (rowWidth + d.width > maxWidth && rowWidth > 0) {
					addRow(dim, rowWidth, rowHeight);
					rowWidth = 0;
					rowHeight = 0;
				}
				if (rowWidth != 0) {
					rowWidth += getHgap();
				}
				rowWidth += d.width;
				rowHeight = Math.max(rowHeight, d.height);
			}
			addRow(dim, rowWidth, rowHeight);
			dim.width += insets.left + insets.right + getHgap() * 2;
			dim.height += insets.top + insets.bottom + getVgap() * 2;
			if (SwingUtilities.getAncestorOfClass(JScrollPane.class, target) != null && target.isValid()) {
				// Inside a scroll pane, a valid target is narrowed the same way so it can shrink
				// with the viewport.
				dim.width -= (getHgap() + 1);
			}
			return dim;
		}
	}

	private void addRow(Dimension dim, int rowWidth, int rowHeight) {
		dim.width = Math.max(dim.width, rowWidth);
		// The vertical gap goes only between rows, not before the first.
		if (dim.height > 0) {
			dim.height += getVgap();
		}
		dim.height += rowHeight;
	}
}
