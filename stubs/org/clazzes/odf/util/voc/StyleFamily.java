package org.clazzes.odf.util.voc;

public enum StyleFamily {
}
