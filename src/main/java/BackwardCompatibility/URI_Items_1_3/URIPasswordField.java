package BackwardCompatibility.URI_Items_1_3;

public class URIPasswordField {
}
