package BackwardCompatibility.URI_Items_1_5;

/** A slider of screen file format 1.5. */
public class URISlider extends BackwardCompatibility.URI_Items_1_4.URISlider {

	public URISlider(String id) {
		super(id);
	}
}
