package BackwardCompatibility.URI_Items_1_0;

public class URIPanel {
}
