/*
 * Paints tabbed panes flat: a white band behind the tab area, a one-pixel separator on the side
 * facing the content, and a solid fill behind the selected tab only. installDefaults loads colors
 * and insets from the UI defaults under getPropertyPrefix, including the selectColor used later.
 * paint draws the band and separator, then hands off to Metal painting, whose border, highlight
 * and focus hooks are emptied here.
 */
package UR.Swing.ComponentUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

public class URTabbedPaneUI extends MetalTabbedPaneUI {

	private static final Color SEPARATOR = new Color(77, 77, 77);

	/**
	 * Every key read in installDefaults is this prefix plus a suffix, such as
	 * "URTabbedPane.selected", so values come from that namespace rather than the plain TabbedPane
	 * keys.
	 */
	public String getPropertyPrefix() {
		return "URTabbedPane" + ".";
	}

	/**
	 * Swing calls a static createUI on a UI class by reflection; each call returns a new delegate,
	 * so panes share no painting state.
	 */
	public static ComponentUI createUI(JComponent component) {
		return new URTabbedPaneUI();
	}

	@Override
	protected void installDefaults() {
		// super runs first so every field it sets is then replaced by the values read below; a
		// missing color key yields null.
		super.installDefaults();
		LookAndFeel.installBorder(tabPane,
				getPropertyPrefix() + "border");
		LookAndFeel.installColorsAndFont(tabPane,
				getPropertyPrefix() + "background",
				getPropertyPrefix() + "foreground",
				getPropertyPrefix() + "font");

		highlight = UIManager
				.getColor(getPropertyPrefix() + "light");
		lightHighlight = UIManager
				.getColor(getPropertyPrefix() + "highlight");
		shadow = UIManager
				.getColor(getPropertyPrefix() + "shadow");
		darkShadow = UIManager
				.getColor(getPropertyPrefix() + "darkShadow");
		focus = UIManager
				.getColor(getPropertyPrefix() + "focus");

		textIconGap = UIManager.getInt(getPropertyPrefix() + "textIconGap");
		tabInsets = UIManager.getInsets(getPropertyPrefix() + "tabInsets");
		selectedTabPadInsets = UIManager.getInsets(getPropertyPrefix() + "selectedTabPadInsets");
		tabAreaInsets = UIManager.getInsets(getPropertyPrefix() + "tabAreaInsets");
		contentBorderInsets = UIManager.getInsets(getPropertyPrefix() + "contentBorderInsets");
		tabRunOverlay = UIManager.getInt(getPropertyPrefix() + "tabRunOverlay");
		tabAreaBackground = UIManager.getColor(getPropertyPrefix() + "tabAreaBackground");

		selectColor = UIManager
				.getColor(getPropertyPrefix() + "selected");
		selectHighlight = UIManager
				.getColor(getPropertyPrefix() + "selectHighlight");
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		// The band's size comes from the run count and largest tab size of the latest layout.
		// Example: TOP, pane 400 wide, tab area 40 high gives (0,0,400,40); BOTTOM with pane 300
		// high gives y = 300 - 40 = 260.
		Rectangle tabAreaBounds = null;
		int tabPlacement = tabPane.getTabPlacement();
		switch (tabPlacement) {
		case SwingConstants.TOP:
			tabAreaBounds = new Rectangle(0, 0, tabPane.getSize().width, calculateTabAreaHeight(
					tabPlacement, runCount, maxTabHeight));
			break;
		case SwingConstants.LEFT:
			tabAreaBounds = new Rectangle(0, 0, calculateTabAreaWidth(tabPlacement, runCount,
					maxTabWidth), tabPane.getSize().height);
			break;
		case SwingConstants.BOTTOM:
			tabAreaBounds = new Rectangle(0, tabPane.getSize().height
					- calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight),
					tabPane.getSize().width, calculateTabAreaHeight(tabPlacement, runCount,
							maxTabHeight));
			break;
		case SwingConstants.RIGHT:
			tabAreaBounds = new Rectangle(tabPane.getSize().width
					- calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth), 0,
					calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth),
					tabPane.getSize().height);
			break;
		}

		// The white fill goes down before super.paint so the tabs paint over it.
		g.setColor(Color.WHITE);
		g.fillRect(tabAreaBounds.x, tabAreaBounds.y, tabAreaBounds.width, tabAreaBounds.height);
		// The separator is the band's edge row or column next to the content: the row y = 39 in
		// the TOP example, y = 260 in the BOTTOM one.
		g.setColor(SEPARATOR);
		switch (tabPlacement) {
		case SwingConstants.TOP:
			g.fillRect(tabAreaBounds.x, tabAreaBounds.y + tabAreaBounds.height - 1,
					tabAreaBounds.width, 1);
			break;
		case SwingConstants.LEFT:
			g.fillRect(tabAreaBounds.x + tabAreaBounds.width - 1, tabAreaBounds.y, 1,
					tabAreaBounds.height);
			break;
		case SwingConstants.BOTTOM:
			g.fillRect(tabAreaBounds.x, tabAreaBounds.y, tabAreaBounds.width, 1);
			break;
		case SwingConstants.RIGHT:
			g.fillRect(tabAreaBounds.x, tabAreaBounds.y, 1, tabAreaBounds.height);
			break;
		}

		super.paint(g, c);
	}

	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y,
			int w, int h, boolean isSelected) {
		// Unselected tabs get no fill, so the white band from paint shows through them.
		if (isSelected)	{
			g.setColor(selectColor);
			g.fillRect(x, y, w, h);
		}
	}

	@Override
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w,
			int h, boolean isSelected) {
		// no borders needed for this tab
	}

	@Override
	protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
		// No content border needed
	}

	@Override
	protected void paintHighlightBelowTab() {
		// No highlights necessary
	}

	@Override
	protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
			Rectangle iconRect, Rectangle textRect, boolean isSelected) {
		// No focus indicator needed
	}
}
