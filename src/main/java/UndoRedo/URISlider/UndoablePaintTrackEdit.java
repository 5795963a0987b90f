package UndoRedo.URISlider;

public class UndoablePaintTrackEdit {
}
