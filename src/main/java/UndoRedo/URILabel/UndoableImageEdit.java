package UndoRedo.URILabel;

public class UndoableImageEdit {
}
