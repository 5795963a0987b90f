package UndoRedo.URI_Item;

public class UndoableBackgroundColorEdit {
}
