package UndoRedo.URI_ContentItem;

public class UndoableModelEdit {
	public enum ModelEditTypes { Add, Remove, Rename, MoveUp, MoveDown }
}
