// Stand-in for org.clazzes.odf.util.core (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.core;

import org.w3c.dom.Node;

public class NodeHelper {

	/** Removes the direct children of parent that are of the given type. */
	public static void removeChildNodes(Node parent, Class<? extends Node> type) {
		Node n = parent.getFirstChild();
		while (n != null) {
			Node next = n.getNextSibling();
			if (type.isInstance(n)) {
				parent.removeChild(n);
			}
			n = next;
		}
	}
}
