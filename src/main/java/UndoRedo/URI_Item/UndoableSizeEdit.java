package UndoRedo.URI_Item;

public class UndoableSizeEdit {
}
