package UndoRedo.URISlider;

public class UndoableLabelsEdit {
}
