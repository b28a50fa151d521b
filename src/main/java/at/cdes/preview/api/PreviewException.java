package at.cdes.preview.api;

public class PreviewException extends Exception {
}
