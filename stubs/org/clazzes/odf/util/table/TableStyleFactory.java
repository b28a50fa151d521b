package org.clazzes.odf.util.table;

public class TableStyleFactory {
}
