package UndoRedo.URISlider;

public class UndoableOrientationEdit {
}
