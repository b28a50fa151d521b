package org.clazzes.odf.util.table;

public abstract class SimpleOdfStringColumn<T> extends FancyOdfTableColumn<T> {
}
