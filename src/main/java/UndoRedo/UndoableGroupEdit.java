package UndoRedo;

public class UndoableGroupEdit {
}
