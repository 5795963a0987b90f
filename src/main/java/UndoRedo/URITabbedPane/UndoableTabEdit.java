package UndoRedo.URITabbedPane;

public class UndoableTabEdit {
}
