package URI_Expression;

public class URIExpressionEditor {
}
