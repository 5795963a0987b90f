package Swing;

public class WrapLayout {
}
