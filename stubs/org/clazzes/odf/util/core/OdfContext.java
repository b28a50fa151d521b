package org.clazzes.odf.util.core;

public class OdfContext {
}
