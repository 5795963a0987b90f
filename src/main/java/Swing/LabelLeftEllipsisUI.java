package Swing;

public class LabelLeftEllipsisUI {
}
