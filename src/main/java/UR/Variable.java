package UR;

public class Variable {
	public enum VariableType { String, Integer, Decimal, Boolean, ArrayOfString, ArrayOfInteger, ArrayOfDecimal, ArrayOfBoolean }
}
