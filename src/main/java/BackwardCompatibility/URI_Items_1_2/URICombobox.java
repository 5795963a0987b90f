package BackwardCompatibility.URI_Items_1_2;

public class URICombobox {
}
