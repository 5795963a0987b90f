package UndoRedo.URILabel;

public class UndoableFixedRatioEdit {
}
