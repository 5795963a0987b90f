package Swing;

public class WideComboBox {
}
