package org.clazzes.odf.util.draw;

public class FrameFactory {
}
