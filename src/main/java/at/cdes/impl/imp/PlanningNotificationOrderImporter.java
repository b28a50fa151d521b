/*
 * Reads an uploaded semicolon-separated CSV from the scratch-file cache, maps its header row to
 * known column tags, and turns each data row into a PlanningNotificationOrder paired with its
 * invalidated flag. Statutory duties and subject areas are looked up by name within the planning
 * notification's network. Validation stops at the first bad row and reports it as one error line.
 * doImport runs this parse first and saves orders through the planning notification service only
 * when no error line was produced. The setters must inject the DAOs, service and cache before
 * either public method is called.
 */
package at.cdes.impl.imp;

import at.cdes.api.compositeDto.PlanningNotificationOrderImportLine;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.StatutoryDuty;
import at.cdes.api.dto.SubjectArea;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.impl.dao.PlanningNotificationDAO;
import at.cdes.impl.dao.PlanningNotificationOrderDAO;
import at.cdes.impl.dao.StatutoryDutyDAO;
import at.cdes.impl.dao.SubjectAreaDAO;
import at.cdes.impl.i18n.CdesImplMessages;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.clazzes.util.lang.Pair;
import org.clazzes.util.sched.cache.IScratchBucket;
import org.clazzes.util.sched.cache.IScratchFileCache;
import org.clazzes.util.sched.cache.ScratchFile;

public class PlanningNotificationOrderImporter {
	private static final String SEPARATOR = ";";
	private static final String TIMEZONE = "Europe/Vienna";
	private PlanningNotificationDAO planningNotificationDAO;
	private PlanningNotificationOrderDAO planningNotificationOrderDAO;
	private PlanningNotificationService planningNotificationService;
	private IScratchFileCache scratchFileCache;
	private StatutoryDutyDAO statutoryDutyDAO;
	private SubjectAreaDAO subjectAreaDAO;

	public void setPlanningNotificationDAO(PlanningNotificationDAO planningNotificationDAO) {
		this.planningNotificationDAO = planningNotificationDAO;
	}

	public void setPlanningNotificationOrderDAO(PlanningNotificationOrderDAO planningNotificationOrderDAO) {
		this.planningNotificationOrderDAO = planningNotificationOrderDAO;
	}

	public void setPlanningNotificationService(PlanningNotificationService planningNotificationService) {
		this.planningNotificationService = planningNotificationService;
	}

	public void setScratchFileCache(IScratchFileCache scratchFileCache) {
		this.scratchFileCache = scratchFileCache;
	}

	public void setStatutoryDutyDAO(StatutoryDutyDAO statutoryDutyDAO) {
		this.statutoryDutyDAO = statutoryDutyDAO;
	}

	public void setSubjectAreaDAO(SubjectAreaDAO subjectAreaDAO) {
		this.subjectAreaDAO = subjectAreaDAO;
	}

	/**
	 * Errors are not thrown but appended as a single error line to importLinesToFill, and the
	 * method then returns early, so callers must check that list rather than the result. A missing
	 * planning notification or a failure reading the file throws RuntimeException instead.
	 * Reported row numbers are 1-based file rows: the header is row 1, and the data row at list
	 * index n is row n + 1.
	 */
	public List<Pair<PlanningNotificationOrder, Boolean>> getPlanningNotificationOrdersToImport(List<PlanningNotificationOrderImportLine> importLinesToFill, Long organisationPersonId, Long planningNotificationId, String tempFileName) {
		List<Pair<PlanningNotificationOrder, Boolean>> planningNotificationOrders = new ArrayList<Pair<PlanningNotificationOrder, Boolean>>();

		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();

		PlanningNotification planningNotification = (PlanningNotification) planningNotificationDAO.get(planningNotificationId);
		if (planningNotification == null) {
			throw new RuntimeException("PlanningNotification with id [" + planningNotificationId + "] could not be found.");
		}

		Long networkId = planningNotification.getNetworkId();

		List<StatutoryDuty> statutoryDuties = statutoryDutyDAO.getByNetwork(networkId);
		// Names are matched exactly, with no trimming or case folding, and if two duties share a
		// name the later one from the DAO wins because put overwrites.
		Map<String, StatutoryDuty> nameToStatutoryDuty = new HashMap<String, StatutoryDuty>();
		for (StatutoryDuty statutoryDuty : statutoryDuties) {
			nameToStatutoryDuty.put(statutoryDuty.getName(), statutoryDuty);
		}

		List<SubjectArea> subjectAreas = subjectAreaDAO.getByNetwork(networkId);
		Map<String, SubjectArea> nameToSubjectArea = new HashMap<String, SubjectArea>();
		for (SubjectArea subjectArea : subjectAreas) {
			nameToSubjectArea.put(subjectArea.getName(), subjectArea);
		}

		List<List<String>> lines = new ArrayList<List<String>>();

		// The bucket is closed when this block ends, so the whole file is first copied into the
		// in-memory lines list; InterruptedException from getBucket and IOException are both
		// wrapped.
		try(IScratchBucket bucket = scratchFileCache.getBucket(tempFileName)) {
			ScratchFile scratchFile = bucket.getScratchFile();
			File file = scratchFile.getFile();
			List<CSVRecord> csvRecords;
			// With the Excel dialect and ';' as delimiter, quoted cells may contain semicolons or
			// line breaks. The file is decoded as CP1252, and getRecords materialises every record
			// before the parser is closed.
			try (CSVParser parser = CSVParser.parse(file, Charset.forName("CP1252"), CSVFormat.EXCEL.withDelimiter(';'))) {
				csvRecords = parser.getRecords();
			}
			for (CSVRecord csvRecord : csvRecords) {
				List<String> tokens = new ArrayList<String>();
				for (int n = 0; n < csvRecord.size(); n++) {
					tokens.add(csvRecord.get(n));
				}

				lines.add(tokens);
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		// An empty file has no header to map, so it is reported against row 1.
		if (lines.size() == 0) {
			importLinesToFill.add(PlanningNotificationOrderImportLine.constructError(1, resourceBundle.getString("planningNotificationOrderImportNoHeaderError")));
			return planningNotificationOrders;
		}

		// -1 means the column is absent from the header, and every cell read below checks for it.
		int textIndex = -1;
		int positionIndex = -1;
		int authorizedIndex = -1;
		int statutoryDutyIndex = -1;
		int commentIndex = -1;
		int pageIndex = -1;
		int sourceIndex = -1;
		int subjectAreaIndex = -1;
		int invalidatedIndex = -1;
		int submitAuthorityIndex = -1;

		{
			List<String> headerTokens = lines.get(0);
			for (int n = 0; n < headerTokens.size(); n++) {
				// Header tokens are trimmed but compared case-sensitively. Any unrecognised token
				// aborts the whole import, and a tag repeated in the header keeps the index of its
				// last occurrence.
				String headerToken = headerTokens.get(n).trim();
				if ("$TEXT".equals(headerToken))
					textIndex = n;
				else if ("$POSITION".equals(headerToken))
					positionIndex = n;
				else if ("$AUTHORIZED".equals(headerToken))
					authorizedIndex = n;
				else if ("$STATUTORY".equals(headerToken))
					statutoryDutyIndex = n;
				else if ("$COMMENT".equals(headerToken))
					commentIndex = n;
				else if ("$PAGE".equals(headerToken))
					pageIndex = n;
				else if ("$SOURCE".equals(headerToken))
					sourceIndex = n;
				else if ("$SUBJECT_AREA".equals(headerToken))
					subjectAreaIndex = n;
				else if ("$INVALIDATED".equals(headerToken))
					invalidatedIndex = n;
				else if ("$SUBMIT_AUTHORITY".equals(headerToken))
					submitAuthorityIndex = n;
				else {
					String message = MessageFormat.format(resourceBundle.getString("planningNotificationOrderImportIllegalHeaderToken"), headerToken);
					importLinesToFill.add(PlanningNotificationOrderImportLine.constructError(1, message));
					return planningNotificationOrders;
				}
			}

			// $TEXT is the only mandatory column; all others may be left out of the header
			// entirely.
			if (textIndex == -1) {
				String message = resourceBundle.getString("planningNotificationOrderTextMissing");
				importLinesToFill.add(PlanningNotificationOrderImportLine.constructError(1, message));
				return planningNotificationOrders;
			}
		}

		for (int n = 1; n < lines.size(); n++) {
			PlanningNotificationOrderImportLine importLine = new PlanningNotificationOrderImportLine();

			List<String> lineTokens = lines.get(n);

			// A cell is null when its column is absent or the row is shorter than that column's
			// index. For example, with header "$TEXT;$PAGE" and a row holding one cell, page
			// becomes null.
			String text = textIndex != -1 && textIndex < lineTokens.size() ? lineTokens.get(textIndex) : null;
			String position = positionIndex != -1 && positionIndex < lineTokens.size() ? lineTokens.get(positionIndex) : null;
			String authorizedInspector = authorizedIndex != -1 && authorizedIndex < lineTokens.size() ? lineTokens.get(authorizedIndex) : null;
			String statutoryDutyName = statutoryDutyIndex != -1 && statutoryDutyIndex < lineTokens.size() ? lineTokens.get(statutoryDutyIndex) : null;
			String comment = commentIndex != -1 && commentIndex < lineTokens.size() ? lineTokens.get(commentIndex) : null;
			String page = pageIndex != -1 && pageIndex < lineTokens.size() ? lineTokens.get(pageIndex) : null;
			String source = sourceIndex != -1 && sourceIndex < lineTokens.size() ? lineTokens.get(sourceIndex) : null;
			String subjectAreaName = subjectAreaIndex != -1 && subjectAreaIndex < lineTokens.size() ? lineTokens.get(subjectAreaIndex) : null;
			String invalidated = invalidatedIndex != -1 && invalidatedIndex < lineTokens.size() ? lineTokens.get(invalidatedIndex) : null;
			String submitAuthority = submitAuthorityIndex != -1 && submitAuthorityIndex < lineTokens.size() ? lineTokens.get(submitAuthorityIndex) : null;

			// Only the text, position, authorized, statutory and comment columns make a short row
			// an error. A short row that cuts off page, source, subject area, invalidated or
			// submit authority is accepted, and those values count as empty or false.
			if (textIndex != -1 && text == null || positionIndex != -1 && position == null || authorizedIndex != -1 && authorizedInspector == null || statutoryDutyIndex != -1 && statutoryDutyName == null || commentIndex != -1 && comment == null) {
				String message = MessageFormat.format(resourceBundle.getString("planningNotificationOrderLineTooShort"), n + 1);
				importLinesToFill.add(PlanningNotificationOrderImportLine.constructError(n + 1, message));
				return planningNotificationOrders;
			}

			// A text cell that is present but holds only whitespace is rejected as missing.
			if (text == null || text.trim().length() == 0) {
				String message = MessageFormat.format(resourceBundle.getString("planningNotificationOrderTextCellMissing"), n + 1);
				importLinesToFill.add(PlanningNotificationOrderImportLine.constructError(n + 1, message));
				return planningNotificationOrders;
			}

			Long statutoryDutyId = null;
			// A blank cell means no statutory duty. The lookup uses the untrimmed cell, so " X"
			// does not match a duty named "X".
			if (statutoryDutyName != null && statutoryDutyName.trim().length() > 0) {
				StatutoryDuty statutoryDuty = statutoryDutyName != null ? nameToStatutoryDuty.get(statutoryDutyName) : null;
				if (statutoryDuty == null) {
					String message = MessageFormat.format(resourceBundle.getString("planningNotificationOrderImportIllegalStatutoryDuty"), n + 1, statutoryDutyName);
					importLinesToFill.add(PlanningNotificationOrderImportLine.constructError(n + 1, message));
					return planningNotificationOrders;
				}
				statutoryDutyId = statutoryDuty.getId();
			}

			Long subjectAreaId = null;
			if (subjectAreaName != null && subjectAreaName.trim().length() > 0) {
				SubjectArea subjectArea = subjectAreaName != null ? nameToSubjectArea.get(subjectAreaName) : null;
				if (subjectArea == null) {
					String message = MessageFormat.format(resourceBundle.getString("planningNotificationOrderImportIllegalSubjectArea"), n + 1, subjectAreaName);
					importLinesToFill.add(PlanningNotificationOrderImportLine.constructError(n + 1, message));
					return planningNotificationOrders;
				}
				subjectAreaId = subjectArea.getId();
			}

			boolean invalidatedBool;
			// Only the exact spellings listed count, and blank or absent means false. For example,
			// "ja" gives true, but "JA" or " ja" falls through to the error branch.
			if (invalidated == null || invalidated.trim().length() == 0 || "Nein".equals(invalidated) || "nein".equals(invalidated) || "0".equals(invalidated) || "falsch".equals(invalidated) || "false".equals(invalidated)) {
				invalidatedBool = false;
			} else if ("Ja".equals(invalidated) || "ja".equals(invalidated) || "1".equals(invalidated) || "wahr".equals(invalidated) || "true".equals(invalidated)) {
				invalidatedBool = true;
			} else {
				String message = MessageFormat.format(resourceBundle.getString("planningNotificationOrderImportIllegalInvalidated"), n + 1);
				importLinesToFill.add(PlanningNotificationOrderImportLine.constructError(n + 1, message));
				return planningNotificationOrders;
			}

			boolean submitAuthorityBool;
			if (submitAuthority == null || submitAuthority.trim().length() == 0 || "Nein".equals(submitAuthority) || "nein".equals(submitAuthority) || "0".equals(submitAuthority) || "falsch".equals(submitAuthority) || "false".equals(submitAuthority)) {
				submitAuthorityBool = false;
			} else if ("Ja".equals(submitAuthority) || "ja".equals(submitAuthority) || "1".equals(submitAuthority) || "wahr".equals(submitAuthority) || "true".equals(submitAuthority)) {
				submitAuthorityBool = true;
			} else {
				String message = MessageFormat.format(resourceBundle.getString("planningNotificationOrderImportIllegalSubmitAuthority"), n + 1);
				importLinesToFill.add(PlanningNotificationOrderImportLine.constructError(n + 1, message));
				return planningNotificationOrders;
			}

			// The invalidated flag is not set on the order; it travels as the pair's second value
			// so that doImport can pass it to the service separately.
			PlanningNotificationOrder planningNotificationOrder = new PlanningNotificationOrder();
			planningNotificationOrder.setText(text);
			planningNotificationOrder.setDocumentPosition(position);
			planningNotificationOrder.setAuthorizedInspector(authorizedInspector);
			planningNotificationOrder.setStatutoryDutyId(statutoryDutyId);
			planningNotificationOrder.setComment(comment);
			planningNotificationOrder.setPlanningNotificationId(planningNotificationId);
			planningNotificationOrder.setDocumentPage(page);
			planningNotificationOrder.setSource(source);
			planningNotificationOrder.setSubjectAreaId(subjectAreaId);
			planningNotificationOrder.setSubmitAuthority(submitAuthorityBool);

			planningNotificationOrders.add(new Pair<PlanningNotificationOrder, Boolean>(planningNotificationOrder, invalidatedBool));
		}

		return planningNotificationOrders;
	}

	/**
	 * Validation is all-or-nothing: if parsing added any error line, that list is returned and no
	 * order is saved. Otherwise the orders are saved in file order and one success line is
	 * returned per order.
	 */
	public List<PlanningNotificationOrderImportLine> doImport(Long organisationPersonId, Long planningNotificationId, String tempFileName) {
		List<PlanningNotificationOrderImportLine> importLines = new ArrayList<PlanningNotificationOrderImportLine>();

		List<Pair<PlanningNotificationOrder, Boolean>> planningNotificationOrderPairs = getPlanningNotificationOrdersToImport(importLines, organisationPersonId, planningNotificationId, tempFileName);
		if (importLines.size() > 0) {
			return importLines;
		}

		for (int n = 0; n < planningNotificationOrderPairs.size(); n++) {
			Pair<PlanningNotificationOrder, Boolean> planningNotificationOrderPair = planningNotificationOrderPairs.get(n);
			PlanningNotificationOrder planningNotificationOrder = planningNotificationOrderPair.getFirst();
			boolean invalidated = planningNotificationOrderPair.getSecond();

			// The service returns the saved entity's id, and the order is then re-read through the
			// order DAO to get the serial number the save assigned.
			Long workflowEntityId = planningNotificationService.saveOrUpdatePlanningNotificationOrder(organisationPersonId, planningNotificationOrder, invalidated, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
			PlanningNotificationOrder orderAfterSave = (PlanningNotificationOrder) planningNotificationOrderDAO.get(workflowEntityId);
			Long serialNumber = orderAfterSave.getSerialNumber();

			PlanningNotificationOrderImportLine importLine = new PlanningNotificationOrderImportLine();
			importLine.setError(false);
			// Unlike the 1-based file rows used in error lines, this is the 0-based index into the
			// order list: the first data row, file row 2, is reported as 0.
			importLine.setLineNumber(n);
			importLine.setMessage(null);
			importLine.setWorkflowEntityId(workflowEntityId);
			importLine.setSerialNumber(serialNumber);

			importLines.add(importLine);
		}

		return importLines;
	}
}
