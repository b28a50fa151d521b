package at.cdes.impl.export.archive;

import at.cdes.api.document.NumberCalculator;
import at.cdes.api.document.NumberCalculatorException;
import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.DocumentReference;
import at.cdes.api.joinDto.DocumentArchiveJoin;
import at.cdes.api.joinDto.DocumentArchivePathJoin;
import at.cdes.api.voc.DocumentVersionStatus;

import java.io.File;
import java.util.ResourceBundle;

/**
 * Builds the relative paths of files inside an exported archive. Every path starts with a prefix
 * chosen by one of the PATH_RELATIVE_TO constants.
 */
public class ArchiveHelper {

	/* Path parameter possible initial points */
	/** the generated file's or directory's path will be relative to the review protocoll */
	public static final int PATH_RELATIVE_TO_REVIEW_PROTOCOLL = 0;
	/** the generated file's or directory's path will be relative to the index file in case of full history */
	public static final int PATH_RELATIVE_TO_INDEX_WITH_HISTORY = 1;
	/** the generated file's or directory's path will be relative to the index file in case of no history */
	public static final int PATH_RELATIVE_TO_INDEX_NO_HISTORY = 2;

	
	/**
	 * Path of a document version's file. Deleted versions get a token and their id appended, so
	 * they do not clash with a live version of the same name.
	 */
	public static String getDocumentVersionFilename(DocumentArchivePathJoin archivePathJoin, String objectReleaseCode, String objectTypeCode, ResourceBundle resourceBundle, int initialPoint, boolean pdfPreview, boolean prettyNameLong, NumberCalculator numberCalculator)  {
		Long documentVersionId = archivePathJoin.getDocumentVersionId();

		/* append deleted token if document is deleted */
		Integer status = archivePathJoin.getDocumentVersionStatus();
		String postfix = "";
		if (status != null && status == DocumentVersionStatus.DELETED.getValue())
			postfix = "_" + resourceBundle.getString("archiveFileNameDeletedToken") + "_" + documentVersionId;

		// When the number calculator does not cover all parts, its file-name number replaces the
		// version name. If that lookup fails, the version name is used instead.
		Boolean fileNameIncludesAllParts = numberCalculator.fileNameIncludesAllParts(documentVersionId);
		String numberCalculatorsName = null;
		if(!fileNameIncludesAllParts) {
			try {
				numberCalculatorsName = numberCalculator.getNumberForFileName(documentVersionId);
			} catch (NumberCalculatorException e) {
				e.printStackTrace();
			}
		}
		String documentVersionName = numberCalculatorsName!=null?numberCalculatorsName:archivePathJoin.getDocumentVersionName(); 
		String filename;
		/* append document content */
		if (archivePathJoin instanceof DocumentArchiveJoin && prettyNameLong) {
			filename = documentVersionName + "_" + ((DocumentArchiveJoin)archivePathJoin).getDocumentContent();
		}
		else {
			filename = documentVersionName;
		}
		
		// Slashes would create subdirectories, so both separators become underscores. For example,
		// "A/B\C" becomes "A_B_C".
		filename = filename.replace("/", "_");
		filename = filename.replace("\\", "_");

		String path = 
				/* add prefixPath and direcotry */
				getPathPrefixByDocumentName(initialPoint, archivePathJoin.getDocumentName(), objectReleaseCode, objectTypeCode, resourceBundle) + 
				/* add file directory */
				resourceBundle.getString("archiveFileDocumentsDirName") + File.separator + 
				/* add file name and extension */
				filename + postfix + ((pdfPreview) ? ".pdf" : "." + archivePathJoin.getDocumentVersionFiletype());

		return path;
		
	}
	
	/**
	 * Path of a referenced file named by its reference id. The extension is left off when no file
	 * type is known.
	 */
	public static String getDocumentReferenceFilename(DocumentReference documentReference, DocumentArchiveJoin archiveJoin, ResourceBundle resourceBundle, int initialPoint) {
		String attachmentFileType = documentReference.getAttachmentFiletype();
		
		String path = 
			/* add prefix path and direcotry */
			getPathPrefix(initialPoint, archiveJoin, archiveJoin.getObjectReleaseCode(), archiveJoin.getObjectTypeCode(), resourceBundle) + 
			/* add file directory */
			resourceBundle.getString("archiveFileDocumentReferenceDirName") + File.separator + 
			/* add file name and extension */
			documentReference.getId() + ((attachmentFileType != null) ? "." + attachmentFileType : "");

		return path;
	}
	
	/**
	 * Path of an attachment named by its id, with its file type as the extension when present.
	 */
	public static String getAttachmentFilename(DocumentArchivePathJoin archiveJoin, String objectReleaseCode, String objectTypeCode, ResourceBundle resourceBundle, int initialPoint, Attachment attachment) {
		
		String path = 
			/* add prefix path and direcotry */
			getPathPrefix(initialPoint, archiveJoin, objectReleaseCode, objectTypeCode, resourceBundle) + 
			/* add file directory */
			resourceBundle.getString("archiveFileAttachmentDirName") + File.separator + 
			/* add file name and extension */
			attachment.getId() + ((attachment.getFiletype() != null) ? "." + attachment.getFiletype() : "");

		return path;
	}
	
	/**
	 * Path of the redlining PDF. For deleted versions the id is appended, as with document files.
	 */
	public static String getRedliningFilename(DocumentArchivePathJoin archiveJoin, String objectReleaseCode, String objectTypeCode, ResourceBundle resourceBundle, int initialPoint) {
		Integer status = archiveJoin.getDocumentVersionStatus();
		boolean deleted = status != null && status == DocumentVersionStatus.DELETED.getValue();
		
		String path = 
			/* add prefix path and direcotry */
			getPathPrefix(initialPoint, archiveJoin, objectReleaseCode, objectTypeCode, resourceBundle) + 
			/* add file directory */
			resourceBundle.getString("archiveFileRedliningDirName") + File.separator + 
			/* add file name and extension */
			archiveJoin.getDocumentVersionName() + ((deleted) ? "_" + archiveJoin.getDocumentVersionId() : "") + ".pdf";

		return path;
	}
	
	/**
	 * Joined with "_" instead of a separator, so the protocol sits beside the directories and not
	 * inside one.
	 */
	public static String getReviewProtocollFilename(DocumentArchiveJoin archiveJoin, ResourceBundle resourceBundle, int initialPoint) {
		
		String path = 
			/* add prefix path and direcotry */
			getPathPrefix(initialPoint, archiveJoin, archiveJoin.getObjectReleaseCode(), archiveJoin.getObjectTypeCode(), resourceBundle) + 
			/* add file directory */
			resourceBundle.getString("archiveFileReviewProtocolDirName") + "_" + 
			/* add file name and extension */
			archiveJoin.getDocumentName() + ".pdf";

		return path;
	}
	
	private static String getBasePath(ResourceBundle resourceBundle) {
		return resourceBundle.getString("archiveFileBasePath") + File.separator;
	}
	
	public static String getHTMLRessourcePath(ResourceBundle resourceBundle, String fileName) {
		return getBasePath(resourceBundle) + "ressources" + File.separator + fileName;
	}
	
	private static String getDocumentVersionBasePath(DocumentArchivePathJoin archivePathJoin, String objectReleaseCode, String objectTypeCode, ResourceBundle resourceBundle) {		
		return 
			/* add base path and object release directory */
			getBasePath(resourceBundle) + objectReleaseCode + ((objectTypeCode != null) ? objectTypeCode : "") + File.separator + 
			/* add document directory */
			archivePathJoin.getDocumentName() + File.separator;
	}

	private static String getDocumentVersionBasePathByDocumentName(String documentName, String objectReleaseCode, String objectTypeCode, ResourceBundle resourceBundle) {		
		return 
			/* add base path and object release directory */
			getBasePath(resourceBundle) + objectReleaseCode + ((objectTypeCode != null) ? objectTypeCode : "") + File.separator + 
			/* add document directory */
			documentName + File.separator;
	}
	
	
	/** build the prefix path for a given inital point.**/ 
	private static String getPathPrefix(int initialPoint, DocumentArchivePathJoin archivePathJoin, String objectReleaseCode, String objectTypeCode, ResourceBundle resourceBundle) {
		// initialPoint must be one of the three constants. Any other value returns null, which
		// concatenation turns into the text "null".
		switch (initialPoint) {
		// The review protocol lies one directory below the prefix level, so paths climb out first.
		case PATH_RELATIVE_TO_REVIEW_PROTOCOLL:
			/* append one directory above */
			return "../";
		case PATH_RELATIVE_TO_INDEX_WITH_HISTORY:
			/* append the document version base path */
			return getDocumentVersionBasePath(archivePathJoin, objectReleaseCode, objectTypeCode, resourceBundle);
		case PATH_RELATIVE_TO_INDEX_NO_HISTORY:
			return "";
		}
		return null;
	}
	/** build the prefix path by document Name for a given inital point.**/ 
	private static String getPathPrefixByDocumentName(int initialPoint, String documentName, String objectReleaseCode, String objectTypeCode, ResourceBundle resourceBundle) {
		// Same as getPathPrefix, but the document directory is given by name.
		switch (initialPoint) {
		case PATH_RELATIVE_TO_REVIEW_PROTOCOLL:
			/* append one directory above */
			return "../";
		case PATH_RELATIVE_TO_INDEX_WITH_HISTORY:
			/* append the document version base path */
			return getDocumentVersionBasePathByDocumentName(documentName, objectReleaseCode, objectTypeCode, resourceBundle);
		case PATH_RELATIVE_TO_INDEX_NO_HISTORY:
			return "";
		}
		return null;
	}
	
	/**
	 * Directory holding the document files for the given starting point, ending in a separator.
	 */
	public static String getDocumentVersionDirectoryPath(DocumentArchivePathJoin archivePathJoin, String objectReleaseCode, String objectTypeCode, ResourceBundle resourceBundle, int initialPoint) {
		String path = 
			/* add prefix path and direcotry */
			getPathPrefix(initialPoint, archivePathJoin, objectReleaseCode, objectTypeCode, resourceBundle) + 
			/* add file directory */
			resourceBundle.getString("archiveFileDocumentsDirName") + File.separator;

		return path;
	}
	
}
