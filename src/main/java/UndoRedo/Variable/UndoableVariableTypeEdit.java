package UndoRedo.Variable;

public class UndoableVariableTypeEdit {
}
