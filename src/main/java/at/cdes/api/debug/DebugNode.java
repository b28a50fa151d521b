package at.cdes.api.debug;

public class DebugNode {
}
