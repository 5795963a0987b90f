package Swing.Style;

public class URIFont {
}
