package BackwardCompatibility.URI_Items_1_4;

public class URISlider {
}
