package UndoRedo;

public class UndoableURIItemAddRemoveEdit {
}
