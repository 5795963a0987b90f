package URI_ColorChooser;

public class URIColorChooser {
}
