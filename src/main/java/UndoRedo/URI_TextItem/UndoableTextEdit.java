package UndoRedo.URI_TextItem;

public class UndoableTextEdit {
}
