/*
 * Keeps a label's stored text fields, files and rows in step with what callers pass in, copies
 * them onto another label content, and deletes them. Each text field is a base row, and typed rows
 * (signature, document version, free) point at it through labelTextFieldId. Writes therefore save
 * base rows first so their ids can be copied into the typed rows, and deletes remove typed rows
 * before base rows. Label files live under labelRepository, and LabelContent stores their paths
 * relative to it. The setters must inject every DAO, the digester and the repository path before
 * the methods that use them run.
 */
package at.cdes.impl.reviewCycle;

import at.cdes.api.dto.BaseLabelTextField;
import at.cdes.api.dto.Label;
import at.cdes.api.dto.LabelContent;
import at.cdes.api.dto.LabelDocumentVersionTextField;
import at.cdes.api.dto.LabelFreeTextField;
import at.cdes.api.dto.LabelSignatureTextField;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.joinDto.LabelContentJoin;
import at.cdes.api.review.compositeDto.LabelTextField;
import at.cdes.api.review.voc.LabelAlignment;
import at.cdes.api.review.voc.LabelFontStyle;
import at.cdes.api.review.voc.LabelTextFieldType;
import at.cdes.impl.dao.BaseLabelTextFieldDAO;
import at.cdes.impl.dao.LabelContentDAO;
import at.cdes.impl.dao.LabelDAO;
import at.cdes.impl.dao.LabelDocumentVersionTextFieldDAO;
import at.cdes.impl.dao.LabelFreeTextFieldDAO;
import at.cdes.impl.dao.LabelSignatureTextFieldDAO;
import at.cdes.impl.dao.ReviewCycleInstanceDAO;
import at.cdes.impl.digest.FileDigester;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SyncWithDBResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.clazzes.util.io.IOUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gets its collaborators only through setters and has no constructor that sets them, so a method
 * whose collaborator was never injected fails with a NullPointerException.
 */
public class LabelUtils {

	private FileDigester fileDigester;

	private LabelDAO labelDAO;

	private LabelContentDAO labelContentDAO;

	private BaseLabelTextFieldDAO baseLabelTextFieldDAO;

	private LabelSignatureTextFieldDAO labelSignatureTextFieldDAO;

	private LabelDocumentVersionTextFieldDAO labelDocumentVersionTextFieldDAO;

	private LabelFreeTextFieldDAO labelFreeTextFieldDAO;

	/**
	 * Root directory for label files; saveLabelFile returns paths like "3/12-1000.pdf" below it,
	 * and copyLabelFile and deleteLabelContent resolve stored names against it again.
	 */
	private String labelRepository;

	private ReviewCycleInstanceDAO reviewCycleInstanceDAO;

	public void setFileDigester(FileDigester fileDigester) {
		this.fileDigester = fileDigester;
	}

	public void setLabelDAO(LabelDAO labelDAO) {
		this.labelDAO = labelDAO;
	}

	public void setLabelContentDAO(LabelContentDAO labelContentDAO) {
		this.labelContentDAO = labelContentDAO;
	}

	public void setBaseLabelTextFieldDAO(
			BaseLabelTextFieldDAO baseLabelTextFieldDAO) {
		this.baseLabelTextFieldDAO = baseLabelTextFieldDAO;
	}

	public void setLabelSignatureTextFieldDAO(
			LabelSignatureTextFieldDAO labelSignatureTextFieldDAO) {
		this.labelSignatureTextFieldDAO = labelSignatureTextFieldDAO;
	}

	public void setLabelDocumentVersionTextFieldDAO(
			LabelDocumentVersionTextFieldDAO labelDocumentVersionTextFieldDAO) {
		this.labelDocumentVersionTextFieldDAO = labelDocumentVersionTextFieldDAO;
	}

	public void setLabelFreeTextFieldDAO(
			LabelFreeTextFieldDAO labelFreeTextFieldDAO) {
		this.labelFreeTextFieldDAO = labelFreeTextFieldDAO;
	}

	public void setLabelRepository(String labelRepository) {
		this.labelRepository = labelRepository;
	}

	public void setReviewCycleInstanceDAO(
			ReviewCycleInstanceDAO reviewCycleInstanceDAO) {
		this.reviewCycleInstanceDAO = reviewCycleInstanceDAO;
	}

	private static final Logger log = LoggerFactory
			.getLogger(LabelUtils.class);

	/**
	 * Builds four lists from the incoming fields: base rows, plus one list per type with null
	 * wherever the field has another type, so index n refers to the same field in every list. The
	 * base rows are synced first, and their ids are then copied by index into the typed rows.
	 * Typed rows are keyed by base id and synced per type. Old base rows that no new typed row
	 * claims are deleted last. The old lists need not line up by index, because they are only
	 * turned into maps or scanned.
	 */
	public void syncLabelTextFields(List<LabelTextField> newLabelTextFields,
			List<LabelContentJoin> oldLabelContentJoins) {
		// prepare data to sync
		List<BaseLabelTextField> newBaseLabelTextFields = this
				.getBaseLabelTextFieldsByLabelTextFields(newLabelTextFields);
		List<LabelSignatureTextField> newSignatureTextFields = this
				.getLabelSignatureTextFieldsByLabelTextFields(newLabelTextFields);
		List<LabelDocumentVersionTextField> newDocumentVersionTextFields = this
				.getLabelDocumentVersionTextFieldsByLabelTextFields(newLabelTextFields);
		List<LabelFreeTextField> newFreeTextFields = this
				.getLabelFreeTextFieldsByLabelTextFields(newLabelTextFields);
		List<BaseLabelTextField> oldBaseLabelTextFields = this
				.getBaseLabelTextFieldsByJoins(oldLabelContentJoins);
		List<LabelSignatureTextField> oldSignatureTextFields = this
				.getLabelSignatureTextFieldsByJoins(oldLabelContentJoins);
		List<LabelDocumentVersionTextField> oldDocumentVersionTextFields = this
				.getLabelDocumentVersionTextFieldsByJoins(oldLabelContentJoins);
		List<LabelFreeTextField> oldFreeTextFields = this
				.getLabelFreeTextFieldsByJoins(oldLabelContentJoins);
		// sync text fields
		SyncWithDBResult baseLabelTextFieldResult = QueryHelper
				.syncWithDatabase(this.baseLabelTextFieldDAO,
						newBaseLabelTextFields, oldBaseLabelTextFields, true);
		// Setting ids by index below requires this returned list to line up position for position
		// with newSignatureTextFields and the other typed lists built from the same input.
		newBaseLabelTextFields = baseLabelTextFieldResult.getInstances();
		// ...set ids
		this.setLabelSignatureTextFieldIds(newSignatureTextFields,
				newBaseLabelTextFields);
		this.setLabelFreeTextFieldIds(newFreeTextFields,
				newBaseLabelTextFields);
		this.setLabelDocumentVersionTextFieldIds(
				newDocumentVersionTextFields, newBaseLabelTextFields);
		// group
		Map<Long, LabelDocumentVersionTextField> idToOldDocumentVersionTextField = this
				.groupDocumentVersionTextFieldsById(oldDocumentVersionTextFields);
		Map<Long, LabelSignatureTextField> idToOldSignatureTextField = this
				.groupSignatureTextFieldsById(oldSignatureTextFields);
		Map<Long, LabelFreeTextField> idToOldFreeTextField = this
				.groupFreeTextFieldsById(oldFreeTextFields);
		// The new maps are keyed by the base ids just assigned. A field whose type changed from
		// free to signature therefore keeps its id but moves from the free map to the signature
		// map.
		Map<Long, LabelDocumentVersionTextField> idToNewDocumentVersionTextField = this
				.groupDocumentVersionTextFieldsById(newDocumentVersionTextFields);
		Map<Long, LabelSignatureTextField> idToNewSignatureTextField = this
				.groupSignatureTextFieldsById(newSignatureTextFields);
		Map<Long, LabelFreeTextField> idToNewFreeTextField = this
				.groupFreeTextFieldsById(newFreeTextFields);
		// sync
		QueryHelper.syncWithDatabaseByMap(this.labelDocumentVersionTextFieldDAO,
				idToNewDocumentVersionTextField,
				idToOldDocumentVersionTextField);
		// Old and new maps share one key space of base ids, so each DAO sees only the fields of
		// its own type, matched by the id of the base row they hang on.
		QueryHelper.syncWithDatabaseByMap(this.labelSignatureTextFieldDAO,
				idToNewSignatureTextField, idToOldSignatureTextField);
		QueryHelper.syncWithDatabaseByMap(this.labelFreeTextFieldDAO,
				idToNewFreeTextField, idToOldFreeTextField);
		// delete remaining text fields
		List<Long> baseTextFieldIdsToDelete = new ArrayList<>();
		// An old base row survives only if its id is a key in one of the new typed maps. Example:
		// old ids 5 and 7, and the new input holds only a signature field with id 5, so 7 is
		// queued for deletion. A new field whose type is none of the three gets no typed row, so
		// its base id is deleted here too. This runs after the typed syncs, so typed rows for
		// those ids have already been handled first.
		for (BaseLabelTextField oldBaseLabelTextField : oldBaseLabelTextFields) {
			Long textFieldId = oldBaseLabelTextField.getId();
			if (!(idToNewDocumentVersionTextField
					.containsKey(textFieldId)
					|| idToNewSignatureTextField.containsKey(textFieldId) || idToNewFreeTextField
						.containsKey(textFieldId))) {
				baseTextFieldIdsToDelete.add(textFieldId);
			}
		}
		// Skips the DAO call when nothing is left to delete.
		if (baseTextFieldIdsToDelete.size() > 0) {
			this.baseLabelTextFieldDAO.deleteBatch(baseTextFieldIdsToDelete);
		}
	}

	/**
	 * Maps the incoming fields one to one and in order, so the result's indexes match the typed
	 * lists built from the same input. Font style and alignment are stored as their getValue(),
	 * and null stays null.
	 */
	private List<BaseLabelTextField> getBaseLabelTextFieldsByLabelTextFields(
			List<LabelTextField> labelTextFields) {
		List<BaseLabelTextField> baseLabelTextFields = new ArrayList<BaseLabelTextField>();
		for (LabelTextField labelTextField : labelTextFields) {
			LabelFontStyle labelFontStyle = labelTextField.getFontStyle();
			LabelAlignment labelAlignment = labelTextField.getAlignment();
			// construct
			BaseLabelTextField baseLabelTextField = new BaseLabelTextField();
			baseLabelTextField.setId(labelTextField.getId());
			baseLabelTextField.setLabelId(labelTextField.getLabelId());
			baseLabelTextField.setReviewCycleId(labelTextField.getReviewCycleId());
			baseLabelTextField.setLlx(labelTextField.getLlx());
			baseLabelTextField.setLly(labelTextField.getLly());
			baseLabelTextField.setUrx(labelTextField.getUrx());
			baseLabelTextField.setUry(labelTextField.getUry());
			baseLabelTextField.setFont(labelTextField.getFont());
			baseLabelTextField
					.setFontStyle(labelFontStyle != null ? labelFontStyle
							.getValue() : null);
			baseLabelTextField.setFontPtsize(labelTextField.getFontPtsize());
			baseLabelTextField
					.setAlignment(labelAlignment != null ? labelAlignment
							.getValue() : null);
			baseLabelTextFields.add(baseLabelTextField);
		}
		return baseLabelTextFields;
	}

	/**
	 * Adds exactly one entry per input field, null for fields of other types, to keep index
	 * alignment with the base list. The labelTextFieldId set here is the client's id and is
	 * overwritten after the base sync. A null usedForRealm is stored as false.
	 */
	private List<LabelSignatureTextField> getLabelSignatureTextFieldsByLabelTextFields(
			List<LabelTextField> labelTextFields) {
		List<LabelSignatureTextField> labelSignatureTextFields = new ArrayList<LabelSignatureTextField>();
		for (LabelTextField labelTextField : labelTextFields) {
			LabelTextFieldType textFieldType = labelTextField.getFieldType();
			if (textFieldType == LabelTextFieldType.SIGNATURE) {
				LabelSignatureTextField labelSignatureTextField = new LabelSignatureTextField();
				labelSignatureTextField.setLabelTextFieldId(labelTextField
						.getId());
				labelSignatureTextField.setReviewCycleNodeId(labelTextField
						.getReviewCycleNodeId());
				labelSignatureTextField.setComment(labelTextField.getComment());
				labelSignatureTextField
						.setUsedForRealm(labelTextField.getUsedForRealm() != null ? labelTextField
								.getUsedForRealm() : false);
				labelSignatureTextField.setRealmSequence(labelTextField
						.getRealmSequence());
				labelSignatureTextFields.add(labelSignatureTextField);
			} else {
				labelSignatureTextFields.add(null);
			}
		}
		return labelSignatureTextFields;
	}

	/**
	 * Same padding rule as the signature list: one entry per input, null unless the field type is
	 * FREE.
	 */
	private List<LabelFreeTextField> getLabelFreeTextFieldsByLabelTextFields(
			List<LabelTextField> labelTextFields) {
		List<LabelFreeTextField> labelFreeTextFields = new ArrayList<LabelFreeTextField>();
		for (LabelTextField labelTextField : labelTextFields) {
			LabelTextFieldType textFieldType = labelTextField.getFieldType();
			if (textFieldType == LabelTextFieldType.FREE) {
				LabelFreeTextField labelFreeTextField = new LabelFreeTextField();
				labelFreeTextField.setLabelTextFieldId(labelTextField.getId());
				labelFreeTextField.setContent(labelTextField.getContent());
				labelFreeTextFields.add(labelFreeTextField);
			} else {
				labelFreeTextFields.add(null);
			}
		}
		return labelFreeTextFields;
	}

	/**
	 * Same padding rule: one entry per input, null unless the field type is DOCUMENT_VERSION.
	 */
	private List<LabelDocumentVersionTextField> getLabelDocumentVersionTextFieldsByLabelTextFields(
			List<LabelTextField> labelTextFields) {
		List<LabelDocumentVersionTextField> labelDocumentVersionTextFields = new ArrayList<LabelDocumentVersionTextField>();
		for (LabelTextField labelTextField : labelTextFields) {
			LabelTextFieldType textFieldType = labelTextField.getFieldType();
			if (textFieldType == LabelTextFieldType.DOCUMENT_VERSION) {
				LabelDocumentVersionTextField labelDocumentVersionTextField = new LabelDocumentVersionTextField();
				labelDocumentVersionTextField.setLabelTextFieldId(labelTextField
						.getId());
				labelDocumentVersionTextField.setContent(labelTextField
						.getContent());
				labelDocumentVersionTextFields
						.add(labelDocumentVersionTextField);
			} else {
				labelDocumentVersionTextFields.add(null);
			}
		}
		return labelDocumentVersionTextFields;
	}

	/**
	 * Unlike the typed lists, this skips joins without a base id instead of adding null. The list
	 * is used only for the base sync and the deletion scan, so its indexes need not match the
	 * others.
	 */
	private List<BaseLabelTextField> getBaseLabelTextFieldsByJoins(
			List<LabelContentJoin> labelContentJoins) {
		List<BaseLabelTextField> baseLabelTextFields = new ArrayList<BaseLabelTextField>();
		for (LabelContentJoin labelContentJoin : labelContentJoins) {
			if (labelContentJoin.getBaseLabelTextFieldId() != null) {
				baseLabelTextFields
						.add(labelContentJoin.getBaseLabelTextField());
			}
		}
		return baseLabelTextFields;
	}

	/**
	 * Pads with null for joins that lack a signature row; the nulls are later dropped by
	 * groupSignatureTextFieldsById.
	 */
	private List<LabelSignatureTextField> getLabelSignatureTextFieldsByJoins(
			List<LabelContentJoin> labelContentJoins) {
		List<LabelSignatureTextField> labelSignatureTextFields = new ArrayList<LabelSignatureTextField>();
		for (LabelContentJoin labelContentJoin : labelContentJoins) {
			if (labelContentJoin
					.getLabelSignatureTextFieldLabelTextFieldId() != null) {
				labelSignatureTextFields.add(labelContentJoin
						.getLabelSignatureTextField());
			} else {
				labelSignatureTextFields.add(null);
			}
		}
		return labelSignatureTextFields;
	}

	/**
	 * Pads with null for joins without a free text row; the grouping step drops them.
	 */
	private List<LabelFreeTextField> getLabelFreeTextFieldsByJoins(
			List<LabelContentJoin> labelContentJoins) {
		List<LabelFreeTextField> labelFreeTextFields = new ArrayList<LabelFreeTextField>();
		for (LabelContentJoin labelContentJoin : labelContentJoins) {
			if (labelContentJoin.getLabelFreeTextFieldLabelTextFieldId() != null) {
				labelFreeTextFields.add(labelContentJoin
						.getLabelFreeTextField());
			} else {
				labelFreeTextFields.add(null);
			}
		}
		return labelFreeTextFields;
	}

	/**
	 * Pads with null for joins without a document version row; the grouping step drops them.
	 */
	private List<LabelDocumentVersionTextField> getLabelDocumentVersionTextFieldsByJoins(
			List<LabelContentJoin> labelContentJoins) {
		List<LabelDocumentVersionTextField> labelDocumentVersionTextFields = new ArrayList<LabelDocumentVersionTextField>();
		for (LabelContentJoin labelContentJoin : labelContentJoins) {
			if (labelContentJoin
					.getLabelDocumentVersionTextFieldLabelTextFieldId() != null) {
				labelDocumentVersionTextFields
						.add(labelContentJoin
								.getLabelDocumentVersionTextField());
			} else {
				labelDocumentVersionTextFields.add(null);
			}
		}
		return labelDocumentVersionTextFields;
	}

	/**
	 * Copies the base id at the same index into each non-null signature row. Example: base at
	 * index 2 has id 41, so the signature at index 2 gets labelTextFieldId 41. baseLabelTextFields
	 * must be at least as long as the signature list.
	 */
	private void setLabelSignatureTextFieldIds(
			List<LabelSignatureTextField> labelSignatureTextFields,
			List<BaseLabelTextField> baseLabelTextFields) {
		for (int n = 0; n < labelSignatureTextFields.size(); n++) {
			LabelSignatureTextField labelSignatureTextField = labelSignatureTextFields
					.get(n);
			if (labelSignatureTextField != null) {
				labelSignatureTextField.setLabelTextFieldId(baseLabelTextFields
						.get(n).getId());
			}
		}
	}

	/**
	 * Same index-based id copy as for signatures, applied to free text rows.
	 */
	private void setLabelFreeTextFieldIds(
			List<LabelFreeTextField> labelFreeTextFields,
			List<BaseLabelTextField> baseLabelTextFields) {
		for (int n = 0; n < labelFreeTextFields.size(); n++) {
			LabelFreeTextField labelFreeTextField = labelFreeTextFields.get(n);
			if (labelFreeTextField != null) {
				labelFreeTextField.setLabelTextFieldId(baseLabelTextFields
						.get(n).getId());
			}
		}
	}

	/**
	 * Same index-based id copy as for signatures, applied to document version rows.
	 */
	private void setLabelDocumentVersionTextFieldIds(
			List<LabelDocumentVersionTextField> labelDocumentVersionTextFields,
			List<BaseLabelTextField> baseLabelTextFields) {
		for (int n = 0; n < labelDocumentVersionTextFields.size(); n++) {
			LabelDocumentVersionTextField labelDocumentVersionTextField = labelDocumentVersionTextFields
					.get(n);
			if (labelDocumentVersionTextField != null) {
				labelDocumentVersionTextField
						.setLabelTextFieldId(baseLabelTextFields.get(n).getId());
			}
		}
	}

	/**
	 * Keys each non-null row by its labelTextFieldId. If two rows share an id, the later one in
	 * the list replaces the earlier one.
	 */
	private Map<Long, LabelSignatureTextField> groupSignatureTextFieldsById(
			List<LabelSignatureTextField> textFields) {
		Map<Long, LabelSignatureTextField> idToItem = new HashMap<Long, LabelSignatureTextField>();
		for (LabelSignatureTextField textField : textFields) {
			if (textField != null) {
				idToItem.put(textField.getLabelTextFieldId(), textField);
			}
		}
		return idToItem;
	}

	/**
	 * Same keying as groupSignatureTextFieldsById: nulls skipped, and the last row wins on a
	 * duplicate id.
	 */
	private Map<Long, LabelDocumentVersionTextField> groupDocumentVersionTextFieldsById(
			List<LabelDocumentVersionTextField> textFields) {
		Map<Long, LabelDocumentVersionTextField> idToItem = new HashMap<Long, LabelDocumentVersionTextField>();
		for (LabelDocumentVersionTextField textField : textFields) {
			if (textField != null) {
				idToItem.put(textField.getLabelTextFieldId(), textField);
			}
		}
		return idToItem;
	}

	/**
	 * Same keying as groupSignatureTextFieldsById: nulls skipped, and the last row wins on a
	 * duplicate id.
	 */
	private Map<Long, LabelFreeTextField> groupFreeTextFieldsById(
			List<LabelFreeTextField> textFields) {
		Map<Long, LabelFreeTextField> idToItem = new HashMap<Long, LabelFreeTextField>();
		for (LabelFreeTextField textField : textFields) {
			if (textField != null) {
				idToItem.put(textField.getLabelTextFieldId(), textField);
			}
		}
		return idToItem;
	}
	
	/**
	 * Writes the bytes to labelRepository/orgId/name and returns "orgId" + separator + name for
	 * storing in the DB. The name uses the review cycle id when the label has one, otherwise the
	 * label id. Example: org 3, no review cycle, label id 12 and an extension of pdf give
	 * "3/12-<millis>.pdf" on a slash-separated system. A null organisation id throws a
	 * NullPointerException, and an IOException is rethrown unchecked.
	 */
	public String saveLabelFile(Label label, byte[] data, String transferFileName) {
		try {
			Long organisationId = label.getOrganisationId(); 
			Long reviewCycleId = label.getReviewCycleId();
			Long labelSaveId = reviewCycleId != null ? reviewCycleId : label.getId();
			// prepare org name
			String orgPath = organisationId.toString();
			// create dir if it does not exist
			Path dirPath = Paths.get(this.labelRepository, orgPath);
			// createDirectories also creates any missing parents, such as the repository root
			// itself.
			if (!Files.exists(dirPath)) {
				Files.createDirectories(dirPath);
			}
			String fileName = this.generateLabelName(labelSaveId, IOUtil.getFileExtension(transferFileName));
			// save label
			Path fileNamePath = Paths.get(this.labelRepository, orgPath, fileName);
			// With no open options, Files.write creates the file or truncates an existing file of
			// the same name.
			Files.write(fileNamePath, data);
			// return file path under which file has been saved in the DB
			String dbFileName = orgPath + File.separator + fileName;
			return dbFileName;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Does nothing for a null fileName. Otherwise it copies the repository-relative source file to
	 * a fresh name directly under labelRepository, with no organisation subdirectory. It then
	 * fills either the PDF fields or the original-file fields of targetLabelContent, including a
	 * digest of the copy. Files.copy without options throws if the target exists. Any failure
	 * becomes a RuntimeException whose message names the source and the target id; the caught
	 * exception is not attached.
	 */
	public void copyLabelFile(String fileName, Label targetLabel,
			LabelContent targetLabelContent, boolean pdf) {
		if (fileName != null) {
			try {
				Path pdfPath = Paths.get(this.labelRepository, fileName);
				Long targetLabelId = targetLabel.getId();
				String targetLabelName = this.generateLabelName(targetLabelId,
						IOUtil.getFileExtension(fileName));
				Path targetPdfPath = Paths
						.get(this.labelRepository, targetLabelName);
				Files.copy(pdfPath, targetPdfPath);
				if (pdf) {
					targetLabelContent.setFilename(targetLabelName);
					targetLabelContent.setFiletype(IOUtil
							.getFileExtension(fileName));
					targetLabelContent.setFiledigest(this.fileDigester
							.getDigest(Paths.get(this.labelRepository,
									targetLabelName)));
				} else {
					targetLabelContent.setOrigFilename(targetLabelName);
					targetLabelContent.setOrigFiletype(IOUtil
							.getFileExtension(fileName));
					targetLabelContent.setOrigFiledigest(this.fileDigester
							.getDigest(Paths.get(this.labelRepository,
									targetLabelName)));
				}
			} catch (Exception e) {
				throw new RuntimeException("Label file could not be copied: ["
						+ fileName + "], targetLabelId [" + targetLabel.getId()
						+ "]");
			}
		}
	}
	
	/**
	 * Builds "<id>-<millis>" plus "." and the type when a type is given. Example: id 12, type
	 * "pdf" and a clock of 1000 give "12-1000.pdf". Names repeat when the same id is used twice
	 * within one millisecond. A null id throws.
	 */
	private String generateLabelName(Long id, String type) {
		return id.toString() + "-" + System.currentTimeMillis()
				+ (type != null ? "." + type : "");
	}
	
	/**
	 * Loads the source content's base rows, where labelId holds the label content id, and then
	 * their typed rows by base id. For each type it builds new base rows pointing at
	 * destLabelContentId and saves them as a batch. It then copies their ids into the typed copies
	 * by index and saves those. This depends on saveBatch setting the generated ids on the objects
	 * passed in.
	 */
	public void copyLabelTextFields(Long sourceLabelContentId,
			Long destLabelContentId) {
		// load base label text fields
		List<BaseLabelTextField> sourceBaseLabelTextFields = this.baseLabelTextFieldDAO
				.getByLabel(sourceLabelContentId);
		// group by id
		Map<Long, BaseLabelTextField> idToSourceBaseLabelTextField = new HashMap<Long, BaseLabelTextField>();
		for (BaseLabelTextField sourceBaseLabelTextField : sourceBaseLabelTextFields) {
			idToSourceBaseLabelTextField.put(sourceBaseLabelTextField.getId(),
					sourceBaseLabelTextField);
		}
		// extract ids
		List<Long> sourceLabelTextFieldIds = QueryHelper
				.getPersistentIds((List) sourceBaseLabelTextFields);
		// load specific text fields
		List<LabelSignatureTextField> sourceSignatureTextFields = this.labelSignatureTextFieldDAO
				.getByLabelTextFields(sourceLabelTextFieldIds);
		List<LabelDocumentVersionTextField> sourceDocumentVersionTextFields = this.labelDocumentVersionTextFieldDAO
				.getByLabelTextFields(sourceLabelTextFieldIds);
		List<LabelFreeTextField> sourceFreeTextFields = this.labelFreeTextFieldDAO
				.getByLabelTextFields(sourceLabelTextFieldIds);

		// save signature entries
		List<BaseLabelTextField> signatureBaseFields = new ArrayList<BaseLabelTextField>();
		List<LabelSignatureTextField> signatureFields = new ArrayList<LabelSignatureTextField>();
		for (LabelSignatureTextField sourceSignatureTextField : sourceSignatureTextFields) {
			Long sourceId = sourceSignatureTextField.getLabelTextFieldId();
			// Every typed row found must have its base row among those loaded above; otherwise
			// copyBaseLabelTextField receives null and throws.
			BaseLabelTextField soureBaseField = idToSourceBaseLabelTextField
					.get(sourceId);
			signatureBaseFields.add(this.copyBaseLabelTextField(soureBaseField,
					destLabelContentId));
			signatureFields
					.add(this.copySignatureTextField(sourceSignatureTextField));
		}
		// Base and typed copies were appended in the same loop, so index n in both lists is the
		// same field. An empty batch is skipped.
		if (signatureFields.size() > 0) {
			this.baseLabelTextFieldDAO.saveBatch(signatureBaseFields);
			for (int n = 0; n < signatureBaseFields.size(); n++) {
				signatureFields.get(n).setLabelTextFieldId(
						signatureBaseFields.get(n).getId());
			}
			this.labelSignatureTextFieldDAO.saveBatch(signatureFields);
		}

		// save document version entries
		List<BaseLabelTextField> documentVersionBaseFields = new ArrayList<BaseLabelTextField>();
		List<LabelDocumentVersionTextField> documentVersionFields = new ArrayList<LabelDocumentVersionTextField>();
		for (LabelDocumentVersionTextField sourceDocumentVersionTextField : sourceDocumentVersionTextFields) {
			Long sourceId = sourceDocumentVersionTextField
					.getLabelTextFieldId();
			BaseLabelTextField soureBaseField = idToSourceBaseLabelTextField
					.get(sourceId);
			documentVersionBaseFields.add(this.copyBaseLabelTextField(
					soureBaseField, destLabelContentId));
			documentVersionFields
					.add(this.copyDocumentVersionTextField(sourceDocumentVersionTextField));
		}
		// Same pairing as for signatures: base copies are saved first, then their ids are copied
		// by index into the document version copies.
		if (documentVersionFields.size() > 0) {
			this.baseLabelTextFieldDAO.saveBatch(documentVersionBaseFields);
			for (int n = 0; n < documentVersionBaseFields.size(); n++) {
				documentVersionFields.get(n).setLabelTextFieldId(
						documentVersionBaseFields.get(n).getId());
			}
			this.labelDocumentVersionTextFieldDAO
					.saveBatch(documentVersionFields);
		}

		// save free entries
		List<BaseLabelTextField> freeBaseFields = new ArrayList<BaseLabelTextField>();
		List<LabelFreeTextField> freeFields = new ArrayList<LabelFreeTextField>();
		for (LabelFreeTextField sourceFreeTextField : sourceFreeTextFields) {
			Long sourceId = sourceFreeTextField.getLabelTextFieldId();
			BaseLabelTextField soureBaseField = idToSourceBaseLabelTextField
					.get(sourceId);
			freeBaseFields.add(this.copyBaseLabelTextField(soureBaseField,
					destLabelContentId));
			freeFields.add(this.copyFreeTextField(sourceFreeTextField));
		}
		// Same pairing as for signatures: base copies are saved first, then their ids are copied
		// by index into the free text copies.
		if (freeFields.size() > 0) {
			this.baseLabelTextFieldDAO.saveBatch(freeBaseFields);
			for (int n = 0; n < freeBaseFields.size(); n++) {
				freeFields.get(n).setLabelTextFieldId(
						freeBaseFields.get(n).getId());
			}
			this.labelFreeTextFieldDAO.saveBatch(freeFields);
		}
	}

	/**
	 * Copies every layout attribute except the id, so saving creates a new row. The review cycle
	 * id is kept from the source.
	 */
	private BaseLabelTextField copyBaseLabelTextField(
			BaseLabelTextField source, Long destLabelContentId) {
		BaseLabelTextField copy = new BaseLabelTextField();
		copy.setAlignment(source.getAlignment());
		copy.setFont(source.getFont());
		copy.setFontPtsize(source.getFontPtsize());
		copy.setFontStyle(source.getFontStyle());
		copy.setLabelId(source.getLabelId());
		copy.setLlx(source.getLlx());
		copy.setLly(source.getLly());
		copy.setReviewCycleId(source.getReviewCycleId());
		copy.setUrx(source.getUrx());
		copy.setUry(source.getUry());
		// Overrides the labelId copied from the source a few lines above, attaching the copy to
		// the destination content.
		copy.setLabelId(destLabelContentId);
		return copy;
	}

	/**
	 * Leaves labelTextFieldId unset; copyLabelTextFields fills it once the matching base copy has
	 * an id.
	 */
	private LabelSignatureTextField copySignatureTextField(
			LabelSignatureTextField source) {
		LabelSignatureTextField copy = new LabelSignatureTextField();
		copy.setComment(source.getComment());
		copy.setRealmSequence(source.getRealmSequence());
		copy.setReviewCycleNodeId(source.getReviewCycleNodeId());
		copy.setUsedForRealm(source.getUsedForRealm());
		return copy;
	}

	private LabelDocumentVersionTextField copyDocumentVersionTextField(
			LabelDocumentVersionTextField source) {
		LabelDocumentVersionTextField copy = new LabelDocumentVersionTextField();
		copy.setContent(source.getContent());
		return copy;
	}

	private LabelFreeTextField copyFreeTextField(
			LabelFreeTextField source) {
		LabelFreeTextField copy = new LabelFreeTextField();
		copy.setContent(source.getContent());
		return copy;
	}
	
	/**
	 * Works in order: it first clears labelId on every review cycle instance that refers to the
	 * label, then removes each label content with its text fields and files, and only then deletes
	 * the label row itself.
	 */
	public void deleteLabel(Long labelId) {
		// update all review cycle instances referring to label
		List<ReviewCycleInstance> reviewCycleInstances = this.reviewCycleInstanceDAO.getByLabel(labelId);
		// ...update rc instances, set labelId = null
		if (reviewCycleInstances.size() > 0) {
			for (ReviewCycleInstance reviewCycleInstance : reviewCycleInstances) {
				reviewCycleInstance.setLabelId(null);
			}
			this.reviewCycleInstanceDAO.updateBatch(reviewCycleInstances);
		}					
		// delete label contents
		List<LabelContent> labelContents = this.labelContentDAO.getByLabel(labelId);
		for (LabelContent labelContent : labelContents) {
			this.deleteLabelContent(labelContent.getId());
		}
		// finally delete label
		this.labelDAO.delete(labelId);
	}

	/**
	 * Deletes typed rows before base rows, passing the full list of base ids because typed rows
	 * are keyed by base id. A typed delete runs only when rows of that type were found. Files are
	 * removed next, and the content row is deleted last. The content must exist, because a missing
	 * one makes getFilename() fail.
	 */
	public void deleteLabelContent(Long labelContentId) {
		// load
		List<BaseLabelTextField> baseLabelTextFields = this.baseLabelTextFieldDAO.getByLabel(labelContentId);
		List<Long> textFieldIds = QueryHelper.getPersistentIds((List) baseLabelTextFields);
		List<LabelSignatureTextField> signatureTextFields = this.labelSignatureTextFieldDAO.getByLabelTextFields(textFieldIds);
		List<LabelDocumentVersionTextField> documentVersionTextFields = this.labelDocumentVersionTextFieldDAO.getByLabelTextFields(textFieldIds);
		List<LabelFreeTextField> freeTextFields = this.labelFreeTextFieldDAO.getByLabelTextFields(textFieldIds);
		// delete
		if (signatureTextFields.size() > 0) {
			this.labelSignatureTextFieldDAO.deleteBatch(textFieldIds);
		}
		if (documentVersionTextFields.size() > 0) {
			this.labelDocumentVersionTextFieldDAO.deleteBatch(textFieldIds);
		}
		if (freeTextFields.size() > 0) {
			this.labelFreeTextFieldDAO.deleteBatch(textFieldIds);
		}
		if (textFieldIds.size() > 0) {
			this.baseLabelTextFieldDAO.deleteBatch(textFieldIds);
		}
		// delete label file
		LabelContent labelContent = this.labelContentDAO.get(labelContentId);
		String pdfPath = labelContent.getFilename();
		String origPath = labelContent.getOrigFilename();
		// Each file is deleted in its own try block, so a failure such as a missing file is only
		// logged. The other file and the content row are still removed.
		try {
			if (pdfPath != null) {
				Path fullPdfPath = Paths.get(this.labelRepository, pdfPath);
				Files.delete(fullPdfPath);
			}
		}
		catch (Exception e) {
			LabelUtils.log.warn("Failed to delete file [" + pdfPath + "]");
		}
		try {
			if (origPath != null) {
				Path fullOrigPath = Paths.get(this.labelRepository, origPath);
				Files.delete(fullOrigPath);
			}
		}
		catch (Exception e) {
			LabelUtils.log.warn("Failed to delete file [" + origPath + "]");
		}
		// delete label content
		this.labelContentDAO.delete(labelContentId);
	}
	
	/**
	 * Tries "name~0", "name~1" and so on against every label of the same organisation and returns
	 * the first unused candidate. Example: "Stamp" with "Stamp~0" and "Stamp~1" taken returns
	 * "Stamp~2". It returns null when all 99 candidates are taken. A label in the list with a null
	 * name throws.
	 */
	public String generateLabelCopyName(Label label) {
		Long organisationId = label.getOrganisationId();
		List<Label> labels = this.labelDAO.getByOrganisation(organisationId);
		boolean findingUniqueName = true;
		String name = label.getName();
		String nameCopy = name;
		String postfix = "~";
		int count = 0;
		// count runs from 0 to 98, so at most 99 candidates are checked.
		while (findingUniqueName && count < 99) {
			boolean foundSameName = false;
			for (Label l : labels) {
				if (l.getName().equals(name + postfix + count)) {
					foundSameName = true;
				}
			}
			if (foundSameName) {
				count++;
			}
			else {
				nameCopy = name + postfix + count;
				findingUniqueName = false;
			}
		}
		// Once a name is found, nameCopy is a concatenation and never null, so the result depends
		// only on whether the search stopped with a match.
		if (nameCopy != null && !findingUniqueName) {
			return nameCopy;
		}
		else {
			return null;
		}
	}

}
