package UndoRedo.URI_ContentItem;

public class UndoableStoreDataEdit {
}
