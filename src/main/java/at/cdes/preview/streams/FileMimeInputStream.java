package at.cdes.preview.streams;

public class FileMimeInputStream {
}
