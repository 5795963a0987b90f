package UndoRedo.URIList;

public class UndoableScrollbarPolicyEdit {
}
