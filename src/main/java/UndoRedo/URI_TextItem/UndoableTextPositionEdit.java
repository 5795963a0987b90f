package UndoRedo.URI_TextItem;

public class UndoableTextPositionEdit {
	public enum TextPositionProperty { Horizontal, Vertical }
}
