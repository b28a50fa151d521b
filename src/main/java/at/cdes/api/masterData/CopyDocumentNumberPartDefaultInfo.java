package at.cdes.api.masterData;

public class CopyDocumentNumberPartDefaultInfo {
}
