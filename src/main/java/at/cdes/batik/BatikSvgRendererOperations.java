package at.cdes.batik;

public class BatikSvgRendererOperations {
}
