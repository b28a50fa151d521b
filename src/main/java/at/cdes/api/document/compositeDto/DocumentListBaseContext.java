package at.cdes.api.document.compositeDto;

public class DocumentListBaseContext {
}
