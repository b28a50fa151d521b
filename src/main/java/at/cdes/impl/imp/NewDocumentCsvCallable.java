/*
 * Turns an uploaded semicolon-separated file into a list of ImportDocument results, one per data
 * row: either a filled Document or an error with a line number and a localized message. The first
 * line is a header of $-tokens that fixes which column holds each field, and any unknown token
 * stops the import with a single error. Before reading rows, call() builds lookup maps from the
 * DAOs: the code formats from the project's number parts, document types keyed by code and by
 * group-subtype pair, and the object planners the person may edit, keyed by object and planner
 * code. Each row is then resolved against these maps, and the upload servlet runs call() as a
 * scheduled job.
 */
package at.cdes.impl.imp;

import at.cdes.api.compositeDto.ImportDocument;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.joinDto.ObjectPlannerWithObject;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.DocumentNumberPartDAO;
import at.cdes.impl.dao.DocumentTypeDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.document.DocumentNumberCalculator;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.util.i18n.I18nHelper;

import java.io.BufferedReader;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;

import org.clazzes.util.datetime.UtcTimestamp;
import org.clazzes.util.sched.impl.HasLoggingCallable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewDocumentCsvCallable extends HasLoggingCallable<List<ImportDocument>> {
	private static final Logger log = LoggerFactory.getLogger(NewDocumentCsvCallable.class);

	/**
	 * String.split treats this as a plain separator with no quoting, so a ';' inside a value also
	 * splits it, and trailing empty cells are dropped, e.g. "a;b;;" gives two tokens.
	 */
	private static final String SEPARATOR = ";";
    /**
     * Every $START and $END value is read as local midnight in this zone.
     */
    private static final String TIMEZONE = "Europe/Vienna";

    /**
     * Raw uploaded bytes, decoded once at the start of call().
     */
    private byte[] data;
    private Long subProjectId;
    /**
     * Person whose planner actions decide which object planners a row may be bound to.
     */
    private Long orgPersonId;
    private DocumentTypeDAO documentTypeDAO;

    private DocumentNumberPartDAO documentNumberPartDAO;

	private ProjectDAO projectDAO;

	private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;

	private ObjectPlannerDAO objectPlannerDAO;

	private ActionDAO actionDAO;
	
	public NewDocumentCsvCallable(byte[] data, Long subProjectId, Long orgPersonId, DocumentTypeDAO documentTypeDAO,
			ProjectDAO projectDAO, DocumentNumberPartDAO documentNumberPartDAO, ObjectPlannerReleaseDAO objectPlannerReleaseDAO, 
			ObjectPlannerDAO objectPlannerDAO, ActionDAO actionDAO) {
		super();
		this.data = data;
		this.subProjectId = subProjectId;
		this.orgPersonId = orgPersonId;
		this.documentTypeDAO = documentTypeDAO;
		this.documentNumberPartDAO = documentNumberPartDAO;
		this.projectDAO = projectDAO;
		this.objectPlannerReleaseDAO = objectPlannerReleaseDAO;
		this.objectPlannerDAO = objectPlannerDAO;
		this.actionDAO = actionDAO;
	}

    /**
     * Expected date format is dd.MM.yyyy
     * @param fullDateString
     * @param timeZone of date string
     * @return seconds since the epoch, or null if fullDateString is null
     */
    private static Double getDate(String fullDateString, String timeZone) {
        // DD.MM.YYYY
        if (fullDateString == null) {
            return null;
        }

        int date, month, year;

        try {
            // The dot is escaped because split takes a regular expression. Tokens after the third
            // are ignored, and fewer than three, as in "1.2", raise
            // ArrayIndexOutOfBoundsException, which becomes the IllegalArgumentException below.
            String[] tokens = fullDateString.split("\\.");
            String dateString = tokens[0];
            String monthString = tokens[1];
            String yearString = tokens[2];

            date = Integer.parseInt(dateString);
            month = Integer.parseInt(monthString);
            year = Integer.parseInt(yearString);

            UtcTimestamp utcTimestamp = new UtcTimestamp();
            utcTimestamp.setDateTime(year, month, date, 0, TimeZone.getTimeZone(timeZone));
            // Dividing milliseconds by 1000.0 keeps any fraction, so 1500 ms gives 1.5 seconds.
            return new Double(utcTimestamp.getUtcMillis().longValue() / 1000.0);

        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // call() does not catch this unchecked exception, so one bad date ends the whole
            // import instead of marking a single row.
            throw new IllegalArgumentException("Date could not be parsed: [" + fullDateString + "]");
        }
    }

    /**
     * Backslashes are doubled before quotes are escaped; in the other order, the backslash added
     * before each quote would itself be doubled. Example: a"b becomes a\"b.
     */
    private static String jsonEscape(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
	public List<ImportDocument> call() throws Exception {
 	   	// Messages follow the login locale of the thread running the job, read through
 	   	// ThreadLocalManager.
 	   	ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
 	   	
 	   	List<ImportDocument> importDocuments = new ArrayList<>();
 	   	
        String content;
        // A leading UTF-8 byte order mark EF BB BF selects UTF-8 and is skipped. Anything else,
        // including a file of exactly those three bytes, is decoded as CP1252.
        if (data.length > 3 && data[0] == (byte) 0xEF && data[1] == (byte) 0xBB && data[2] == (byte) 0xBF) {
            // seems to be UTF-8 encoded
            content = new String(data, 3, data.length - 3, "UTF-8");
        } else {
            content = new String(data, "CP1252");
        }

        List<String> lines = new ArrayList<>();
        StringReader reader = new StringReader(content);
        BufferedReader bufferedReader = new BufferedReader(reader);
        
        // readLine splits on \n, \r or \r\n and drops the terminator, so list entry k is file line
        // k+1.
        while (true) {
        	String line = bufferedReader.readLine();
        	if (line == null) {
        		break;
        	}
        	lines.add(line);
        }
        
        if (lines.size() == 0) {
        	importDocuments.add(ImportDocument.constructError(1, resourceBundle.getString("newDocumentCsvImportNoHeaderError")));
        	return importDocuments;
        }
        
        // Each index stays -1 while its column is absent, and rows then read null for that field.
        int documentTypeIndex = -1;
        int documentTypeGroupIndex = -1;
        
        int numberIndex = -1;
        int partIndex = -1;
        int titleIndex = -1;
        int titleTranslationIndex = -1;
        int scaleIndex = -1;
        int startIndex = -1;
        int endIndex = -1;
        int commentIndex = -1;
        int objectCodeIndex = -1;
        int objectPlannerCodeIndex = -1;

        String headerLine = lines.get(0);
        String[] headerTokens = headerLine.split(SEPARATOR);
        
        // Header tokens are trimmed but row tokens are not. A repeated token keeps its last
        // column, and any unknown token aborts the import, even an empty cell as in
        // "$NUMBER;;$TITLE".
        for (int n = 0; n < headerTokens.length; ++n) {
            String headerToken = headerTokens[n].trim();
            if ("$DTYPE".equals(headerToken)) {
                documentTypeIndex = n;
            } else if ("$DTYPEGROUP".equals(headerToken)) {
                documentTypeGroupIndex = n;
            } else if ("$NUMBER".equals(headerToken)) {
                numberIndex = n;
            } else if ("$PART".equals(headerToken)) {
                partIndex = n;
            } else if ("$TITLE".equals(headerToken)) {
                titleIndex = n;
            } else if ("$TITLE_TRANSLATION".equals(headerToken)) {
            	titleTranslationIndex = n;
            } else if ("$SCALE".equals(headerToken)) {
                scaleIndex = n;
            } else if ("$START".equals(headerToken)) {
                startIndex = n;
            } else if ("$END".equals(headerToken)) {
                endIndex = n;
            } else if ("$COMM".equals(headerToken)) {
                commentIndex = n;
            } else if ("$OBJCODE".equals(headerToken)) {
                objectCodeIndex = n;
            } else if ("$OBJPLANNERCODE".equals(headerToken)) {
                objectPlannerCodeIndex = n;
            } else {
            	String message = MessageFormat.format(resourceBundle.getString("newDocumentCsvImportIllegalHeaderToken"), headerToken);
            	importDocuments.add(ImportDocument.constructError(1, message));
            	return importDocuments;
            }
        }

        // The sub-project's project scopes both the number parts and the content locales used
        // below.
        Long projectId = projectDAO.getBySubProject(subProjectId).getId();

        // check document number parts for format specifiers
        String documentTypeCodeFormat = null;
        String documentTypeGroupCodeFormat = null;
        
        List<DocumentNumberPart> documentNumberParts = documentNumberPartDAO.getDocumentNumberPartsForProject(projectId);
        // When several parts mention documentType.code, the format of the last one wins. The group
        // test is separate because "documentTypeGroup.code" does not contain "documentType.code".
        for (DocumentNumberPart documentNumberPart : documentNumberParts) {
            if (documentNumberPart.getOgnlRule().contains("documentType.code")) {
                documentTypeCodeFormat = documentNumberPart.getFormat();
            }
            if (documentNumberPart.getOgnlRule().contains("documentTypeGroup.code")) {
                documentTypeGroupCodeFormat = documentNumberPart.getFormat();
            }
        }
    	List<DocumentType> documentTypeGroups = documentTypeDAO.getBySubProject(subProjectId, true);
    	log.info("processing codeToDocumentTypes: size= " + documentTypeGroups.size() + " for subProjectId= " + subProjectId);
    	Map<String, DocumentType> codeToDocumentType = new HashMap<>();
    	
    	// DocumentTypeGroup and DocumentType(subtype) are needed
    	Map<String,  DocumentType> codeGroupSubTypeToDocumentType = new HashMap<>();
    	
    	// A group with subtypes adds keys such as "A-01" to the pair map and "01" to the code map;
    	// a group without subtypes can be found only by its own code. If two groups share a
    	// subtype code, the code map keeps the one seen last.
    	for (DocumentType documentTypeGroup : documentTypeGroups) {
    		List<DocumentType>  documentGroupSubTypes = documentTypeDAO.getByDocumentTypeGroup(documentTypeGroup.getId());
    		if (documentGroupSubTypes.size() > 0) {
        		for (DocumentType documentSubType : documentGroupSubTypes) {
            		codeGroupSubTypeToDocumentType.put(documentTypeGroup.getCode() + "-" + documentSubType.getCode(), documentSubType);
            		codeToDocumentType.put(documentSubType.getCode(), documentSubType);

        		}
    		} else {
    			// only group - no subtypes
        		codeToDocumentType.put(documentTypeGroup.getCode(), documentTypeGroup);
    		}
    	}
    	
    	
    	objectPlannerReleaseDAO.getActiveBySubProject(subProjectId);
    	// Maps each object planner id to those of the listed actions the person holds there; only
    	// EDIT_PLAN_DELIVER_CATALOGUE is tested below.
    	Map<Long, Set<Action>> objectPlannerToActions = actionDAO.getObjectPlannerActionsForSubProject(orgPersonId, subProjectId, Action.EDIT_PLAN_DELIVER_CATALOGUE, 
            Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES, Action.EDIT_PLAN_DELIVER_CATALOGUE_START_DATE, Action.EDIT_PLAN_DELIVER_CATALOGUE_END_DATE);
    	
    	List<ObjectPlannerWithObject> candidates = objectPlannerDAO.getObjectPlannersBySubProject(subProjectId);
    	Map<Long, ObjectPlannerWithObject> objectPlannerIdToJoinDto = new HashMap<>();
    	
    	// needed to map the objects to object planers
        Map<String, Long> objectObjectPlannerCodeToOplId = new HashMap<>();
        
    	// The join query might return multiple identical answers.
    	// Take only the first objectPlanner in the right order with all required authorizations
    	for (ObjectPlannerWithObject candidate : candidates) {
    		Long candidateId = candidate.getObjectPlannerId();

    		// The containsKey test keeps the first qualifying row per planner id. A candidate
    		// qualifies only with an action entry that contains EDIT_PLAN_DELIVER_CATALOGUE and an
    		// inactive flag that is not true.
    		if ((objectPlannerIdToJoinDto.containsKey(candidateId) == false)
    				&& objectPlannerToActions.containsKey(candidateId)) {
    			if (objectPlannerToActions.get(candidateId).contains(Action.EDIT_PLAN_DELIVER_CATALOGUE)) {
    				if ((candidate.getObjectPlannerInactive() != null) && (candidate.getObjectPlannerInactive() == true)) {
    					// ignore object planer because it is inactive				
    				} else {
    					candidate.setDocumentNull();
    					objectPlannerIdToJoinDto.put(candidateId, candidate);
    					// The key joins object release code, type relation code (or nothing) and
    					// planner release code, e.g. B1, X and P2 give "B1X-P2". Both maps are
    					// filled together, so every id stored here also has a join row.
    					objectObjectPlannerCodeToOplId.put(candidate.getObjectReleaseCode() + 
    					        	((candidate.getObjectTypeRelCode() != null) ? candidate.getObjectTypeRelCode() : "") 
    					        	+ "-" + candidate.getObjectPlannerReleaseCode(), candidateId);
    				}
    			}
    		}
    	}
    	        			
        // create documents based on data
        for (int n = 1; n < lines.size(); ++n) {
        	// n starts at 1 to skip the header. Errors report n+1, the one-based file line, so the
        	// first data row reports 2, while accepted rows store n, here 1.
        	ImportDocument importDocument = new ImportDocument();
        	
            String line = lines.get(n);
            String[] lineTokens = line.split(SEPARATOR);

            Object documentTypeCode = null;
            Object documentTypeGroupCode = null;
            // A row shorter than the header, e.g. from dropped trailing cells, leaves the field
            // null instead of failing.
            if ((documentTypeIndex != -1) && (documentTypeIndex < lineTokens.length)) {
                documentTypeCode = lineTokens[documentTypeIndex];
                // The raw cell goes through DocumentNumberCalculator.format with the matching
                // number part format before lookup; if that yields null, the row gets no document
                // type.
                if ((documentTypeCodeFormat != null) && (documentTypeCodeFormat.length() > 0)) {
                    documentTypeCode = DocumentNumberCalculator.format(documentTypeCodeFormat, documentTypeCode); // could be null
                }
            }
            if ((documentTypeGroupIndex != -1) && (documentTypeGroupIndex < lineTokens.length)) {
                documentTypeGroupCode = lineTokens[documentTypeGroupIndex];
                if ((documentTypeGroupCodeFormat != null) && (documentTypeGroupCodeFormat.length() > 0)) {
                    documentTypeGroupCode = DocumentNumberCalculator.format(documentTypeGroupCodeFormat, documentTypeGroupCode); // could be null
                }
            }
            String numberCode = ((numberIndex != -1) && (numberIndex < lineTokens.length)) ? lineTokens[numberIndex] : null;
            String partCode = ((partIndex != -1) && (partIndex < lineTokens.length)) ? lineTokens[partIndex] : null;
            String title = ((titleIndex != -1) && (titleIndex < lineTokens.length)) ? lineTokens[titleIndex] : null;
            String titleTranslation = ((titleTranslationIndex != -1) && (titleTranslationIndex < lineTokens.length)) ? lineTokens[titleTranslationIndex] : null;
            String scale = ((scaleIndex != -1) && (scaleIndex < lineTokens.length)) ? lineTokens[scaleIndex] : null;
            String start = ((startIndex != -1) && (startIndex < lineTokens.length)) ? lineTokens[startIndex] : null;
            String end = ((endIndex != -1) && (endIndex < lineTokens.length)) ? lineTokens[endIndex] : null;
            String comment = ((commentIndex != -1) && (commentIndex < lineTokens.length)) ? lineTokens[commentIndex] : null;
            String objectCode = ((objectCodeIndex != -1) && (objectCodeIndex < lineTokens.length)) ? lineTokens[objectCodeIndex] : null;
            String objectPlannerCode = ((objectPlannerCodeIndex != -1) && (objectPlannerCodeIndex < lineTokens.length)) ? lineTokens[objectPlannerCodeIndex] : null;

            Document document = new Document();
            
            if (documentTypeCode != null) {
            	DocumentType documentType = null;
            	// With a group column present, only the group-subtype map is searched, so a group
            	// that has no subtypes cannot match this way.
            	if (documentTypeGroupCode != null) {
            		// search group-subtype map  key = groupcode-subTypeCode
                	documentType = codeGroupSubTypeToDocumentType.get(documentTypeGroupCode + "-" + documentTypeCode);
            	} else {
            		// search by document type code only
            		documentType = codeToDocumentType.get(documentTypeCode);
            	}
    			if (documentType == null) {
    				// Illegal document type
    				
    				List<String> documentTypeList = new ArrayList<>();
    				// The error lists the sorted keys of the code map, each followed by a space,
    				// e.g. '01 A B '. This row is skipped and later rows continue.
    				for (String code : codeToDocumentType.keySet()) {
    					documentTypeList.add(code);
    				}
    				Collections.sort(documentTypeList);
    				// create ascending list of possible documentTypes for message
    				String legalDocumentTypes = "";
    				
    				for (String legalDocumentType : documentTypeList) {
    					legalDocumentTypes += legalDocumentType + " ";
    				}

    				String message = MessageFormat.format(resourceBundle.getString("newDocumentCsvImportUnknownDocumentType"), 
    						"'" + numberCode + "'",
    						"'" + documentTypeCode + "'",
    						"'" + legalDocumentTypes + "'");
    				importDocuments.add(ImportDocument.constructError(n+1, message));
    				continue;
    			}
    			document.setDocumentTypeId(documentType.getId());
            } else {
            	document.setDocumentTypeId(null);
            }
                	

            // Integer.parseInt does not trim, so " 5" throws NumberFormatException, which leaves
            // call() uncaught.
            if ((numberCode != null) && (numberCode.length() > 0)) {
                Integer number = Integer.parseInt(numberCode);
                document.setNumber(number);
            } else {
            	document.setNumber(null);                
            }
            
            if ((partCode != null) && (partCode.length() > 0)) {
                Integer part = Integer.parseInt(partCode);
                document.setPart(part);
            }else {
                document.setPart(null);                    	
            }

            // Once a translation is present, at least two content locales are required, since
            // indexes 0 and 1 are read.
            List<String> contentLocales = I18nHelper.getContentLocalesByProject(projectDAO, projectId);
            if ((titleTranslation != null) && (titleTranslation.length() > 0)) {
            	// prepare content in json format
            	String l1 = contentLocales.get(0);
            	String l2 = contentLocales.get(1);
            	// With locales l1 and l2 the content becomes {"l1":"title","l2":"translation"},
            	// with quotes and backslashes escaped; without a translation the plain title is
            	// stored.
            	String jsContentString = "{\"" + l1 + "\":\"" + jsonEscape(title) + "\",\"" + l2 + "\":\"" + jsonEscape(titleTranslation) + "\"}";
            	document.setContent(jsContentString);
            } else {
            	document.setContent(title);
            }
                
            // Scale, like the comment below, is copied unchanged and is null when its column is
            // absent.
            document.setScale(scale);

            if ((start != null) && (start.length() > 0)) {
                Double startDate = getDate(start, TIMEZONE);
                document.setStartDate(startDate);
            } else {
                document.setStartDate(null);
            }

            if ((end != null) && (end.length() > 0)) {
                Double endDate = getDate(end, TIMEZONE);
                document.setEndDate(endDate);
            } else {
                document.setEndDate(null);                		
            }
                
            document.setObjectPlannerId(null);
            
            // determine the exact object planer based on the combination of object code and object planner code

            if ((objectPlannerCode != null) || (objectCode != null)) {
            	Long oplIdImpobjectPlanner = null;

        		oplIdImpobjectPlanner = objectObjectPlannerCodeToOplId.get(objectCode + "-" + objectPlannerCode);
            	// Planners that lack EDIT_PLAN_DELIVER_CATALOGUE for this person, or that are
            	// inactive, never entered the map and so end up here too.
            	if (oplIdImpobjectPlanner == null) {           		
    				// Unknown object planner
    				String message = MessageFormat.format(
    					resourceBundle.getString("newDocumentCsvImportUnknownObjectPlanner"), 
    					"'" + numberCode + "'",
    					"'" + objectCode + "-" + objectPlannerCode + "'");
    				importDocuments.add(ImportDocument.constructError(n+1, message));
    				continue;
                } else {
                	// Document should be bound to the objectPlanner release
                    
                	ObjectPlannerWithObject objectPlannerObject = objectPlannerIdToJoinDto.get(oplIdImpobjectPlanner);

                	if (objectPlannerObject.getObjectPlannerReleaseReviewCycleInstanceId() == null) {
            			// a document could be assigned to an object planner release only if there is a review cycle for the object planner release
        				String message = MessageFormat.format(resourceBundle.getString("newDocumentCsvImportUnknownReviewCycle"), 
        						"'" + numberCode + "'",
        						"'" + objectCode + "-" + objectPlannerCode + "'");
        				importDocuments.add(ImportDocument.constructError(n+1, message));
    					continue;                	    
                	}
                	
                	document.setObjectPlannerId(oplIdImpobjectPlanner);                	
                }
            }
            
            document.setComment(comment);
            
            importDocument.setDocument(document);
			importDocument.setError(false);
			importDocument.setLineNumber(n);
			importDocument.setMessage(null);
			// set only if there is no error
			// documents with objectPlanner==null but objectCode or documentplannerCode != null are not accepted as valid -> error handling
			if ((objectPlannerCode == null) || (document.getObjectPlannerId() != null))
	            importDocuments.add(importDocument);                      
        }
          
        // Errors and accepted rows are interleaved in file order.
        return importDocuments;
	}
}
