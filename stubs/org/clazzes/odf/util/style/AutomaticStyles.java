package org.clazzes.odf.util.style;

public class AutomaticStyles extends Styles {
}
