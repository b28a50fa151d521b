package at.cdes.preview.api;

public class IOError extends Exception {
}
