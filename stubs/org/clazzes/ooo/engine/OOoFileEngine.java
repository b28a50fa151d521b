package org.clazzes.ooo.engine;

public class OOoFileEngine {
}
