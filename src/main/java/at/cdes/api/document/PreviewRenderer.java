package at.cdes.api.document;

public interface PreviewRenderer {
}
