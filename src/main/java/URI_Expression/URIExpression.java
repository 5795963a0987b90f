package URI_Expression;

public class URIExpression {
	public enum ActionTypes { Set, Get }
	public enum ObjectTypes { Variable, IO }
	public enum ObjectTypesAllowed { Variables, IOInput, IOOutput }
	public static abstract class URIExpressionSubmitCallback { }
}
