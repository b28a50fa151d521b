package org.clazzes.odf.util.text;

public class CompositeTextFactory {
}
