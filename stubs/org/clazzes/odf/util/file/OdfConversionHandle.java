package org.clazzes.odf.util.file;

public class OdfConversionHandle {
}
