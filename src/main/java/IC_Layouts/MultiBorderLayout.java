/*
 * Lays out a container in five regions, each holding an ordered list of components.
 * addLayoutComponent files a component under its constraint string, and first takes it out of
 * every region so that it sits in one list only. size adds up the visible components to give the
 * minimum and preferred sizes. layoutContainer cuts the area from the edges inwards in the order
 * north, south, west, east, and gives the centre what remains. All of these methods hold the tree
 * lock of the component or container they are given.
 */
package IC_Layouts;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A BorderLayout whose regions each hold any number of components: north ones stack downwards,
 * south ones upwards, west ones rightwards, east ones leftwards, and the centre fills the rest.
 */
public class MultiBorderLayout extends BorderLayout {
	private static final long serialVersionUID = 1L;

	/**
	 * Maps each region name to its components and is filled once with the five BorderLayout names;
	 * its keys also decide which constraints addLayoutComponent accepts.
	 */
	private final Map<String, List<Component>> regions = new LinkedHashMap<String, List<Component>>();

	public MultiBorderLayout() {
		for (String region : new String[] { NORTH, SOUTH, WEST, EAST, CENTER }) {
			regions.put(region, new ArrayList<Component>());
		}
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		synchronized (comp.getTreeLock()) {
			// A null constraint means the centre; a constraint that is not a String fails this
			// cast with a ClassCastException.
			String region = (constraints == null) ? CENTER : (String) constraints;
			if (!regions.containsKey(region)) {
				throw new IllegalArgumentException("cannot add to layout: unknown constraint: " + constraints);
			}
			// Removing the component first means that adding it again under another region moves
			// it instead of listing it twice.
			removeLayoutComponent(comp);
			regions.get(region).add(comp);
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		synchronized (comp.getTreeLock()) {
			for (List<Component> list : regions.values()) {
				list.remove(comp);
			}
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		return size(target, false);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		return size(target, true);
	}

	private Dimension size(Container target, boolean bPreferred) {
		synchronized (target.getTreeLock()) {
			Dimension center = new Dimension(0, 0);
			for (Component c : visible(CENTER)) {
				Dimension d = bPreferred ? c.getPreferredSize() : c.getMinimumSize();
				center.width = Math.max(center.width, d.width);
				center.height = Math.max(center.height, d.height);
			}
			// Each side adds its width plus one horizontal gap to the centre's width, while the
			// height is the tallest of the centre and the sides; e.g. a 100x50 centre with one
			// 20x80 west component and a gap of 5 gives 125x80. North and south then stack their
			// heights, each with one vertical gap.
			int width = center.width, height = center.height;
			for (Component c : visible(WEST, EAST)) {
				Dimension d = bPreferred ? c.getPreferredSize() : c.getMinimumSize();
				width += d.width + getHgap();
				height = Math.max(height, d.height);
			}
			for (Component c : visible(NORTH, SOUTH)) {
				Dimension d = bPreferred ? c.getPreferredSize() : c.getMinimumSize();
				width = Math.max(width, d.width);
				height += d.height + getVgap();
			}
			Insets insets = target.getInsets();
			return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
		}
	}

	/**
	 * Returns the visible components of the named regions, ordered by region and then by the order
	 * they were added; hidden components take no space in size or layoutContainer.
	 */
	private List<Component> visible(String... names) {
		List<Component> result = new ArrayList<Component>();
		for (String name : names) {
			for (Component c : regions.get(name)) {
				if (c.isVisible()) {
					result.add(c);
				}
			}
		}
		return result;
	}

	@Override
	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int top = insets.top, bottom = target.getHeight() - insets.bottom;
			int left = insets.left, right = target.getWidth() - insets.right;
			// North and south components span the full width at their preferred height, so west,
			// east and centre only get the band left between them.
			for (Component c : visible(NORTH)) {
				int h = c.getPreferredSize().height;
				c.setBounds(left, top, right - left, h);
				top += h + getVgap();
			}
			for (Component c : visible(SOUTH)) {
				int h = c.getPreferredSize().height;
				c.setBounds(left, bottom - h, right - left, h);
				bottom -= h + getVgap();
			}
			for (Component c : visible(WEST)) {
				int w = c.getPreferredSize().width;
				c.setBounds(left, top, w, bottom - top);
				left += w + getHgap();
			}
			for (Component c : visible(EAST)) {
				int w = c.getPreferredSize().width;
				c.setBounds(right - w, top, w, bottom - top);
				right -= w + getHgap();
			}
			// Every centre component gets the same remaining rectangle, so several centre
			// components overlap.
			for (Component c : visible(CENTER)) {
				c.setBounds(left, top, right - left, bottom - top);
			}
		}
	}
}
