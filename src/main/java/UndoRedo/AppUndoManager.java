package UndoRedo;

public class AppUndoManager {
}
