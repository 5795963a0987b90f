package PrivaVex.Abstract_Classes;

public abstract class URI_StateItem extends URI_TextItem {
}
