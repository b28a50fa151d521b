package at.cdes.api.debug;

import java.util.ArrayList;
import java.util.List;

/** One message of a debug tree, with its nested messages. */
public class DebugNode {

	private String message;
	private List<DebugNode> children = new ArrayList<>();

	public DebugNode(String message) { this.message = message; }

	public void appendNode(DebugNode node) { children.add(node); }
}
