package UndoRedo;

public class UndoableURIExpressionEdit {
}
