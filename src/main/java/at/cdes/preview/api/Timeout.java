package at.cdes.preview.api;

public class Timeout extends Exception {
}
