/*
 * Builds the Swing defaults table: it starts from Metal's defaults under the stock Metal theme,
 * then writes fonts and then widget colors, borders, sizes and icons over them. Fonts come from
 * the URFontFactory given to the constructor, which each getDefaults call queries again.
 * getDefaults also changes two global settings, the current Metal theme and the lightweight-popup
 * default, before the table is built. Several constant colors and borders are single instances
 * placed under more than one key.
 */
package UR.Swing.LookAndFeel;

import UR.Swing.EnablementMatteBorder;
import UR.Swing.Resources.URImageResource;
import UR.Swing.Style.URColorPalette;
import UR.Swing.Style.URFontFactory;
import UR.Swing.Style.URTypography;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Metal based look and feel that installs the UR fonts, colors and borders.
 */
public class P5LookAndFeel extends MetalLookAndFeel {
	
	private static final long serialVersionUID = 6414254557202956330L;
		
	private static final Color DEFAULT_BACKGROUND = URColorPalette.WHITE;
	private static final Color BETWEEN_CARD_COLOR = URColorPalette.LIGHT_GRAY_2;
	private static final Color DISABLED_BACKGROUND = URColorPalette.GRAY_4;
	private static final Color UNDEFINED_WARNING_COLOR = URColorPalette.GOLD_YELLOW;
	private static final Color PRESSED_CONTROL = URColorPalette.LIGHT_GRAY_4;
	
	private static final Color G5_WHITE = URColorPalette.WHITE;
	private static final Color G5_BLACK = URColorPalette.BLACK;
	private static final Color G5_DARK_BLUE = URColorPalette.UR_BLUE;
	private static final Color G5_BLUE = URColorPalette.LIGHT_BLUE;

	/**
	 * Public shade also used below for the toggle button's select and focus colors.
	 */
	public static final Color COMPONENT_BACKGROUND = URColorPalette.GRAY_5;
	
    private static final Border PANEL_BORDER = new LineBorder(URColorPalette.GRAY_5, 1, false);

    /**
     * One-pixel gray line plus four pixels of padding, so text sits five pixels in from each edge;
     * the same instance serves TextField and PasswordField.
     */
    private static final Border TEXT_FIELD_BORDER = new CompoundBorder(
    		new LineBorder(URColorPalette.GRAY_5, 1), new EmptyBorder(4, 4, 4, 4));

    private static final Border LIST_BORDER = new LineBorder(URColorPalette.GRAY_5, 1, false);    

	/**
	 * Components given the plain default font; some keys are rewritten later by BOLD_COMPONENTS or
	 * by the text-field lines, and the last write wins.
	 */
	private static final String[] COMPONENT_KEYS = {"ArrowButton", "CheckBox", "CheckBoxMenuItem", "ColorChooser",
		"ComboBox", "DesktopPane", "DesktopIcon", "EditorPane", "FileChooser", "FormattedTextField", "InternalFrame",
		"InternalFrameTitlePane", "Label", "List", "OptionPane", "Panel", "PasswordField", "PopupMenu", "PopupMenuSeparator",
		"ProgressBar", "RadioButton", "RadioButtonMenuItem", "RootPane", "ScrollBar", "ScrollBarTrack", "ScrollBarThumb", "ScrollPane",
		"Separator", "Slider", "SliderTrack", "SliderThumb", "Spinner", "SplitPane", "TabbedPane", "Table", "TableHeader", "TextArea",
		"TextField", "TextPane", "ToolBar", "ToolTip", "Tree", "Viewport"};

	/**
	 * TabbedPane is also in COMPONENT_KEYS, but this list is written second, so tabs end up bold.
	 */
	private static final String[] BOLD_COMPONENTS = {"InstallationContributionTitle", "TitledBorder", "Button", "ToggleButton", "Menu", "MenuBar", "TabbedPane", "Header"};
	
	/**
	 * Set once in the constructor and dereferenced on every getDefaults call, so it must be
	 * non-null by then.
	 */
	private final transient URFontFactory fontFactory;

	public P5LookAndFeel(final URFontFactory fontFactory) {
		super();
		this.fontFactory = fontFactory;
	}

	@Override
	public UIDefaults getDefaults() {
		// The theme is set before super.getDefaults because Metal derives its base colors and
		// fonts from the current theme; the setting is static and affects the whole application.
		MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
		// popups are always created heavyweight
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		// Metal's table is built first so each put in the two helpers replaces its entry instead
		// of being overwritten by it.
		final UIDefaults uiDefaults = super.getDefaults();
		initializeDefaultFonts(uiDefaults);
		initializeDefaultWidgets(uiDefaults);
		return uiDefaults;
	}

	private void initializeDefaultFonts(final UIDefaults uiDefaults) {
		// The large and bold variants are wrapped in FontUIResource so Swing treats them as
		// look-and-feel fonts, which it replaces on reinstall, unlike fonts an application sets
		// itself.
		final FontUIResource defaultFont = fontFactory.getDefaultFontResource();
		final FontUIResource largeFont = new FontUIResource(fontFactory.getRelativeFont(URTypography.FontSize.Large));
		final FontUIResource defaultBoldFont = new FontUIResource(fontFactory.getRelativeFont(URTypography.FontStyle.Bold));		
		
		for (final String each : COMPONENT_KEYS) {
			uiDefaults.put(each + ".font", defaultFont);
		}

		for (final String each : BOLD_COMPONENTS) {
			uiDefaults.put(each + ".font", defaultBoldFont);
		}		
		
		// These overwrite the default font COMPONENT_KEYS just gave them, so text and password
		// fields use the large size.
		uiDefaults.put("PasswordField.font", largeFont);
		uiDefaults.put("TextField.font", largeFont);
	}

	private void initializeDefaultWidgets(final UIDefaults map) {
		// A two-pixel matte outside three pixels of empty space outside the button's own margin,
		// so the label sits 2 + 3 = 5 pixels plus the margin in from each edge.
		map.put("Button.border", new CompoundBorder
				(new EnablementMatteBorder(2, 2, 2, 2, URColorPalette.UR_BLUE, URColorPalette.GRAY_5), 
						new CompoundBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3), 
								new BasicBorders.MarginBorder())));
		map.put("Button.background", DEFAULT_BACKGROUND);
		map.put("Button.foreground", G5_BLACK);
		// Not a key Swing reads itself; like undefined.warning below, it is only reached by
		// looking it up under this name.
		map.put("Button.primaryBackgroundColor", URColorPalette.UR_BLUE);

		map.put("ToggleButton.border", 
				new CompoundBorder(new EnablementMatteBorder(2, 2, 2, 2, URColorPalette.UR_BLUE, URColorPalette.GRAY_5),
				new CompoundBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3),
				new BasicBorders.MarginBorder())));
		map.put("ToggleButton.background", DEFAULT_BACKGROUND);
		map.put("ToggleButton.select", COMPONENT_BACKGROUND);
		map.put("ToggleButton.focus", COMPONENT_BACKGROUND);
		
		map.put("RadioButton.background", DEFAULT_BACKGROUND);
		map.put("RadioButton.focus", new ColorUIResource(G5_BLACK));
		// An empty border and zero margin leave no padding around radio buttons; check boxes below
		// likewise get an empty border.
		map.put("RadioButton.border", BorderFactory.createEmptyBorder());
		map.put("RadioButton.margin", new java.awt.Insets(0, 0, 0, 0));
		
		map.put("CheckBox.background", DEFAULT_BACKGROUND);
		map.put("CheckBox.border", BorderFactory.createEmptyBorder());
		map.put("CheckBox.focus", new ColorUIResource(G5_BLACK));
		// Replaces Metal's drawn checkbox with an icon built from the two checkbox images.
		map.put("CheckBox.icon", new URUncheckedCheckedIcon(URImageResource.checkbox(), URImageResource.checkboxChecked()));
		
		map.put("TextArea.border", BorderFactory.createEmptyBorder());
		map.put("TextArea.background", G5_WHITE);
		
		map.put("TextField.border", TEXT_FIELD_BORDER);
		map.put("TextField.background", G5_WHITE);
		map.put("TextField.selectionBackground", URColorPalette.LIGHT_BLUE);
		
		map.put("PasswordField.border", TEXT_FIELD_BORDER);
		map.put("PasswordField.background", G5_WHITE);
		
		map.put("ScrollBar.border", BorderFactory.createLineBorder(DISABLED_BACKGROUND));
		map.put("ScrollBar.background", G5_WHITE);
		map.put("ScrollBar.foreground", G5_WHITE);
		map.put("ScrollBar.track", BETWEEN_CARD_COLOR);
		map.put("ScrollBar.thumb", G5_WHITE);
		// Thumb height and bar width are both 33 pixels, and squareButtons keeps the arrow buttons
		// square at that width.
		map.put("ScrollBar.thumbHeight", 33);
		map.put("ScrollBar.thumbHighlight", PRESSED_CONTROL);
		map.put("ScrollBar.width", 33);
		map.put("ScrollBar.squareButtons", true);
		
		map.put("ScrollPane.border", BorderFactory.createEmptyBorder());
		map.put("ScrollPane.opaque", true);
		map.put("ScrollPane.background", DEFAULT_BACKGROUND);
		
		map.put("ComboBox.buttonDarkShadow", G5_BLACK);
		map.put("ComboBox.buttonShadow", URColorPalette.GRAY_5);
		map.put("ComboBox.buttonBackground", G5_WHITE);
		map.put("ComboBox.buttonHighlight", G5_WHITE);
		
		map.put("ComboBox.background", G5_WHITE);
		map.put("ComboBox.selectionBackground", URColorPalette.LIGHT_BLUE);
		map.put("ComboBox.disabledBackground", G5_WHITE);
		map.put("ComboBox.disabledForeground", URColorPalette.GRAY_5);
		map.put("ComboBox.cellHeight", 32);
		// The outer empty border has zero insets, so the combo box shows only a one-pixel gray
		// line.
		map.put("ComboBox.border", new CompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0), BorderFactory.createLineBorder(Color.GRAY)));
				
		map.put("undefined.warning", UNDEFINED_WARNING_COLOR);
		
		map.put("List.selectionBackground", URColorPalette.LIGHT_BLUE);		
		map.put("List.background", DEFAULT_BACKGROUND);
		map.put("List.border", LIST_BORDER);
		
		map.put("Label.background", URColorPalette.LIGHT_GRAY_2);
		map.put("Label.border", BorderFactory.createEmptyBorder());
		
		map.put("Panel.background", DEFAULT_BACKGROUND);
		// Every panel gets a one-pixel GRAY_5 outline and paints its own background.
		map.put("Panel.border", PANEL_BORDER);
		map.put("Panel.opaque", true);
				
		// Horizontal and vertical sliders share the same thumb images, one for enabled and one for
		// disabled.
		map.put("Slider.disabledHorizontalThumbIcon", URImageResource.disabledSlider());
		map.put("Slider.disabledVerticalThumbIcon", URImageResource.disabledSlider());
		map.put("Slider.horizontalThumbIcon", URImageResource.slider());
		map.put("Slider.verticalThumbIcon", URImageResource.slider());
		map.put("Slider.foreground", G5_BLACK);
		map.put("Slider.highlight", G5_BLUE);
		map.put("Slider.darkShadow", G5_BLUE);
		map.put("Slider.thumb", G5_BLUE);
		map.put("Slider.altTrackColor", G5_BLUE);
		map.put("Slider.background", DEFAULT_BACKGROUND);
		map.put("Slider.trackColor", G5_DARK_BLUE);
		map.put("Slider.trackWidth", 8);
		map.put("Slider.thumbSize", new Dimension(30, 30));
		map.put("Slider.border", BorderFactory.createEmptyBorder());
		
		// Each tab gets 8 pixels above and below its label and 25 at the sides; the tab area keeps
		// one pixel below it, and zero content insets put the content right against it.
		map.put("TabbedPane.tabInsets", new java.awt.Insets(8, 25, 8, 25));
		map.put("TabbedPane.tabAreaInsets", new java.awt.Insets(0, 0, 1, 0));
		map.put("TabbedPane.contentBorderInsets", new java.awt.Insets(0, 0, 0, 0));
		map.put("TabbedPane.border", BorderFactory.createEmptyBorder());
		// These use the plain TabbedPane prefix, the one Metal's tabbed-pane delegate reads.
		map.put("TabbedPane.selected", G5_DARK_BLUE);
		map.put("TabbedPane.focus", new ColorUIResource(new java.awt.Color(102, 102, 153)));
	}
}
