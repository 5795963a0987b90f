package Swing.Style;

public class GUI {
}
