package URI_HTML;

public class URIHTML {
}
