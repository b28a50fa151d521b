/*
 * Builds the text shown for documents: document numbers assembled from a project's configured
 * number parts, unique keys made from the parts flagged as unique, version names with a part A and
 * a part B, and localized labels for due-date remarks and version statuses. For document numbers,
 * the join-based overloads unpack their join and call the main getDocumentNumber. That method
 * finds the MasterDataInfo that owns the project's part group, maps each part to a
 * DocumentNumberComponent, resolves its value in getCodeByComponent and shapes it with formatCode.
 * Version names join the document name, the separator of the highest-positioned number part, and
 * the parts from getVersionParts; those come either from a stored DocumentVersion or from getPart,
 * which applies the connection's rules to the previous version. Every input arrives as an
 * argument, and the only shared field is the logger.
 */
package at.cdes.impl.util;

import at.cdes.api.compositeDto.MasterDataInfo;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentNumberPartGroup;
import at.cdes.api.dto.DocumentNumberVersionPart;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.IReviewCycleCellConnectionOrEntry;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.SubProject;
import at.cdes.api.dto.SubProjectType;
import at.cdes.api.joinDto.DocumentNumberGenJoin;
import at.cdes.api.joinDto.ObjectPlannerWithObject;
import at.cdes.api.joinDto.PlanDeliverNewJoin;
import at.cdes.api.joinDto.PlanDeliverSaveJoin;
import at.cdes.api.voc.DocumentNumberComponent;
import at.cdes.api.voc.DocumentNumberUniqueness;
import at.cdes.api.voc.DocumentVersionStatus;

import java.util.HashMap;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.clazzes.util.lang.Triple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless holder of static helpers; nothing needs to be created or initialized before calling
 * them.
 */
public class CodeHelper {

	/**
	 * Used only by format, to record a failed conversion before it falls back to the raw value.
	 */
	private static final Logger log = LoggerFactory.getLogger(CodeHelper.class);

	/**
	 * Unpacks the planned-delivery join and delegates; the join must carry a project, because the
	 * main overload reads it first.
	 */
	public static String getDocumentNumber(Map<Long, MasterDataInfo> idToMasterDataInfo, Document document,
			PlanDeliverNewJoin planDeliverNewJoin, boolean includeLastSeparator, ResourceBundle resourceBundle) {
		return getDocumentNumber(idToMasterDataInfo, document, planDeliverNewJoin.getObjectPlanner(),
				planDeliverNewJoin.getObject(), planDeliverNewJoin.getSubProject(), planDeliverNewJoin.getProject(),
				planDeliverNewJoin.getProjectParticipation(), planDeliverNewJoin.getObjectPlannerRelease(),
				planDeliverNewJoin.getObjectRelease(), includeLastSeparator, resourceBundle);
	}

	/**
	 * Same delegation for the save join, which exposes the same seven related objects.
	 */
	public static String getDocumentNumber(Map<Long, MasterDataInfo> idToMasterDataInfo, Document document,
			PlanDeliverSaveJoin planDeliverSaveJoin, boolean includeLastSeparator, ResourceBundle resourceBundle) {
		return getDocumentNumber(idToMasterDataInfo, document, planDeliverSaveJoin.getObjectPlanner(),
				planDeliverSaveJoin.getObject(), planDeliverSaveJoin.getSubProject(), planDeliverSaveJoin.getProject(),
				planDeliverSaveJoin.getProjectParticipation(), planDeliverSaveJoin.getObjectPlannerRelease(),
				planDeliverSaveJoin.getObjectRelease(), includeLastSeparator, resourceBundle);
	}

	/**
	 * Same delegation for the number-generation join.
	 */
	public static String getDocumentNumber(Map<Long, MasterDataInfo> idToMasterDataInfo, Document document,
			DocumentNumberGenJoin documentNumberGenJoin, boolean includeLastSeparator, ResourceBundle resourceBundle) {
		return getDocumentNumber(idToMasterDataInfo, document, documentNumberGenJoin.getObjectPlanner(),
				documentNumberGenJoin.getObject(), documentNumberGenJoin.getSubProject(),
				documentNumberGenJoin.getProject(), documentNumberGenJoin.getProjectParticipation(),
				documentNumberGenJoin.getObjectPlannerRelease(), documentNumberGenJoin.getObjectRelease(),
				includeLastSeparator, resourceBundle);
	}

	/**
	 * Parts are appended in list order, and a part's separator follows it only when the part
	 * produced text. Example with parts "AB", "12" and "" (separator "-") and includeLastSeparator
	 * false: after the first part the result is "AB-", after the second "AB-12-", and the empty
	 * last part restores the saved "AB-12". A non-empty last part gives "AB-12-X", and with
	 * includeLastSeparator true a separator follows it as well.
	 */
	public static String getDocumentNumber(Map<Long, MasterDataInfo> idToMasterDataInfo, Document document,
			ObjectPlanner objectPlanner, at.cdes.api.dto.Object object, SubProject subProject, Project project,
			ProjectParticipation projectParticipation, ObjectPlannerRelease objectPlannerRelease,
			ObjectRelease objectRelease, boolean includeLastSeparator, ResourceBundle resourceBundle) {
		// The project's group id alone decides which parts and which master data are used; a null
		// project fails here.
		Long numberPartGroupId = project.getDocumentNumberPartGroupId();
		MasterDataInfo masterDataInfo = getMasterDataInfoByNumberPartGroupId(idToMasterDataInfo, numberPartGroupId);
		// No MasterDataInfo holds the group, so the number cannot be built; the error names the
		// project and the group id.
		if (masterDataInfo == null)
			throw new IllegalArgumentException("Could not find any masterDataInfo for project [" + project.getId()
					+ "] and its numberPartGroupId [" + numberPartGroupId + "]");
		String result = "";
		String lastResultWithoutSeperator = "";
		// The parts map is expected to hold a list for this group, because the loop reads its size
		// without a check.
		List<DocumentNumberPart> numberParts = masterDataInfo.getGroupIdToDocumentNumberParts().get(numberPartGroupId);
		for (int n = 0; n < numberParts.size(); n++) {
			DocumentNumberPart numberPart = numberParts.get(n);
			DocumentNumberComponent component = null;
			// Field types 5 and 6 stand for version parts A and B whatever their OGNL rule says.
			// Every other part must carry a rule that getDocumentNumberComponentByOgnlPath knows,
			// otherwise the whole number fails with an IllegalArgumentException.
			if (numberPart.getFieldType() == 5) {
				component = DocumentNumberComponent.DOCUMENT_VERSION_PARTA;
			} else if (numberPart.getFieldType() == 6) {
				component = DocumentNumberComponent.DOCUMENT_VERSION_PARTB;
			} else {
				component = getDocumentNumberComponentByOgnlPath(numberPart.getOgnlRule());
			}

			String defaultValue = null;
			// Takes everything after "default=" to the end of the rule, so "x;default=01" yields
			// "01". Only the version-part branches of getCodeByComponent read it.
			if (numberPart.getOgnlRule() != null && numberPart.getOgnlRule().contains("default=")) {
				defaultValue = numberPart.getOgnlRule().substring(numberPart.getOgnlRule().indexOf("default=") + 8);
			}
			String format = numberPart.getFormat();
			String formattedCode = getCodeByComponent(component, masterDataInfo, format, defaultValue, document,
					objectPlanner, object, subProject, project, projectParticipation, objectPlannerRelease,
					objectRelease, resourceBundle);
			result += formattedCode;
			// Before a separator is added, the result is saved so that an empty trailing part can
			// be rolled back to it.
			if (n < numberParts.size() - 1 || includeLastSeparator) {
				lastResultWithoutSeperator = result;
				// add seperator only if the field got a value
				result += (formattedCode != null && formattedCode.length() > 0 ? numberPart.getSeperator() : "");
			} else {
				// Reached only for the last part when no trailing separator is wanted; an empty
				// last value drops the separator left by the part before it.
				if (n == numberParts.size() - 1 && formattedCode.length() == 0 && !includeLastSeparator) {
					result = lastResultWithoutSeperator;
				}
			}
		}
		return result;
	}

	/**
	 * Unlike the main getDocumentNumber, this has no null check: an unknown group makes the next
	 * line throw a NullPointerException.
	 */
	public static List<DocumentNumberPart> getDocumentNumberPartsByGroupId(
			Map<Long, MasterDataInfo> idToMasterDataInfo, Long numberPartGroupId) {
		MasterDataInfo masterDataInfo = getMasterDataInfoByNumberPartGroupId(idToMasterDataInfo, numberPartGroupId);
		return masterDataInfo.getGroupIdToDocumentNumberParts().get(numberPartGroupId);
	}

	/**
	 * Scans all values linearly and ignores the outer map's keys; the first MasterDataInfo whose
	 * group map contains the id wins, in the map's iteration order. Returns null when none
	 * matches.
	 */
	private static MasterDataInfo getMasterDataInfoByNumberPartGroupId(
			Map<Long, MasterDataInfo> idToMasterDataInfo, Long numberPartGroupId) {
		for (MasterDataInfo masterDataInfo : idToMasterDataInfo.values()) {
			Map<Long, DocumentNumberPartGroup> groupIdToDocumentNumberGroup = masterDataInfo
					.getGroupIdToDocumentNumberGroup();
			if (groupIdToDocumentNumberGroup.containsKey(numberPartGroupId))
				return masterDataInfo;
		}
		return null;
	}

	/**
	 * Checks only parts flagged as unique keys, in list order, and returns at the first match. A
	 * rule such as "document.objectPlanner.object.code" contains both substrings and gives
	 * OBJECT_PLANNER, because that test comes first. "relObjectPlanner.object.code" has no
	 * ".objectPlanner." and gives OBJECT. An empty list or no match returns null.
	 */
	public static DocumentNumberUniqueness getDocumentNumberUniqueness(List<DocumentNumberPart> numberParts) {
		for (DocumentNumberPart numberPart : numberParts) {
			if (numberPart.getOgnlRule() == null)
				continue;
			if (numberPart.getOgnlRule().contains(".objectPlanner.") && numberPart.isUniqueKey())
				return DocumentNumberUniqueness.OBJECT_PLANNER;
			if (numberPart.getOgnlRule().contains(".object.") && numberPart.isUniqueKey())
				return DocumentNumberUniqueness.OBJECT;
		}
		return null;
	}

	/**
	 * Exact string comparison, so a rule carrying extra text (for example a "default=" suffix)
	 * does not match. A null or unknown path throws an IllegalArgumentException.
	 */
	private static DocumentNumberComponent getDocumentNumberComponentByOgnlPath(String path) {
		if ("document.documentType.code".equals(path))
			return DocumentNumberComponent.DOCUMENT_TYPE_CODE;
		if ("document.documentType.documentTypeGroup.code".equals(path))
			return DocumentNumberComponent.DOCUMENT_TYPE_GROUP_CODE;
		if ("document.number".equals(path))
			return DocumentNumberComponent.DOCUMENT_NUMBER;
		if ("document.part".equals(path))
			return DocumentNumberComponent.DOCUMENT_PART;
		if ("document.objectPlanner.code".equals(path))
			return DocumentNumberComponent.OBJECTPLANNER_CODE;
		if ("document.objectPlanner.object.code".equals(path))
			return DocumentNumberComponent.OBJECT_CODE_FULL;
		if ("document.objectPlanner.object.codeWithoutType".equals(path))
			return DocumentNumberComponent.OBJECT_CODE;
		if ("document.objectPlanner.object.objectType.code".equals(path))
			return DocumentNumberComponent.OBJECT_TYPE_CODE;
		if ("document.objectPlanner.planner.customerId".equals(path))
			return DocumentNumberComponent.PROJECT_PARTICIPATION_CUSTOMER_ID;
		if ("document.documentList.subProject.code".equals(path))
			return DocumentNumberComponent.SUBPROJECT_CODE;
		if ("document.documentList.subProject.codeWithoutNumber".equals(path))
			return DocumentNumberComponent.SUBPROJECT_CODE_WITHOUTNUMBER;
		if ("document.documentList.subProject.number".equals(path))
			return DocumentNumberComponent.SUBPROJECT_NUMBER;
		if ("document.documentList.subProject.subProjectType.code".equals(path))
			return DocumentNumberComponent.SUBPROJECT_TYPE_CODE;
		if ("document.documentList.subProject.created".equals(path))
			return DocumentNumberComponent.SUBPROJECT_CREATED;
		if ("document.documentList.subProject.project.code".equals(path))
			return DocumentNumberComponent.PROJECT_CODE;
		if ("relObjectPlanner.code".equals(path))
			return DocumentNumberComponent.OBJECTPLANNER_RELEASE_CODE;
		if ("relObjectPlanner.object.code".equals(path))
			return DocumentNumberComponent.OBJECT_RELEASE_CODE_FULL;
		if ("relObjectPlanner.object.codeWithoutType".equals(path))
			return DocumentNumberComponent.OBJECT_RELEASE_CODE;
		if ("relObjectPlanner.object.objectType.code".equals(path))
			return DocumentNumberComponent.OBJECT_RELEASE_TYPE_CODE;
		// Three different customerId paths all resolve to the same participation customer id.
		if ("relObjectPlanner.planner.customerId".equals(path)) {
			return DocumentNumberComponent.PROJECT_PARTICIPATION_CUSTOMER_ID;
		}
		if ("relObjectPlanner.objectPlanner.planner.customerId".equals(path)) {
			return DocumentNumberComponent.PROJECT_PARTICIPATION_CUSTOMER_ID;
		}

		throw new IllegalArgumentException("Unsupported ognl path: " + path);
	}

	/**
	 * Missing master data is shown as "---" instead of failing. Some branches return without
	 * formatCode, so the part's format is ignored for the subproject type, for a missing object
	 * type and for the version parts. Objects that a chosen component reads, such as objectPlanner
	 * or subProject, must be non-null.
	 */
	private static String getCodeByComponent(DocumentNumberComponent component, MasterDataInfo masterDataInfo,
			String format, String defaultValue, Document document, ObjectPlanner objectPlanner,
			at.cdes.api.dto.Object object, SubProject subProject, Project project,
			ProjectParticipation projectParticipation, ObjectPlannerRelease objectPlannerRelease,
			ObjectRelease objectRelease, ResourceBundle resourceBundle) {
		if (component == DocumentNumberComponent.DOCUMENT_TYPE_CODE) {
			Long documentTypeId = document.getDocumentTypeId();
			DocumentType documentType = masterDataInfo.getDocumentType(documentTypeId);
			// An unknown document type still runs through formatCode, so "---" is subject to the
			// part's format.
			return formatCode(format, documentType != null ? documentType.getCode() : "---");
		} else if (component == DocumentNumberComponent.DOCUMENT_TYPE_GROUP_CODE) {
			Long documentTypeId = document.getDocumentTypeId();
			DocumentType documentType = masterDataInfo.getDocumentType(documentTypeId);
			if (documentType == null)
				return formatCode(format, "---");
			// The group is itself a DocumentType, looked up by the group id; a type without a
			// group yields an empty string through formatCode's null rule.
			if (documentType.getDocumentTypeGroupId() != null) {
				DocumentType group = masterDataInfo.getDocumentType(documentType.getDocumentTypeGroupId());
				return formatCode(format, group != null ? group.getCode() : "---");
			}
			return formatCode(format, (String) null);
		} else if (component == DocumentNumberComponent.DOCUMENT_NUMBER) {
			// Goes to whichever formatCode overload matches the getter's declared type.
			return formatCode(format, document.getNumber());
		} else if (component == DocumentNumberComponent.DOCUMENT_PART) {
			return formatCode(format, document.getPart());
		} else if (component == DocumentNumberComponent.OBJECTPLANNER_CODE) {
			return formatCode(format, objectPlanner.getCode());
		} else if (component == DocumentNumberComponent.OBJECTPLANNER_RELEASE_CODE) {
			return formatCode(format, objectPlannerRelease.getCode());
		} else if (component == DocumentNumberComponent.OBJECT_CODE) {
			return formatCode(format, object.getCode());
		} else if (component == DocumentNumberComponent.OBJECT_RELEASE_CODE) {
			return formatCode(format, objectRelease.getCode());
		} else if (component == DocumentNumberComponent.OBJECT_CODE_FULL) {
			// object code with type
			Long objectTypeId = object.getObjectTypeId();
			// The type code follows the object code: object code "12" with type code "W" gives
			// "12W". If the type is unknown, only the object code is used.
			ObjectType objectType = masterDataInfo.getObjectType(objectTypeId);
			if (objectType == null)
				return formatCode(format, object.getCode());
			return formatCode(format, object.getCode() + objectType.getCode());
		} else if (component == DocumentNumberComponent.OBJECT_RELEASE_CODE_FULL) {
			// object code with type
			Long objectTypeId = objectRelease.getObjectTypeId();
			// Same rule for the released object.
			ObjectType objectType = masterDataInfo.getObjectType(objectTypeId);
			if (objectType == null)
				return formatCode(format, objectRelease.getCode());
			return formatCode(format, objectRelease.getCode() + objectType.getCode());
		} else if (component == DocumentNumberComponent.OBJECT_TYPE_CODE) {
			Long objectTypeId = object.getObjectTypeId();
			ObjectType objectType = masterDataInfo.getObjectType(objectTypeId);
			// The placeholder is returned unformatted, unlike the other "---" cases.
			if (objectType == null)
				return "---"; // TODO is this ok?
			return formatCode(format, objectType.getCode());
		} else if (component == DocumentNumberComponent.OBJECT_RELEASE_TYPE_CODE) {
			Long objectTypeId = objectRelease.getObjectTypeId();
			ObjectType objectType = masterDataInfo.getObjectType(objectTypeId);
			if (objectType == null)
				return "---"; // TODO is this ok?
			return formatCode(format, objectType.getCode());
		} else if (component == DocumentNumberComponent.SUBPROJECT_CODE) {
			// A null number adds nothing, so code "B" with number 3 gives "B3" and with no number
			// just "B".
			return formatCode(format, subProject.getCode()
					+ (subProject.getNumber() != null ? subProject.getNumber() : ""));
		} else if (component == DocumentNumberComponent.SUBPROJECT_CODE_WITHOUTNUMBER) {
			return formatCode(format, subProject.getCode());
		} else if (component == DocumentNumberComponent.SUBPROJECT_NUMBER) {
			return formatCode(format, subProject.getNumber());
		} else if (component == DocumentNumberComponent.SUBPROJECT_TYPE_CODE) {
			Long subProjectTypeId = subProject.getSubProjectTypeId();
			// Looked up directly in the id map, and the code is returned without applying the
			// part's format.
			SubProjectType subProjectType = masterDataInfo.getIdToSubProjectType().get(subProjectTypeId);
			return subProjectType != null ? subProjectType.getCode() : "---";
		} else if (component == DocumentNumberComponent.SUBPROJECT_CREATED) {
			Double created = subProject.getCreated();
			// The creation time is in UTC seconds and is rendered in the Vienna time zone with the
			// pattern under "yearToYearFormat"; ResourceBundle.getString throws
			// MissingResourceException if that key is absent. A year format such as "%yy" then
			// trims the result in formatCode.
			String createdString = DateHelper.formatUtcSeconds(created, "Europe/Vienna",
					resourceBundle.getString("yearToYearFormat"));
			return formatCode(format, createdString);
		} else if (component == DocumentNumberComponent.PROJECT_CODE) {
			return formatCode(format, project.getCode());
		} else if (component == DocumentNumberComponent.PROJECT_PARTICIPATION_CUSTOMER_ID) {
			return formatCode(format, projectParticipation.getCustomerId());
		} else if (component == DocumentNumberComponent.DOCUMENT_VERSION_PARTA) {
			// configured default value, otherwise the placeholder "PartA"
			return (defaultValue != null ? defaultValue : "PartA");
		} else if (component == DocumentNumberComponent.DOCUMENT_VERSION_PARTB) {
			// configured default value, otherwise the placeholder "PartB"
			return (defaultValue != null ? defaultValue : "PartB");
		}
		// Reached only by a component that has no branch above.
		throw new IllegalArgumentException("Unsupported component " + component + " passed to getCodeByComponent");
	}

	/**
	 * A null code gives an empty string, so the caller's separator rule skips that part. A null or
	 * empty format returns the code unchanged. Example: "7" with "%03d" gives "007".
	 */
	private static String formatCode(String format, String code) {
		if (code == null)
			return "";
		if (format == null || format.length() == 0)
			return code;
		try {
			// Any 'd' in the format selects the integer path, so the code must parse as an int;
			// Integer.valueOf throws NumberFormatException for text such as "AB".
			if (format.contains("d"))
				return String.format(format, Integer.valueOf(code));
			// special handling for year
			// with format "%yyyy" the year is returned as is, e.g. 2022
			// with format "%yy" only the last 2 year digits are returned, e.g. 22
			else if (format.contains("y")) {
				// "%yyyy" has to be tested before "%yy", because "%yyyy" also contains "%yy".
				if (format.indexOf("%yyyy") >= 0) {
					return code.substring(0); // full year, e.g. 2022
				} else if (format.indexOf("%yy") >= 0) {
					return code.substring(2); // only the last 2 year digits, e.g. 22
				} else {
					// A format that has a 'y' but neither year pattern returns the code unchanged
					// and is never passed to String.format.
					return code;
				}
			} else
				return String.format(format, code);
		} catch (IllegalFormatConversionException e) {
			// Only a conversion mismatch is rethrown here, wrapped with the offending format;
			// other formatting exceptions pass through unchanged.
			throw new IllegalArgumentException("Illegal format: " + format, e);
		}
	}

	/**
	 * A null code gives an empty string, and a missing format gives the plain number.
	 */
	private static String formatCode(String format, Integer code) {
		if (code == null)
			return "";
		if (format == null || format.length() == 0)
			return String.valueOf(code);
		try {
			// A format of the form "%.Nd" would make String.format throw
			// IllegalFormatPrecisionException for an integer. Here it instead inserts a decimal
			// point N digits from the right: 12345 with "%.2d" gives "123.45". The number's text
			// must have at least N characters for the substrings to be valid.
			if (format.length() == 4 && format.charAt(0) == '%' && format.charAt(1) == '.'
					&& format.charAt(3) == 'd') {
				int prec = Integer.parseInt(String.valueOf(format.charAt(2)));
				String codeStr = code.toString();
				String part1 = codeStr.substring(0, codeStr.length() - prec);
				String part2 = codeStr.substring(codeStr.length() - prec, codeStr.length());
				return part1 + "." + part2;
			} else
				return String.format(format, code);
		} catch (IllegalFormatConversionException e) {
			throw new IllegalArgumentException("Illegal format: " + format, e);
		}
	}

	/**
	 * Each entry supplies its own document, object release and participation. The result is a
	 * HashMap keyed by document id, so a repeated id keeps the last key computed.
	 */
	public static Map<Long, String> getUniqueKeysForDocuments(List<ObjectPlannerWithObject> documentInfos,
			List<DocumentNumberPart> numberParts, Map<Long, DocumentType> idToDocumentType,
			Map<Long, ObjectType> idToObjectType) {
		Map<Long, String> documentIdToUniqueKey = new HashMap<>();
		for (ObjectPlannerWithObject documentInfo : documentInfos) {
			Document document = documentInfo.getDocument();
			ObjectRelease objectRel = documentInfo.getObjectRelease();
			ProjectParticipation projectParticipation = documentInfo.getProjectParticipation();
			Long documentId = document.getId();
			String uniqueKey = getUniqueKeyForDocument(document, numberParts, idToDocumentType, idToObjectType,
					projectParticipation, objectRel);
			documentIdToUniqueKey.put(documentId, uniqueKey);
		}
		return documentIdToUniqueKey;
	}

	/**
	 * Only parts flagged as unique contribute, in list order and joined by "___". Example: type
	 * code "PL", a missing customer id and number 7 give "PL___---___7". Missing master data
	 * becomes "---" so that the position of later values stays fixed, but a null document part
	 * adds nothing at all. Unique parts with other rules are ignored.
	 */
	public static String getUniqueKeyForDocument(Document document, List<DocumentNumberPart> numberParts,
			Map<Long, DocumentType> idToDocumentType, Map<Long, ObjectType> idToObjectType,
			ProjectParticipation projectParticipation, ObjectRelease objectRelease) {
		String key = "";
		for (DocumentNumberPart numberPart : numberParts) {
			if (!numberPart.isUniqueKey())
				continue;
			String ognlRule = numberPart.getOgnlRule();
			if ("document.documentType.documentTypeGroup.code".equals(ognlRule)) {
				if (document.getDocumentTypeId() != null) {
					DocumentType documentType = idToDocumentType.get(document.getDocumentTypeId());
					if (documentType != null && documentType.getDocumentTypeGroupId() != null) {
						DocumentType documentTypeGroup = idToDocumentType.get(documentType.getDocumentTypeGroupId());
						if (documentTypeGroup != null && documentTypeGroup.getCode() != null)
							key = appendToUniqueKey(key, documentTypeGroup.getCode());
						else
							key = appendToUniqueKey(key, "---");
					} else
						key = appendToUniqueKey(key, "---");
				} else
					key = appendToUniqueKey(key, "---");
			} else if ("document.documentType.code".equals(ognlRule)) {
				if (document.getDocumentTypeId() != null) {
					DocumentType documentType = idToDocumentType.get(document.getDocumentTypeId());
					if (documentType != null && documentType.getCode() != null)
						key = appendToUniqueKey(key, documentType.getCode());
					else
						key = appendToUniqueKey(key, "---");
				} else
					key = appendToUniqueKey(key, "---");
			}
			else if ("relObjectPlanner.planner.customerId".equals(ognlRule)) {
				// The participation may be null here; a missing customer id gives the placeholder.
				if (projectParticipation != null && projectParticipation.getCustomerId() != null)
					key = appendToUniqueKey(key, projectParticipation.getCustomerId());
				else
					key = appendToUniqueKey(key, "---");
			}
			else if ("relObjectPlanner.object.codeWithoutType".equals(ognlRule)) {
				if (objectRelease != null && objectRelease.getCode() != null)
					key = appendToUniqueKey(key, objectRelease.getCode());
				else
					key = appendToUniqueKey(key, "---");
			}
			else if ("relObjectPlanner.object.objectType.code".equals(ognlRule)) {
				// Only the code of the object release is checked. A missing object type gives
				// "---".
				if (objectRelease != null && objectRelease.getCode() != null) {
					// The type is looked up through the release's type id, and an unknown type
					// contributes "---".
					ObjectType objectType = idToObjectType.get(objectRelease.getObjectTypeId());
					key = appendToUniqueKey(key, objectType != null ? objectType.getCode() : "---");
				}
				else
					key = appendToUniqueKey(key, "---");
			}
			else if ("document.number".equals(ognlRule)) {
				// String.valueOf turns the number into its text whatever its declared type.
				key = appendToUniqueKey(key, String.valueOf(document.getNumber()));
			} else if ("document.part".equals(ognlRule)) {
				if (document.getPart() != null)
					key = appendToUniqueKey(key, String.valueOf(document.getPart()));
			}
		}
		return key;
	}

	/**
	 * The check is on the key's length, not on the number of entries: if the first appended value
	 * is empty, the next value is added without a leading "___".
	 */
	private static String appendToUniqueKey(String uniqueKey, String suffix) {
		if (uniqueKey.length() == 0)
			return uniqueKey + suffix;
		else
			return uniqueKey + "___" + suffix;
	}

	/**
	 * Each known remark code is mapped to its bundle key. A null remark returns null, and an
	 * unknown code is returned unchanged as its own label.
	 */
	public static String getI18nDueDateRemark(ResourceBundle resourceBundle, String dueDateRemark) {
		if (dueDateRemark == null)
			return null;
		if (dueDateRemark.equals("noEntries"))
			return resourceBundle.getString("dueDateRemarkNoEntries");
		else if (dueDateRemark.equals("beforeConstruction"))
			return resourceBundle.getString("dueDateRemarkBeforeConstruction");
		else if (dueDateRemark.equals("whileConstruction"))
			return resourceBundle.getString("dueDateRemarkWhileConstruction");
		else if (dueDateRemark.equals("duringConstruction"))
			return resourceBundle.getString("dueDateRemarkDuringConstruction");
		else if (dueDateRemark.equals("beforeStarting"))
			return resourceBundle.getString("dueDateRemarkBeforeStarting");
		else if (dueDateRemark.equals("afterConstruction"))
			return resourceBundle.getString("dueDateRemarkAfterConstruction");
		else if (dueDateRemark.equals("inOperation"))
			return resourceBundle.getString("dueDateRemarkInOperation");
		else if (dueDateRemark.equals("tillOperationApproval"))
			return resourceBundle.getString("dueDateRemarkTillOperationApproval");
		else
			return dueDateRemark;
	}
	
	/**
	 * Reduces the enum to its int value so that both overloads share one lookup; a null status
	 * gives the no-status label.
	 */
	public static String getI18nDocumentVersionStatus(ResourceBundle resourceBundle, DocumentVersionStatus documentVersionStatus) {
		Integer statusInt = (documentVersionStatus!=null ? Integer.valueOf(documentVersionStatus.getValue()) : null);
		return getI18nDocumentVersionStatus(resourceBundle, statusInt);
	}


	/**
	 * Compares the value against each status in turn. Null and any unmatched value both give the
	 * no-status label, and a missing bundle key throws MissingResourceException.
	 */
	public static String getI18nDocumentVersionStatus(ResourceBundle resourceBundle, Integer statusInt) {
		if (statusInt == null)
			return resourceBundle.getString("documentVersionStatusNoStatus");
		int status = statusInt.intValue();
		if (status == DocumentVersionStatus.INREVIEW.getValue())
			return resourceBundle.getString("documentVersionStatusInReview");
		else if (status == DocumentVersionStatus.RELEASEDPOSITIV.getValue())
			return resourceBundle.getString("documentVersionStatusReleasedPositiv");
		else if (status == DocumentVersionStatus.NOTINREVIEW.getValue())
			return resourceBundle.getString("documentVersionStatusNotInReview");
		else if (status == DocumentVersionStatus.RELEASEDNEGATIV.getValue())
			return resourceBundle.getString("documentVersionStatusReleasedNegativ");
		else if (status == DocumentVersionStatus.INVALIDATEDVERSION.getValue())
			return resourceBundle.getString("documentVersionStatusInvalidatedVersion");
		else if (status == DocumentVersionStatus.INVALIDATEDALL.getValue())
			return resourceBundle.getString("documentVersionStatusInvalidatedAll");
		else if (status == DocumentVersionStatus.DELETED.getValue())
			return resourceBundle.getString("documentVersionStatusDeleted");
		else if (status == DocumentVersionStatus.PREREVIEWED.getValue())
			return resourceBundle.getString("documentVersionStatusPrereviewied");
		else if (status == DocumentVersionStatus.ACTIVE.getValue())
			return resourceBundle.getString("documentVersionStatusActive");
		else if (status == DocumentVersionStatus.ASBUILT.getValue())
			return resourceBundle.getString("documentVersionStatusAsBuilt");
		else if (status == DocumentVersionStatus.NOTUPLOADED.getValue())
			return resourceBundle.getString("documentVersionStatusNotUploaded");
		else if (status == DocumentVersionStatus.REPLACED.getValue())
			return resourceBundle.getString("documentVersionStatusReplaced");
		else if (status == DocumentVersionStatus.ABORTED.getValue())
			return resourceBundle.getString("documentVersionStatusAborted");
		else
			return resourceBundle.getString("documentVersionStatusNoStatus");
	}
	
	/**
	 * True only for these four statuses; every other status, and null, gives false.
	 */
	public static boolean isDocumentVersionStatusInAction(DocumentVersionStatus documentVersionStatus) {
		return ( documentVersionStatus==DocumentVersionStatus.INREVIEW ||
				 documentVersionStatus==DocumentVersionStatus.INVALIDATEDVERSION ||
				 documentVersionStatus==DocumentVersionStatus.RELEASEDNEGATIV ||
				 documentVersionStatus==DocumentVersionStatus.DELETED );
	}

	/**
	 * Passes a null DocumentVersion, so both parts always come from getPart and nothing is written
	 * back.
	 */
	public static String getDocumentVersionName(ReviewCycleCellConnection connection, ReviewCycleCellResult oldResult,
			DocumentVersion oldResultDocumentVersion, List<DocumentNumberPart> documentNumberParts,
			DocumentNumberVersionPart sourceCellCycleDocumentNumberVersionPart, Document document) {
		return getDocumentVersionName(connection, oldResult, oldResultDocumentVersion, documentNumberParts,
				sourceCellCycleDocumentNumberVersionPart, document, null);
	}

	/**
	 * Returns the full document version name, the version part A and the version part B.
	 */
	public static Triple<String, String, String> getDocumentVersionNameParts(IReviewCycleCellConnectionOrEntry connection,
			List<DocumentNumberPart> documentNumberParts, Document document) {
		// Both old-result arguments are null. The connection's part rules must therefore be
		// non-blank and must not use calculator.add, because either case reads the previous
		// version.
		Triple<String, String, String> documentVersionNameParts = new Triple<>();
		documentVersionNameParts.setFirst(
				getDocumentVersionName(connection, null, null, documentNumberParts, null, document, null));
		// The parts are computed again with the same inputs, so they match those inside the full
		// name; with no source part, the separator in the second slot is empty and is not copied.
		Triple<String, String, String> versionParts = getVersionParts(connection, null, null, null, null);
		documentVersionNameParts.setSecond(versionParts.getFirst());
		documentVersionNameParts.setThird(versionParts.getThird());
		return documentVersionNameParts;
	}

	/**
	 * The result is the document name, the last part's separator, part A, the version separator
	 * and part B. Example: name "AB-12", last separator "_", parts "01" and "3" with separator "."
	 * give "AB-12_01.3". A given documentVersion is also updated by getVersionParts.
	 */
	public static String getDocumentVersionName(IReviewCycleCellConnectionOrEntry connection,
			ReviewCycleCellResult oldResult, DocumentVersion oldResultDocumentVersion,
			List<DocumentNumberPart> documentNumberParts,
			DocumentNumberVersionPart sourceCellCycleDocumentNumberVersionPart, Document document,
			DocumentVersion documentVersion) {
		// The trailing separator comes from the part with the highest position, not from the last
		// part in the list.
		String number = document.getName() + getLastSeparator(document, documentNumberParts);
		Triple<String, String, String> versionParts = getVersionParts(connection, oldResult, oldResultDocumentVersion,
				sourceCellCycleDocumentNumberVersionPart, documentVersion);
		return (number + versionParts.getFirst() + versionParts.getSecond() + versionParts.getThird());
	}

	/**
	 * Values already stored on documentVersion are formatted with the connection's formats;
	 * missing ones come from getPart. The version separator is taken from the source part or left
	 * empty.
	 */
	private static Triple<String, String, String> getVersionParts(IReviewCycleCellConnectionOrEntry connection,
			ReviewCycleCellResult oldResult, DocumentVersion oldResultDocumentVersion,
			DocumentNumberVersionPart sourceCellCycleDocumentNumberVersionPart, DocumentVersion documentVersion) {
		Triple<String, String, String> versionParts = new Triple<>();
		String versionPartA = null;
		String versionPartB = null;
		if (documentVersion != null && documentVersion.getVersionParta() != null) {
			// format parses a String value itself when the format has a 'd', so a stored "3" with
			// "%02d" becomes "03".
			versionPartA = format(connection.getPartaFormat(), documentVersion.getVersionParta());
		} else {
			versionPartA = getPart(connection, oldResult, oldResultDocumentVersion, "A");
		}
		String separator = (sourceCellCycleDocumentNumberVersionPart != null
				? sourceCellCycleDocumentNumberVersionPart.getSeperator()
				: "");
		if (documentVersion != null && documentVersion.getVersionPartb() != null) {
			// A 'd' format needs a number, so the stored part B is parsed to an int before
			// formatting; non-numeric text throws NumberFormatException.
			if (connection.getPartbFormat() != null && connection.getPartbFormat().contains("d"))
				versionPartB = format(connection.getPartbFormat(), Integer.valueOf(documentVersion.getVersionPartb()));
			else
				versionPartB = format(connection.getPartbFormat(), documentVersion.getVersionPartb());
		} else {
			versionPartB = getPart(connection, oldResult, oldResultDocumentVersion, "B");
		}

		// The formatted parts and the separator are written back, replacing what was stored.
		// Formatting a stored "03" again with "%02d" still gives "03", so repeated calls keep the
		// same values.
		if (documentVersion != null) {
			documentVersion.setVersionParta(versionPartA);
			documentVersion.setVersionPartb(versionPartB);
			documentVersion.setVersionPartSeperator(separator);
		}

		versionParts.setFirst(versionPartA);
		versionParts.setSecond(separator);
		versionParts.setThird(versionPartB);
		return versionParts;
	}

	/**
	 * Keeps the part with the strictly highest position; on equal positions the earlier one stays.
	 * Positions 1, 3, 2 select the part at 3. The list must be non-empty and every position set;
	 * an empty list leaves the part null, and reading its separator then throws a
	 * NullPointerException.
	 */
	private static String getLastSeparator(Document document, List<DocumentNumberPart> documentNumberParts) {
		DocumentNumberPart lastDocumentNumberPart = null;
		for (DocumentNumberPart documentNumberPart : documentNumberParts) {
			if (lastDocumentNumberPart != null
					&& documentNumberPart.getPosition().intValue() <= lastDocumentNumberPart.getPosition().intValue()) {
				continue;
			}
			lastDocumentNumberPart = documentNumberPart;
		}
		String separator = lastDocumentNumberPart.getSeperator();
		return separator;
	}

	/**
	 * Unlike formatCode, a conversion mismatch here is logged, and the raw value is returned
	 * instead of throwing. A null value gives an empty string, and a null or empty format gives
	 * String.valueOf.
	 */
	private static String format(String format, Object value) {
		if (value == null)
			return "";
		if (format == null || format.length() == 0)
			return String.valueOf(value);
		try {
			// With a 'd' format, a String value is parsed to an Integer first; a non-numeric
			// string throws NumberFormatException, which this method does not catch.
			if (format.contains("d")) {
				if (value instanceof Integer)
					return String.format(format, value);
				else if (value instanceof String)
					return String.format(format, Integer.valueOf((String) value));
				else
					return String.format(format, value);
			} else {
				return String.format(format, value);
			}
		} catch (IllegalFormatConversionException e) {
			log.error("IllegalFormatConversion error ", e);
			return String.valueOf(value);
		}
	}

	/**
	 * The rule for part "A" or "B" is read from the connection. "calculator.add(oldPartX,n)" adds
	 * n to the previous version's part. The as-built prefix form uses the text after the prefix. A
	 * quoted rule uses its inner text, and any other rule is used as it stands. A null or blank
	 * rule copies the previous version's part. The value is then formatted with that part's
	 * format.
	 */
	private static String getPart(IReviewCycleCellConnectionOrEntry connection, ReviewCycleCellResult oldResult,
			DocumentVersion oldResultDocumentVersion, String part) {
		String rule = null;
		if ("A".equals(part)) {
			rule = connection.getPartaRule();
		} else if ("B".equals(part)) {
			rule = connection.getPartbRule();
		}
		Object result = null;
		if (rule != null && rule.trim().length() != 0) {
			if (rule.startsWith("calculator.add")) {
				// Operands are cut between '(', ',' and ')' without trimming, so they must be
				// written without spaces. Example: "calculator.add(oldPartB,1)" with previous part
				// B "3" gives 4.
				int openBracketPos = rule.indexOf('(');
				int commaPos = rule.indexOf(',');
				int closeBracketPos = rule.indexOf(')');
				String firstOperand = rule.substring(openBracketPos + 1, commaPos);
				String secondOperand = rule.substring(commaPos + 1, closeBracketPos);
				String firstValue = null;
				if ("oldPartA".equals(firstOperand)) {
					// Both operands need the previous version, which must be non-null here.
					firstValue = oldResultDocumentVersion.getVersionParta();
				} else if ("oldPartB".equals(firstOperand)) {
					firstValue = oldResultDocumentVersion.getVersionPartb();
				} else {
					throw new IllegalArgumentException("firstOperand [" + firstOperand + "] is not supported.");
				}
				// The sum is an Integer, so a 'd' format applies directly: 4 with "%02d" gives
				// "04".
				result = add(firstValue, secondOperand);
			} else if (rule.startsWith("asBuiltReference!=null?asBuiltReference.versionPartB:")) {
				// Only the text after the prefix is used; no as-built reference is consulted.
				result = rule.replace("asBuiltReference!=null?asBuiltReference.versionPartB:", "");
			} else if (rule.startsWith("'")) {
				// The first and last characters are dropped as the quotes, so "'A'" gives "A".
				result = rule.substring(1, rule.length() - 1);
			} else {
				result = rule;
			}
		} else if ("A".equals(part)) {
			// Without a rule, the previous version's part is carried over; that version must then
			// be non-null.
			result = oldResultDocumentVersion.getVersionParta();
		} else {
			result = oldResultDocumentVersion.getVersionPartb();
		}

		if ("A".equals(part))
			return format(connection.getPartaFormat(), result);
		else
			return format(connection.getPartbFormat(), result);
	}

	/**
	 * A null operand counts as 0. If either operand is not a whole number, the result is 0 for the
	 * entire sum, not just for that operand: add("3","1") gives 4, add(null,"1") gives 1 and
	 * add("x","1") gives 0. The sum wraps on int overflow.
	 */
	private static int add(String as, String bs) {
		int a = 0;
		int b = 0;
		try {
			if (as != null) {
				a = Integer.parseInt(as);
			}
			if (bs != null) {
				b = Integer.parseInt(bs);
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return a + b;
	}

}
