package org.clazzes.odf.util.table;

public abstract class FancyOdfTableColumn<T> {
}
