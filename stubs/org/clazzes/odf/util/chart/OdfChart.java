package org.clazzes.odf.util.chart;

public class OdfChart<T> {
}
