package org.clazzes.odf.util.factory;

public class ReferenceFactory {
}
