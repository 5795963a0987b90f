package UndoRedo.Variable;

public class UndoableVariableNameEdit {
}
