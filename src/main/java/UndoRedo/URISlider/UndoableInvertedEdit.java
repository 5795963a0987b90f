package UndoRedo.URISlider;

public class UndoableInvertedEdit {
}
