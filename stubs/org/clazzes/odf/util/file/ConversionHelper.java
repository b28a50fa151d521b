package org.clazzes.odf.util.file;

public class ConversionHelper {
}
