package UndoRedo.URISlider;

public class UndoableRangeEdit {
}
