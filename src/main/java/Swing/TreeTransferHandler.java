package Swing;

public class TreeTransferHandler {
}
