package PrivaVex.Interfaces;

public interface IURIExpressionItem {
}
