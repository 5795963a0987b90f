/*
 * Holds the object an item's expression refers to, together with the rules the editor applies when
 * the user chooses one. toXML and xmlToURIExpression store and restore the action, the object
 * type, the object name and the value. The value passes through convertValueObjectToString and
 * convertStringToValueObject. The allowed types and bValueNeeded aren't written to XML and take no
 * part in equals. After loading, a variable is the Variable found by its name and an IO is its
 * name as a String.
 */
package URI_Expression;

import java.util.Arrays;
import java.util.Objects;

import UR.Variable;
import UR.Variable.VariableType;
import URI_Builder.URI_Builder_contribution;

/**
 * Binds an item's action or value to a variable or an IO of the robot: the object, its type and,
 * for a Set action, the value that is set. Stored in XML as
 * URI_EXPR/actionType/objectType/objectName/value.
 */
public class URIExpression {
	public enum ActionTypes { Set, Get }
	public enum ObjectTypes { Variable, IO }
	/**
	 * The sources the editor offers: variables, input IOs or output IOs.
	 */
	public enum ObjectTypesAllowed { Variables, IOInput, IOOutput }

	/**
	 * Text without this prefix is ignored by xmlToURIExpression.
	 */
	public static final String uriExprStart = "URI_EXPR/";

	/** Handed to the expression editor; the editor calls onSubmit with the values the user chose. */
	public static abstract class URIExpressionSubmitCallback {
		protected final URI_Builder_contribution contribution;

		public URIExpressionSubmitCallback(URI_Builder_contribution contribution) {
			this.contribution = contribution;
		}

		public abstract void onSubmit(Object object, ObjectTypes objectType, Object value);
	}

	private ActionTypes actionType;
	private VariableType[] variableTypesAllowed;
	private ObjectTypesAllowed[] objectTypesAllowed;
	private boolean bValueNeeded;
	private ObjectTypes objectType;
	private Object object;
	private Object value;

	public URIExpression(ActionTypes actionType, VariableType[] variableTypesAllowed, ObjectTypesAllowed[] objectTypesAllowed, boolean bValueNeeded) {
		this.actionType = actionType;
		this.variableTypesAllowed = variableTypesAllowed;
		this.objectTypesAllowed = objectTypesAllowed;
		this.bValueNeeded = bValueNeeded;
	}

	/**
	 * The copy shares the allowed-type arrays and the object and value references with the other
	 * expression.
	 */
	public URIExpression(URIExpression other) {
		setURIExpression(other);
	}

	public void setURIExpression(URIExpression other) {
		actionType = other.actionType;
		variableTypesAllowed = other.variableTypesAllowed;
		objectTypesAllowed = other.objectTypesAllowed;
		bValueNeeded = other.bValueNeeded;
		objectType = other.objectType;
		object = other.object;
		value = other.value;
	}

	public ActionTypes getActionType() { return actionType; }
	public void setActionType(ActionTypes actionType) { this.actionType = actionType; }
	public VariableType[] getVariableTypesAllowed() { return variableTypesAllowed; }
	public void setVariableTypesAllowed(VariableType[] variableTypesAllowed) { this.variableTypesAllowed = variableTypesAllowed; }
	public ObjectTypesAllowed[] getObjectTypesAllowed() { return objectTypesAllowed; }
	public void setObjectTypesAllowed(ObjectTypesAllowed[] objectTypesAllowed) { this.objectTypesAllowed = objectTypesAllowed; }
	public boolean isValueNeeded() { return bValueNeeded; }
	public ObjectTypes getObjectType() { return objectType; }
	public void setObjectType(ObjectTypes objectType) { this.objectType = objectType; }
	public Object getObject() { return object; }
	public void setObject(Object object) { this.object = object; }
	public Object getValue() { return value; }
	public void setValue(Object value) { this.value = value; }

	/** The variable's name or the IO's name; empty when no object is set. */
	public String getObjectName() {
		if (object == null) {
			return "";
		}
		// A variable gives its name; any other object gives its toString.
		return (object instanceof Variable) ? ((Variable) object).getName() : object.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof URIExpression)) {
			return false;
		}
		URIExpression other = (URIExpression) obj;
		// Equality leaves out the allowed types and bValueNeeded; hashCode uses the same four
		// fields, so the two agree.
		return actionType == other.actionType && objectType == other.objectType && Objects.equals(object, other.object)
				&& Objects.equals(value, other.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(actionType, objectType, object, value);
	}

	@Override
	public String toString() {
		return getObjectName();
	}

	public String toString(String format) {
		return toString(format, "");
	}

	/** Fills #obj and #val of format; empty when no object is set, unknownValue for a missing value. */
	public String toString(String format, String unknownValue) {
		if (object == null) {
			return "";
		}
		// Example: format "#obj = #val" with variable speed and value 5 gives "speed = 5". With no
		// value and unknownValue "?" it gives "speed = ?". A String value is quoted: "speed =
		// \"hi\"".
		return format.replace("#obj", getObjectName()).replace("#val", value == null ? unknownValue : convertValueObjectToString(value));
	}

	public String toXML() {
		// Example: Set, Variable, speed, 5 gives "URI_EXPR/Set/Variable/speed/5". A missing object
		// type or value leaves its field empty.
		return uriExprStart + actionType + "/" + (objectType == null ? "" : objectType.name()) + "/" + getObjectName() + "/"
				+ convertValueObjectToString(value);
	}

	public void xmlToURIExpression(String xml) {
		if (xml == null || !xml.startsWith(uriExprStart)) {
			return;
		}
		// A limit of 4 keeps any slash inside the value in the last field, so a value like "a/b"
		// survives.
		String[] parts = xml.substring(uriExprStart.length()).split("/", 4);
		// Too few fields leave the expression as it was.
		if (parts.length < 4) {
			return;
		}
		// An unknown action or object type name makes valueOf throw IllegalArgumentException.
		actionType = ActionTypes.valueOf(parts[0]);
		objectType = parts[1].isEmpty() ? null : ObjectTypes.valueOf(parts[1]);
		object = null;
		if (objectType == ObjectTypes.Variable) {
			object = Variable.getVariableByName(parts[2]);
		} else if (objectType == ObjectTypes.IO) {
			object = parts[2];
		}
		// When no object was found, the type is cleared too, so a type is never kept without an
		// object.
		if (object == null) {
			objectType = null;
		}
		value = convertStringToValueObject(parts[3]);
	}

	/** True as "True", numbers as they are, text in double quotes; null as the empty string. */
	public static String convertValueObjectToString(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "True" : "False";
		}
		if (value instanceof String) {
			return "\"" + value + "\"";
		}
		return value.toString();
	}

	/**
	 * Order matters. Quoted text is checked first, so "\"5\"" stays the text 5. Then True or
	 * False, then Integer, then Double; anything else comes back as raw text. Example:
	 * "3000000000" overflows Integer and becomes the Double 3.0E9.
	 */
	public static Object convertStringToValueObject(String text) {
		if (text == null || text.isEmpty()) {
			return null;
		}
		if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
			return text.substring(1, text.length() - 1);
		}
		if (text.equals("True") || text.equals("False")) {
			return Boolean.valueOf(text.equals("True"));
		}
		try {
			return Integer.valueOf(text);
		} catch (NumberFormatException e) {
			try {
				return Double.valueOf(text);
			} catch (NumberFormatException e1) {
				return text;
			}
		}
	}

	/** A missing value is valid; an array type takes a value of its element type. */
	public static boolean isValueValidForVariableType(Object value, VariableType variableType) {
		if (value == null) {
			return true;
		}
		// Decimal also takes Integer, because "5" decodes as an Integer. Each type not listed
		// takes only a String.
		switch (variableType) {
		case Boolean:
		case ArrayOfBoolean:
			return value instanceof Boolean;
		case Integer:
		case ArrayOfInteger:
			return value instanceof Integer;
		case Decimal:
		case ArrayOfDecimal:
			return value instanceof Double || value instanceof Integer;
		default:
			return value instanceof String;
		}
	}

	public static boolean isValueValidForVariableTypes(Object value, VariableType[] variableTypes) {
		// True when any listed type accepts the value; an empty array gives false, even for a null
		// value.
		return Arrays.stream(variableTypes).anyMatch(type -> isValueValidForVariableType(value, type));
	}
}
