package UndoRedo.Variable;

public class UndoableVariableAddRemoveEdit {
}
