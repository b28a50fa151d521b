package org.clazzes.odf.util.style;

public class GraphicStyleFactory {
}
