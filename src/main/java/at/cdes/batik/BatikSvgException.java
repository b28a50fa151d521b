package at.cdes.batik;

public class BatikSvgException extends Exception {
}
