/*
 * Holds a screen variable's name and type, plus one static list model of all variables. Static
 * methods add, find and remove entries in that list. Each variable writes itself to an XML element
 * as Name and Type attributes, and getVariableFromXML builds one back from such an element.
 */
package UR;

import java.util.ArrayList;

import javax.swing.DefaultListModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A variable of the screen: a name and a type. All variables of the open screen are kept in one
 * list model, which the variables panel shows.
 */
public class Variable {
	public enum VariableType { String, Integer, Decimal, Boolean, ArrayOfString, ArrayOfInteger, ArrayOfDecimal, ArrayOfBoolean }

	private static final String ATTRIBUTE_NAME = "Name";
	private static final String ATTRIBUTE_TYPE = "Type";
	/**
	 * The same model object is kept and only cleared, so views showing it stay attached.
	 */
	private static DefaultListModel<Variable> variablesList = new DefaultListModel<Variable>();

	private String name;
	private VariableType type;

	public Variable(String name, VariableType type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public VariableType getType() {
		return type;
	}

	public void setType(VariableType type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Lists show a variable by its name.
		return name;
	}

	public static DefaultListModel<Variable> getVariablesList() {
		return variablesList;
	}

	public static void createEmptyList() {
		variablesList.clear();
	}

	/** Adds a new String variable named var_N with the first N not already taken. */
	public static Variable addNewVariable() {
		int n = 1;
		// Takes the lowest free number. Example: with var_1 and var_3 taken, the new variable is
		// var_2.
		while (getVariableByName("var_" + n) != null) {
			n++;
		}
		Variable variable = new Variable("var_" + n, VariableType.String);
		variablesList.addElement(variable);
		return variable;
	}

	public static void addVariable(Variable variable) {
		// Variable doesn't override equals, so this guards only against the same object twice. Two
		// variables with one name can both be added.
		if (!variablesList.contains(variable)) {
			variablesList.addElement(variable);
		}
	}

	public static void removeVariable(Variable variable) {
		variablesList.removeElement(variable);
	}

	public static int getNumberOfVariables() {
		return variablesList.getSize();
	}

	public static Variable getVariableAtIndex(int index) {
		return variablesList.getElementAt(index);
	}

	public static boolean isVariableInList(Variable variable) {
		return variablesList.contains(variable);
	}

	public static Variable getVariableByName(String name) {
		for (int i = 0; i < variablesList.getSize(); i++) {
			// The first exact, case-sensitive name match wins, and null means no match.
			if (variablesList.getElementAt(i).getName().equals(name)) {
				return variablesList.getElementAt(i);
			}
		}
		return null;
	}

	public static Variable getVariableFromXML(Node node) {
		Element element = (Element) node;
		// valueOf throws IllegalArgumentException when the Type text is not a VariableType
		// constant name.
		return new Variable(element.getAttribute(ATTRIBUTE_NAME), VariableType.valueOf(element.getAttribute(ATTRIBUTE_TYPE)));
	}

	public void getVariableXMLInfo(Element element, Document document, ArrayList<String> listOfFailedWritings) {
		element.setAttribute(ATTRIBUTE_NAME, name);
		// The enum constant name is written, which is exactly the form valueOf reads back.
		element.setAttribute(ATTRIBUTE_TYPE, type.name());
	}
}
