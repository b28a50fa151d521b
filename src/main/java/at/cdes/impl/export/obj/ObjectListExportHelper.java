/*
 * Builds the parts of an object list export: header version labels, a project km range string and
 * the data table columns. constructRowPosList expands each object into one row per planner, or
 * into a single row when it has none. The columns from constructDataColumns then render those
 * RowPos rows. The code/name and km columns write a cell only on an object's first row and span it
 * down over the planner rows; the other columns write a cell on every row. Text color comes from
 * the changed state of the object or planner, through an ObjectListChangedStyles built from three
 * colored styles.
 */
package at.cdes.impl.export.obj;

import at.cdes.api.dto.ObjectList;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ObjectListReleaseJoin;
import at.cdes.api.obj.dto.ObjectInfo;
import at.cdes.api.obj.dto.ObjectPlannerInfo;
import at.cdes.api.obj.dto.ObjectPlannerPositionInfo;
import at.cdes.api.obj.voc.ObjectListChangedState;
import at.cdes.impl.export.planning.CompareHelper;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.odf.OdfHelper;
import at.cdes.impl.util.odf.RowPos;

import java.text.Collator;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.clazzes.util.aop.ThreadLocalManager;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;

/**
 * Has no state; every method is static.
 */
public class ObjectListExportHelper {
	
	/**
	 * Fills the bundle's objectListPdfVersionLabel pattern with four arguments, numbered 0 to 3.
	 * They are the release version (empty when null), the signature time in the Europe/Vienna zone
	 * formatted with the bundle's yearToSecondFormat pattern, the signer's surname and the
	 * signer's given name.
	 */
	public static String getReleasedVersionLabel(ObjectListReleaseJoin objectListReleaseJoin, ResourceBundle resourceBundle) {
		Integer versionInt = objectListReleaseJoin.getObjectListReleaseVersion();
		String versionString = (versionInt != null) ? versionInt.toString() : "";
		
		Double signatureTime = objectListReleaseJoin.getSignatureTime();
		
		String signatureString = DateHelper.formatUtcSeconds(signatureTime, "Europe/Vienna", resourceBundle.getString("yearToSecondFormat"));
		
		String personGivenName = objectListReleaseJoin.getSignerPersonGivenName();
		String personSurName = objectListReleaseJoin.getSignerPersonSurName();
		
		String versionLabel = MessageFormat.format(resourceBundle.getString("objectListPdfVersionLabel"), versionString, signatureString,  personSurName, personGivenName);
		
		return versionLabel;
	}

	/**
	 * Like the released label, but the only argument, number 0, is the list's own version, filled
	 * into objectListPdfVersionLabelUnreleased. A null version gives an empty argument.
	 */
	public static String getUnreleasedVersionLabel(ObjectList objectList, ResourceBundle resourceBundle) {
		Integer versionInt = objectList.getVersion();
		String versionString = (versionInt != null) ? versionInt.toString() : "";
		
		String versionLabel = MessageFormat.format(resourceBundle.getString("objectListPdfVersionLabelUnreleased"), versionString);
		
		return versionLabel;
	}
	
	public static String getProjectKmString(ContextJoin contextJoin) {
		
		Double stretchKmFrom = contextJoin.getProjectStretchKmFrom();
		Double stretchKmTo = contextJoin.getProjectStretchKmTo();
			
		// German symbols with this pattern give dot grouping, a comma as the decimal mark and
		// always three fraction digits. For example, km from 1234.5 and to 2000 give "1.234,500 -
		// 2.000,000".
		DecimalFormat kmFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);
		kmFormat.applyPattern("###,##0.000");
		// A missing km end is left empty.
		String kmFromString = (stretchKmFrom != null) ? kmFormat.format(stretchKmFrom) : "";
		String kmToString = (stretchKmTo != null) ? kmFormat.format(stretchKmTo) : "";
		// The separator is always added, so if both ends are missing the result is " - ".
		String kmString = kmFromString + " - " + kmToString;
		return kmString;
	}

	
	/**
	 * Flattens objects into table rows in input order. An object with a null or empty planner list
	 * gives one RowPos with idx 0 and count 0. An object with three planners gives three, with idx
	 * 0, 1 and 2 and count 3.
	 */
	public static List<RowPos<ObjectInfo>> constructRowPosList(List<ObjectInfo> infos) {

		List<RowPos<ObjectInfo>> rowPosList = new ArrayList<RowPos<ObjectInfo>>();

		for (ObjectInfo info : infos) {
			List<ObjectPlannerInfo> plannerInfos = info.getObjectPlannerInfos();

			// count 0 is how the columns later recognise a row without any planner.
			if (plannerInfos == null || plannerInfos.size() == 0) {
				rowPosList.add(new RowPos<ObjectInfo>(info, 0, 0));
			} else {
				for (int n = 0; n < plannerInfos.size(); n++) {
					rowPosList.add(new RowPos<ObjectInfo>(info, n, plannerInfos.size()));
				}
			}
		}
		return rowPosList;
	}

	/**
	 * Orders objects by km start, then by km end, and treats a null value as 0. For example,
	 * starts 1.5 and 1.5 with ends null and 2.0 compare 0 against 2.0 and give -1. The order is
	 * ascending only; callers flip the sign for descending.
	 */
	public static int compareKms(ObjectInfo infoOne, ObjectInfo infoTwo) {

		double kmFromOne = (infoOne.getStretchKmFrom() != null) ? infoOne.getStretchKmFrom() : 0d;
		double kmFromTwo = (infoTwo.getStretchKmFrom() != null) ? infoTwo.getStretchKmFrom() : 0d;

		if (kmFromOne < kmFromTwo) {
			return -1;
		} else if (kmFromOne > kmFromTwo) {
			return 1;
		} else {
			double kmToOne = (infoOne.getStretchKmTo() != null) ? infoOne.getStretchKmTo() : 0d;
			double kmToTwo = (infoTwo.getStretchKmTo() != null) ? infoTwo.getStretchKmTo() : 0d;
			if (kmToOne < kmToTwo) {
				return -1;
			} else if (kmToOne > kmToTwo) {
				return 1;
			} else {
				return 0;
			}
		}
	}
	
	/**
	 * Returns the five columns in display order: code/name, km, object planner, review cycle
	 * instance and planner positions. dataTextStyle styles unchanged entries. The three
	 * changed-state styles are created in contentAutomaticStyles from standardParagraphStyle, and
	 * the collator drives the text-based comparators.
	 */
	public static List<FancyOdfTableColumn<RowPos<ObjectInfo>>> constructDataColumns(ResourceBundle resourceBundle, final Collator collator, Styles contentAutomaticStyles, 
																String standardParagraphStyle, final String dataCellStyle, final String dataTextStyle){

		
		// Blue text marks NEW, red marks REVIEW_CYCLE_INSTANCE_CHANGE and green marks MODIFIED,
		// through the mapping in ObjectListChangedStyles.
		final String dataNewTextStyle = OdfHelper.getDataTableDataTextStyle(contentAutomaticStyles, standardParagraphStyle, "#0000ff");
		final String dataModifiedInstanceTextStyle = OdfHelper.getDataTableDataTextStyle(contentAutomaticStyles, standardParagraphStyle, "#ff0000");
		final String dataModifiedGeneralTextStyle = OdfHelper.getDataTableDataTextStyle(contentAutomaticStyles, standardParagraphStyle, "#00ff00");
		
		final ObjectListChangedStyles changedStyles = new ObjectListChangedStyles(dataTextStyle, dataNewTextStyle, dataModifiedInstanceTextStyle, dataModifiedGeneralTextStyle);
		
		
		List<FancyOdfTableColumn<RowPos<ObjectInfo>>> columns = new ArrayList<FancyOdfTableColumn<RowPos<ObjectInfo>>>();
		columns.add(new FancyOdfTableColumn<RowPos<ObjectInfo>>(ObjectListCols.CODE.getValue(), resourceBundle.getString("objectListPdfCodeNameCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, RowPos<ObjectInfo> rowPos) {
				// Only an object's first row writes this cell. Later rows add covered cells
				// instead, so the row grid stays aligned under the span.
				if (rowPos.idx == 0) {
					String text = getText(rowPos);
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle,
							rowElement);
					// For an object without planners count is 0, so the cell spans its single
					// row.
					cellElement.setTableNumberRowsSpannedAttribute(Math.max(1, rowPos.count));
					// The color follows the object's changed state, not a planner's.
					ObjectListChangedState changedState = rowPos.info.getChangedState();
					String textStyle = changedStyles.getChangedStyle(changedState);
					TextFactory.constructTextNode(cellElement, text, textStyle);
				} else {
					// A covered cell is needed on every row after the first, or the following
					// columns would shift left.
					OdfHelper.appendCoveredTableCell(rowElement);
				}
			}

			@Override
			public int compare(RowPos<ObjectInfo> rowPosOne, RowPos<ObjectInfo> rowPosTwo, boolean descending) {
				Long idOne = rowPosOne.info.getId();
				Long idTwo = rowPosTwo.info.getId();
				// Both ids are unboxed here, so they must be non-null. Rows of the same object
				// stay together in idx order whatever the direction; for example, idx 0 against
				// idx 2 gives -2.
				if (idOne.longValue() == idTwo.longValue()) {
					return rowPosOne.idx - rowPosTwo.idx;
				} else {
					// Different objects are compared by their displayed code/name text.
					String textOne = getText(rowPosOne);
					String textTwo = getText(rowPosTwo);
					return CompareHelper.defaultStringCompare(collator, textOne, textTwo, descending);
				}
			}

			private String getText(RowPos<ObjectInfo> rowPos) {
				ObjectInfo objectInfo = rowPos.info;
				String code = objectInfo.getCode() != null ? objectInfo.getCode() : "";
				String type = objectInfo.getObjectTypeCode() != null ? objectInfo.getObjectTypeCode() : "";
				String name = objectInfo.getName() != null ? objectInfo.getName() : "";
				// Example: code "A1", type "B" and name "Bridge" give "(A1B) Bridge". Missing
				// parts become empty, so an object with none of them gives "() ".
				return "(" + code + type + ") " +  name;
			}
		});

		columns.add(new FancyOdfTableColumn<RowPos<ObjectInfo>>(ObjectListCols.KM.getValue(), resourceBundle.getString("objectListPdfKmCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, RowPos<ObjectInfo> rowPos) {
				// Spans the same way as the code column; the text is the object's km range.
				if (rowPos.idx == 0) {
					String text = getText(rowPos);
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle,
							rowElement);
					cellElement.setTableNumberRowsSpannedAttribute(Math.max(1, rowPos.count));
					
					ObjectListChangedState changedState = rowPos.info.getChangedState();
					String textStyle = changedStyles.getChangedStyle(changedState);
					
					TextFactory.constructTextNode(cellElement, text, textStyle);
				} else {
					OdfHelper.appendCoveredTableCell(rowElement);
				}
			}

			@Override
			public int compare(RowPos<ObjectInfo> rowPosOne, RowPos<ObjectInfo> rowPosTwo, boolean descending) {
				Long idOne = rowPosOne.info.getId();
				Long idTwo = rowPosTwo.info.getId();
				if (idOne.longValue() == idTwo.longValue()) {
					return rowPosOne.idx - rowPosTwo.idx;
				} else {
					// Flips compareKms for descending order, while rows of the same object keep
					// idx order in either direction.
					return (descending ? -1 : 1) * compareKms(rowPosOne.info, rowPosTwo.info);
				}
			}

			private String getText(RowPos<ObjectInfo> rowPos) {
				ObjectInfo objectInfo = rowPos.info;
				
				Double stretchKmFrom = objectInfo.getStretchKmFrom();
				Double stretchKmTo = objectInfo.getStretchKmTo();
					
				// Uses the same German km format as getProjectKmString, built again on each call.
				DecimalFormat kmFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);
				kmFormat.applyPattern("###,##0.000");
				String kmFromString = (stretchKmFrom != null) ? kmFormat.format(stretchKmFrom) : "";
				String kmToString = (stretchKmTo != null) ? kmFormat.format(stretchKmTo) : "";
				String kmString = kmFromString + " - " + kmToString;
				return kmString;
			}
		});

		columns.add(new FancyOdfTableColumn<RowPos<ObjectInfo>>(ObjectListCols.OBJECT_PLANNER.getValue(), resourceBundle.getString("objectListPdfObjectPlannerCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, RowPos<ObjectInfo> rowPos) {
				// Every row gets its own cell. A row without a planner keeps an empty cell with no
				// text node.
				String text = getText(rowPos);
				
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle,
						rowElement);
				
				ObjectPlannerInfo objectPlannerInfo = getObjectPlannerInfo(rowPos);
				
				if (objectPlannerInfo != null) {
					ObjectListChangedState changedState = objectPlannerInfo.getChangedState();
					String textStyle = changedStyles.getChangedStyle(changedState);
					TextFactory.constructTextNode(cellElement, text, textStyle);
				}
			}

			@Override
			public int compare(RowPos<ObjectInfo> rowPosOne, RowPos<ObjectInfo> rowPosTwo, boolean descending) {
				String textOne = getText(rowPosOne);
				String textTwo = getText(rowPosTwo);
				// Sorts by the displayed text with the shared collator, honouring the descending
				// flag.
				return CompareHelper.defaultStringCompare(collator, textOne, textTwo, descending);
			}
			
			private ObjectPlannerInfo getObjectPlannerInfo(RowPos<ObjectInfo> rowPos){
				// count 0 marks the single row of an object without planners. Otherwise idx picks
				// this row's planner from the object's list.
				if (rowPos.count == 0) {
					return null;
				}
				ObjectInfo objectInfo = rowPos.info;
				List<ObjectPlannerInfo> objectPlannerInfos = objectInfo.getObjectPlannerInfos();
				ObjectPlannerInfo objectPlannerInfo = objectPlannerInfos != null ? objectPlannerInfos.get(rowPos.idx) : null;
				return objectPlannerInfo;
			}
			
			private String getText(RowPos<ObjectInfo> rowPos) {
				ObjectPlannerInfo objectPlannerInfo = getObjectPlannerInfo(rowPos);
				
				if (objectPlannerInfo != null) {
					String code = objectPlannerInfo.getCode() != null ? objectPlannerInfo.getCode() : "";
					String area = objectPlannerInfo.getArea() != null ? objectPlannerInfo.getArea() : "";
					// Example: code "P2" and area "Structure" give "(P2) Structure". A row with no
					// planner gives "".
					return "(" + code + ") " + area;
				} else {
					return "";
				}
			}
		});

		columns.add(new FancyOdfTableColumn<RowPos<ObjectInfo>>(ObjectListCols.REVIEW_CYCLE_INSTANCE.getValue(), resourceBundle.getString("objectListPdfReviewCycleInstanceCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, RowPos<ObjectInfo> rowPos) {
				String text = getText(rowPos);
				
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle,
						rowElement);
				
				ObjectPlannerInfo objectPlannerInfo = getObjectPlannerInfo(rowPos);
				
				if (objectPlannerInfo != null) {
					ObjectListChangedState changedState = objectPlannerInfo.getChangedState();
					String textStyle = changedStyles.getChangedStyle(changedState);
					TextFactory.constructTextNode(cellElement, text, textStyle);
				}
			}

			@Override
			public int compare(RowPos<ObjectInfo> rowPosOne, RowPos<ObjectInfo> rowPosTwo, boolean descending) {
				String textOne = getText(rowPosOne);
				String textTwo = getText(rowPosTwo);
				return CompareHelper.defaultStringCompare(collator, textOne, textTwo, descending);
			}
			
			private ObjectPlannerInfo getObjectPlannerInfo(RowPos<ObjectInfo> rowPos){
				if (rowPos.count == 0) {
					return null;
				}
				ObjectInfo objectInfo = rowPos.info;
				List<ObjectPlannerInfo> objectPlannerInfos = objectInfo.getObjectPlannerInfos();
				ObjectPlannerInfo objectPlannerInfo = objectPlannerInfos != null ? objectPlannerInfos.get(rowPos.idx) : null;
				return objectPlannerInfo;
			}
			
			private String getText(RowPos<ObjectInfo> rowPos) {
				ObjectPlannerInfo objectPlannerInfo = getObjectPlannerInfo(rowPos);
				
				if (objectPlannerInfo != null) {
					// Shows the planner's review cycle instance name, or an empty string when it
					// is absent. Sorting uses this text with the shared collator.
					return objectPlannerInfo.getReviewCycleInstanceName() != null ? objectPlannerInfo.getReviewCycleInstanceName() : "";
				} else {
					return "";
				}
			}
		});
		
		columns.add(new FancyOdfTableColumn<RowPos<ObjectInfo>>(ObjectListCols.POSITION.getValue(), resourceBundle.getString("objectListPdfPlannerPositionCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, RowPos<ObjectInfo> rowPos) {
				
				// One cell per row; it holds the planner line followed by one text node per
				// position of that planner.
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement);
				ObjectPlannerInfo objectPlannerInfo = getObjectPlannerInfo(rowPos);
				
				// Rows without a planner leave the cell empty.
				if(objectPlannerInfo == null){
					return;
				}
				
				// The planner's changed state colors the planner line and all of its position
				// lines alike.
				ObjectListChangedState changedState = objectPlannerInfo.getChangedState();
				String textStyle = changedStyles.getChangedStyle(changedState);
				
				if (objectPlannerInfo !=  null) {
					String participationComment = objectPlannerInfo.getPlannerParticipationComment();
					
					String organisationName = objectPlannerInfo.getPlannerOrganisationName();
					String givenName = objectPlannerInfo.getPlannerPersonGivenName();
					String surName = objectPlannerInfo.getPlannerPersonSurName();
					// The objectListPdfPlannerLabel pattern gets organisation, surname and given
					// name as arguments 0 to 2. A non-empty participation comment is added after "
					// - ".
					String plannerString = MessageFormat.format(resourceBundle.getString("objectListPdfPlannerLabel"), organisationName, surName, givenName);
					
					if(participationComment != null && participationComment.length() > 0){
						plannerString = plannerString + " - " + participationComment;
					}
					TextFactory.constructTextNode(cellElement, plannerString, textStyle);
					// Builds a collator for the login locale taken from ThreadLocalManager, so
					// position order follows the current user's locale and not the collator passed
					// in.
					final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
					
					List<ObjectPlannerPositionInfo> positionInfos = objectPlannerInfo.getPositionInfos();
					// Sorts the planner's position list in place by position definition name, with
					// null names treated as empty. The list held by the ObjectPlannerInfo is
					// therefore reordered.
					Collections.sort(positionInfos, new Comparator<ObjectPlannerPositionInfo>(){
						@Override
						public int compare(ObjectPlannerPositionInfo positionInfoOne, ObjectPlannerPositionInfo positionInfoTwo) {
							String nameOne = (positionInfoOne.getPositionDefinitionName() != null) ?  positionInfoOne.getPositionDefinitionName() : "";
							String nameTwo = (positionInfoTwo.getPositionDefinitionName() != null) ?  positionInfoTwo.getPositionDefinitionName() : "";
							
							return collator.compare(nameOne, nameTwo);
						}
					});
					
					for(ObjectPlannerPositionInfo positionInfo : positionInfos){
						
						
						String positionDefinitionName = (positionInfo.getPositionDefinitionName() != null) ? positionInfo.getPositionDefinitionName() : "";
						String organisation = (positionInfo.getMainOrganisationName() != null) ? positionInfo.getMainOrganisationName() : "";
						String currGivenName = (positionInfo.getMainPersonGivenName() != null) ? positionInfo.getMainPersonGivenName() : "";
						String currSurName = (positionInfo.getMainPersonSurName() != null) ? positionInfo.getMainPersonSurName() : "";
						
						// Reuses the variable for the position's project participation comment;
						// the planner's comment has already been written above.
						participationComment = positionInfo.getProjectParticipationComment();
						
						// Example: definition "Lead", organisation "Org", surname "Smith" and
						// given name "Ann" give "Lead - Org (Smith Ann)". " - " and the comment
						// are added when one is set.
						String positionLabel = positionDefinitionName + " - " + organisation + " (" + currSurName + " " + currGivenName + ")";
						
						if(participationComment != null && participationComment.length() > 0){
							positionLabel = positionLabel + " - " + participationComment;
						}
						
						// Each position becomes its own text node in the same cell, after the
						// planner line.
						TextFactory.constructTextNode(cellElement, positionLabel, textStyle);
					}
				} else {
					TextFactory.constructTextNode(cellElement, "", textStyle);
				}
			}
			
			private ObjectPlannerInfo getObjectPlannerInfo(RowPos<ObjectInfo> rowPos){
				if (rowPos.count == 0) {
					return null;
				}
				ObjectInfo objectInfo = rowPos.info;
				List<ObjectPlannerInfo> objectPlannerInfos = objectInfo.getObjectPlannerInfos();
				// This column also checks idx against the list size and yields null when it is out
				// of range.
				ObjectPlannerInfo objectPlannerInfo = (objectPlannerInfos != null && rowPos.idx < objectPlannerInfos.size()) ? objectPlannerInfos.get(rowPos.idx) : null;
				return objectPlannerInfo;
			}

			@Override
			public int compare(RowPos<ObjectInfo> rowPosOne, RowPos<ObjectInfo> rowPosTwo, boolean descending) {
				// Treats all rows as equal, so this column adds no ordering of its own.
				return 0;
			}
		});
		
		return columns;
	}

}
