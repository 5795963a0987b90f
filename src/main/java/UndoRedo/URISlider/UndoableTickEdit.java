package UndoRedo.URISlider;

public class UndoableTickEdit {
}
