package org.clazzes.odf.util.draw;

public class ImageFactory {
}
