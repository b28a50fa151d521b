/*
 * Builds the columns of an ODF table export of review tasks. Each static factory returns an
 * anonymous FancyOdfTableColumn<Task>: its appendCell writes one task's cell into a table row, and
 * its compare orders two tasks when that column is sorted, reversing the order when descending is
 * true. Captions, date formats and message patterns come from the passed ResourceBundle, and text
 * comparisons go through the passed Collator via CompareHelper. Dates stored as UTC seconds are
 * shown as days in the Europe/Vienna zone. The shared formatTaskDelay turns a day count into
 * relative wording for both status columns. The factories keep no state; each column captures its
 * arguments when it is built.
 */
package at.cdes.impl.export.review;

import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.task.dto.Task;
import at.cdes.api.task.voc.TaskSearchMode;
import at.cdes.api.task.voc.TaskStatus;
import at.cdes.api.task.voc.TaskType;
import at.cdes.impl.export.CdesExportHelper;
import at.cdes.impl.export.planning.CompareHelper;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.i18n.I18nHelper;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;

public class ReviewTaskExportHelper {

	/**
	 * Both the cell and the sort key pass the stored task name through
	 * I18nHelper.getLocaleStringFromDatabase with the given locale string, so the two use the same
	 * localized value.
	 */
	public static FancyOdfTableColumn<Task> constructNameColumn(final ResourceBundle resourceBundle,
			final Collator     collator,
			final String       dataCellStyle,
			final String       dataTextStyle,
			final String       personVariablesUserLocale) {
		return new FancyOdfTableColumn<Task>("name", resourceBundle.getString("reviewTaskNameColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, Task task) {
				String convertedName = getStringForFilter(task);
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, convertedName);
			}

			@Override
			public int compare(Task taskOne, Task taskTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator,
					I18nHelper.getLocaleStringFromDatabase(taskOne.getName(), personVariablesUserLocale),
					I18nHelper.getLocaleStringFromDatabase(taskTwo.getName(), personVariablesUserLocale), descending);
			}

			// Connection-selection tasks show the bundle's revision caption instead of a name;
			// every other task type shows its localized name.
			private String getStringForFilter(Task task) {
				TaskType taskType = task.getTaskType();
				if (taskType == TaskType.SELECT_CELL_CONNECTION_TASK)
					return resourceBundle.getString("reviewTaskTaskRevision");
				return I18nHelper.getLocaleStringFromDatabase(task.getName(), personVariablesUserLocale);
			}
		};
	}

	public static FancyOdfTableColumn<Task> constructDocumentColumn(final ResourceBundle resourceBundle,
			final Collator     collator,
			final String       dataCellStyle,
			final String       dataTextStyle) {
		return new FancyOdfTableColumn<Task>("document", resourceBundle.getString("reviewTaskDocumentColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, Task task) {
				TaskType taskType = task.getTaskType();
				// Plot order acceptance and review cycle plot tasks show the job number caption, a
				// colon and the job number on two lines; all other types show the document name
				// above the document content.
				if (taskType == TaskType.PLOT_ORDER_ACCEPTANCE_TASK || taskType == TaskType.REVIEW_CYCLE_PLOT_TASK) {
					CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement,
						resourceBundle.getString("plotOrderListJobNumberCaption") + ":\n" + task.getPlotOrderJobNumber());
				} else {
					CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement,
						task.getDocumentName() + "\n" + task.getDocumentContent());
				}
			}

			@Override
			public int compare(Task taskOne, Task taskTwo, boolean descending) {
				// The sort key joins name and content without a separator for every task type,
				// including plot tasks whose cell shows the job number instead.
				String s1 = taskOne.getDocumentName() + taskOne.getDocumentContent();
				String s2 = taskTwo.getDocumentName() + taskTwo.getDocumentContent();
				return CompareHelper.defaultStringCompare(collator, s1, s2, descending);
			}
		};
	}

	public static FancyOdfTableColumn<Task> constructResponsibleColumn(final ResourceBundle resourceBundle,
			final Collator                    collator,
			final Long                        loginPersonId,
			final OrganisationPersonJoin      organisationPersonJoin,
			final TaskSearchMode              searchMode,
			final String                      dataCellStyle,
			final String                      dataTextStyle) {
		// The header is chosen once, when the column is built: exports in DONE mode get their own
		// caption because their cells also name the signer.
		String columnHeader = (searchMode == TaskSearchMode.DONE) ?
			resourceBundle.getString("reviewTaskResponsibleDONEColumnCaption") :
			resourceBundle.getString("reviewTaskResponsibleColumnCaption");
		return new FancyOdfTableColumn<Task>("responsible", columnHeader) {
			@Override
			public void appendCell(TableTableRowElement rowElement, Task task) {
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, getContent(task));
			}

			@Override
			public int compare(Task taskOne, Task taskTwo, boolean descending) {
				// Sorting uses exactly the text shown in the cell, so rows are ordered by the
				// displayed person and organisation string.
				return CompareHelper.defaultStringCompare(collator, getContent(taskOne), getContent(taskTwo), descending);
			}

			// Outside DONE mode only the main participant is shown. In DONE mode the bundle
			// pattern gets the main participant's name and organisation as argument {0} and the
			// signer's as argument {1}.
			private String getContent(Task task) {
				String mainPersonString = PersonHelper.getCommonNameAndOrganisation(
					task.getMainParticipantOrganisation(), task.getMainParticipantPerson());
				if (searchMode != TaskSearchMode.DONE)
					return mainPersonString;

				String ownPersonString = PersonHelper.getCommonNameAndOrganisation(
					task.getSignerOrganisation(), task.getSignerPerson());
				String pattern = resourceBundle.getString("reviewTaskForeignResponsibleDONEString");
				return MessageFormat.format(pattern, mainPersonString, ownPersonString);
			}
		};
	}

	public static FancyOdfTableColumn<Task> constructObjectColumn(final ResourceBundle resourceBundle,
			final Collator     collator,
			final String       dataCellStyle,
			final String       dataTextStyle) {
		return new FancyOdfTableColumn<Task>("object", resourceBundle.getString("reviewTaskObjectColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, Task task) {
				// A missing object code or type code becomes empty, so a task with only a type
				// code W shows (W) on the first line and the object name on the second.
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement,
					"(" + (task.getObjectCode() != null ? task.getObjectCode() : "")
					+ (task.getObjectTypeCode() != null ? task.getObjectTypeCode() : "") + ")\n"
					+ task.getObjectName());
			}

			@Override
			public int compare(Task taskOne, Task taskTwo, boolean descending) {
				// The key uses the same null replacement as the cell but drops the parentheses and
				// the line break, so code, type code and name run together.
				String s1 = (taskOne.getObjectCode()!=null? taskOne.getObjectCode():"")
						+ (taskOne.getObjectTypeCode() != null ? taskOne.getObjectTypeCode() : "")
						+ taskOne.getObjectName();
				String s2 = (taskTwo.getObjectCode() != null ? taskTwo.getObjectCode() : "")
						+ (taskTwo.getObjectTypeCode() != null ? taskTwo.getObjectTypeCode() : "")
						+ taskTwo.getObjectName();
				return CompareHelper.defaultStringCompare(collator, s1, s2, descending);
			}
		};
	}

	public static FancyOdfTableColumn<Task> constructProjectColumn(final ResourceBundle resourceBundle,
			final Collator     collator,
			final String       dataCellStyle,
			final String       dataTextStyle) {
		return new FancyOdfTableColumn<Task>("project", resourceBundle.getString("reviewTaskProjectColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, Task task) {
				// Shows the project code in parentheses above the project name.
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement,
					"(" + task.getProjectCode() + ")\n" + task.getProjectName());
			}

			@Override
			public int compare(Task taskOne, Task taskTwo, boolean descending) {
				// The sort key is the project code followed directly by the name, with no
				// separator.
				String s1 = taskOne.getProjectCode() + taskOne.getProjectName();
				String s2 = taskTwo.getProjectCode() + taskTwo.getProjectName();
				return CompareHelper.defaultStringCompare(collator, s1, s2, descending);
			}
		};
	}

	public static FancyOdfTableColumn<Task> constructNetworkColumn(final ResourceBundle resourceBundle,
			final Collator     collator,
			final String       dataCellStyle,
			final String       dataTextStyle) {
		return new FancyOdfTableColumn<Task>("network", resourceBundle.getString("reviewTaskNetworkColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, Task task) {
				// The network name alone is both the cell text and the sort key.
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement,
					task.getNetworkName());
			}

			@Override
			public int compare(Task taskOne, Task taskTwo, boolean descending) {
				String s1 = taskOne.getNetworkName();
				String s2 = taskTwo.getNetworkName();
				return CompareHelper.defaultStringCompare(collator, s1, s2, descending);
			}
		};
	}

	public static FancyOdfTableColumn<Task> constructTaskStatusColumn(final ResourceBundle resourceBundle,
			final Collator      collator,
			final TaskSearchMode searchMode,
			final String        dataCellStyle,
			final String        dataTextStyle) {
		// Default status column with a fixed id and caption that shows both the relative delay and
		// the deadline.
		return constructTaskStatusColumn(resourceBundle, collator, searchMode, "taskStatus",
			resourceBundle.getString("reviewTaskTaskStatusColumnCaption"), true, true, dataCellStyle, dataTextStyle);
	}

	/**
	 * The two flags let a caller build a column that shows only the delay wording or only the
	 * deadline date, under its own id and caption.
	 */
	public static FancyOdfTableColumn<Task> constructTaskStatusColumn(final ResourceBundle resourceBundle,
			final Collator      collator,
			final TaskSearchMode searchMode,
			final String        id,
			final String        caption,
			final boolean       outputStatus,
			final boolean       outputDeadline,
			final String        dataCellStyle,
			final String        dataTextStyle) {
		return new FancyOdfTableColumn<Task>(id, caption) {
			@Override
			public void appendCell(TableTableRowElement rowElement, Task task) {
				// The cell is appended before any check, so every row gets one cell in this
				// column; a task without a delay keeps an empty cell.
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				Long taskDelay = task.getTaskDelay();
				// Without a delay, neither the status nor the deadline is written, even when an
				// end date exists.
				if (taskDelay != null) {
					if (outputStatus) {
						String formattedTaskDelay = formatTaskDelay(resourceBundle, taskDelay);
						TextFactory.constructTextNode(cellElement, formattedTaskDelay, dataTextStyle); 
						// The signature folder note is added only for plain review tasks whose
						// numeric status equals the value of IN_SIGNATURE_FOLDER, and never in
						// LATE search mode.
						if (searchMode != TaskSearchMode.LATE && task.getTaskType() == TaskType.REVIEW_TASK &&
								task.getTaskStatus() == TaskStatus.IN_SIGNATURE_FOLDER.getValue())
							TextFactory.constructTextNode(cellElement,
								resourceBundle.getString("reviewTaskInSignatureFolder"), dataTextStyle);
					}
					if (outputDeadline && task.getEndDate() != null) {
						String   deadlineString  = DateHelper.formatUtcSeconds(task.getEndDate(),
							"Europe/Vienna", resourceBundle.getString("yearToDayFormat"));
						// The date is wrapped in the reviewTaskDeadline pattern only when the
						// status text is shown too; on its own it is the bare formatted date.
						String   formattedDeadline = outputStatus ? MessageFormat.format(
							resourceBundle.getString("reviewTaskDeadline"), deadlineString) : deadlineString;
						TextFactory.constructTextNode(cellElement, formattedDeadline, dataTextStyle); 
					}
				}
			}

			@Override
			public int compare(Task taskOne, Task taskTwo, boolean descending) {
				// A null delay sorts as 0, the same as a task due today. The collator is not used
				// here; the descending flag reverses the order of delays.
				long taskDelayOne = taskOne.getTaskDelay() != null ? taskOne.getTaskDelay() : 0;
				long taskDelayTwo = taskTwo.getTaskDelay() != null ? taskTwo.getTaskDelay() : 0;

				// Example: delays 2 and -1 in ascending order return 1, so the task due tomorrow
				// comes before the one two days late; with descending set the result becomes -1.
				if (taskDelayOne < taskDelayTwo) {
					return descending ? 1 : -1;
				}
				if (taskDelayOne > taskDelayTwo) {
					return descending ? -1 : 1;
				}
				return 0;
			}
		};
	}

	public static FancyOdfTableColumn<Task> constructUploadedColumn(final ResourceBundle resourceBundle,
			final Collator     collator,
			final String       dataCellStyle,
			final String       dataTextStyle) {
		return new FancyOdfTableColumn<Task>("uploaded", resourceBundle.getString("reviewTaskUploadedColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, Task task) {
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, getContent(task));
			}

			@Override
			public int compare(Task taskOne, Task taskTwo, boolean descending) {
				// Sorting compares the formatted date texts through the collator, so the order
				// follows the text that yearToDayFormat produces, and tasks without an upload date
				// get an empty key.
				return CompareHelper.defaultStringCompare(collator, getContent(taskOne), getContent(taskTwo), descending);
			}

			// Formats the upload date as a Vienna-zone day, or returns an empty string when no
			// date is stored.
			private String getContent(Task task) {
				Double   uploaded = task.getUploadedDate();
				if (uploaded != null)
					return DateHelper.formatUtcSeconds(uploaded, "Europe/Vienna",
						resourceBundle.getString("yearToDayFormat"));
				return "";
			}
		};
	}

	public static FancyOdfTableColumn<Task> constructDoneDateColumn(final ResourceBundle resourceBundle,
			final Collator     collator,
			final String       dataCellStyle,
			final String       dataTextStyle) {
		return new FancyOdfTableColumn<Task>("doneDate", resourceBundle.getString("reviewTaskDoneDateColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, Task task) {
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, getContent(task));
			}

			@Override
			public int compare(Task taskOne, Task taskTwo, boolean descending) {
				// Unlike the uploaded and review date columns, this compares the raw stored
				// seconds as numbers, so the order follows time whatever the display format is;
				// nulls are handled by CompareHelper.defaultDoubleCompare.
				Double   doneDateOne = taskOne.getDoneDate();
				Double   doneDateTwo = taskTwo.getDoneDate();
				return CompareHelper.defaultDoubleCompare(doneDateOne, doneDateTwo, descending);
			}

			private String getContent(Task task) {
				Double   doneDate = task.getDoneDate();
				if (doneDate != null)
					return DateHelper.formatUtcSeconds(doneDate, "Europe/Vienna",
						resourceBundle.getString("yearToDayFormat"));
				return "";
			}
		};
	}

	public static FancyOdfTableColumn<Task> constructDoneResultColumn(final ResourceBundle resourceBundle,
			final Collator     collator,
			final String       dataCellStyle,
			final String       dataTextStyle,
			final String       personVariablesUserLocale) {
		return new FancyOdfTableColumn<Task>("doneResult", resourceBundle.getString("reviewTaskResultColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, Task task) {
				// Only the two DONE review types carry a result. Any other type gets a cell that
				// holds one empty text node, which keeps the row's cell count.
				if (task.getTaskType() != TaskType.REVIEW_TASK_DONE &&
						task.getTaskType() != TaskType.REVIEW_CYCLE_ENTRY_TASK_DONE) {
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					TextFactory.constructTextNode(cellElement, "", dataTextStyle);
				} else {
					String rawRealmCode       = I18nHelper.getLocaleStringFromDatabase(task.getRealmCode(), personVariablesUserLocale);
					String rawRealmName       = I18nHelper.getLocaleStringFromDatabase(task.getRealmName(), personVariablesUserLocale);
					String rawResultOptionName = I18nHelper.getLocaleStringFromDatabase(task.getResultOptionName(), personVariablesUserLocale);

					// A null from the localization helper becomes empty; for example, a missing
					// realm name leaves the first text as the realm code followed by a space.
					String realmCode		 = rawRealmCode != null ? rawRealmCode : "";
					String realmName		 = rawRealmName != null ? rawRealmName : "";
					String resultOptionName = rawResultOptionName != null ? rawResultOptionName : "";
					
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					// Realm code and name make up the first text node, and the result option name
					// the second.
					TextFactory.constructTextNode(cellElement, realmCode + " " + realmName, dataTextStyle);
					TextFactory.constructTextNode(cellElement, resultOptionName, dataTextStyle);
				}
			}

			 @Override
	        public int compare(Task t1, Task t2, boolean descending) {
	            // The key is built for every task type, so rows whose cell is blank still sort by
	            // their realm and result values.
	            return CompareHelper.defaultStringCompare(collator, getCompareString(t1), getCompareString(t2), descending);
	        }

	        private String getCompareString(Task task) {
	        	String rawRealmCode       = I18nHelper.getLocaleStringFromDatabase(task.getRealmCode(), personVariablesUserLocale);
	    		String rawRealmName       = I18nHelper.getLocaleStringFromDatabase(task.getRealmName(), personVariablesUserLocale);
	    		String rawResultOptionName = I18nHelper.getLocaleStringFromDatabase(task.getResultOptionName(), personVariablesUserLocale);

	    		String realmCode		 = rawRealmCode != null ? rawRealmCode : "";
	    		String realmName		 = rawRealmName != null ? rawRealmName : "";
	    		String resultOptionName = rawResultOptionName != null ? rawResultOptionName : "";
				
				// The parts are joined with no separator, so realm code A, realm name B and result
				// C give the key ABC.
				return realmCode + realmName + resultOptionName;
			}
		};
	}

	public static FancyOdfTableColumn<Task> constructReviewStatusColumn(final ResourceBundle resourceBundle,
			final Collator      collator,
			final String        dataCellStyle,
			final String        dataTextStyle) {
		// Default review status column with a fixed id and caption that shows both the delay
		// wording and the deadline.
		return constructReviewStatusColumn(resourceBundle, collator, "reviewStatus",
			resourceBundle.getString("reviewTaskReviewStatusColumnCaption"), true, true, dataCellStyle, dataTextStyle);
	}

	public static FancyOdfTableColumn<Task> constructReviewStatusColumn(final ResourceBundle resourceBundle,
			final Collator      collator,
			final String        id,
			final String        caption,
			final boolean       outputStatus,
			final boolean       outputDeadline,
			final String        dataCellStyle,
			final String        dataTextStyle) {
		return new FancyOdfTableColumn<Task>(id, caption) {
			@Override
			public void appendCell(TableTableRowElement rowElement, Task task) {
				// The cell is appended first, so a task without a review cycle delay still gets an
				// empty cell here.
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				Long reviewCycleDelay = task.getReviewCycleDelay();
				// Both the delay wording and any deadline depend on a review cycle delay being
				// present.
				if (reviewCycleDelay != null) {
					if (outputStatus) {
						String formattedReviewCycleDelay = formatTaskDelay(resourceBundle, reviewCycleDelay);
						TextFactory.constructTextNode(cellElement, formattedReviewCycleDelay, dataTextStyle); 
					}
					if (outputDeadline) {
						// A document end date takes precedence and is labelled as contractual;
						// only when it is missing does the overall end date appear, labelled as
						// computed.
						if (task.getDocumentEndDate() != null) {
							String rawPattern = resourceBundle.getString("reviewTaskContractualDeadline");
							String deadlineString = DateHelper.formatUtcSeconds(task.getDocumentEndDate(),
								"Europe/Vienna", resourceBundle.getString("yearToDayFormat"));
							// The contractual deadline is always wrapped in its pattern, even when
							// outputStatus is false.
							String formattedString = MessageFormat.format(rawPattern, deadlineString);
							TextFactory.constructTextNode(cellElement, formattedString, dataTextStyle); 
						} else if (task.getOverallEndDate() != null) {
							String rawPattern = resourceBundle.getString("reviewTaskComputedDeadline");
							String deadlineString = DateHelper.formatUtcSeconds(task.getOverallEndDate(),
								"Europe/Vienna", resourceBundle.getString("yearToDayFormat"));
							// The computed deadline, by contrast, is wrapped in its pattern only
							// when the status text is shown.
							String formattedString = outputStatus ? 
								MessageFormat.format(rawPattern, deadlineString) : deadlineString;
							TextFactory.constructTextNode(cellElement, formattedString, dataTextStyle); 
						}
					}
				}
			}

			@Override
			public int compare(Task taskOne, Task taskTwo, boolean descending) {
				// As in the task status column, a null review cycle delay counts as 0 and the
				// descending flag reverses the order.
				long taskDelayOne = taskOne.getReviewCycleDelay() != null ? taskOne.getReviewCycleDelay() : 0;
				long taskDelayTwo = taskTwo.getReviewCycleDelay() != null ? taskTwo.getReviewCycleDelay() : 0;

				// Example: review cycle delays 0 and 5 in ascending order return -1, so the cycle
				// due today comes before the one five days late.
				if (taskDelayOne < taskDelayTwo) {
					return descending ? 1 : -1;
				}
				if (taskDelayOne > taskDelayTwo) {
					return descending ? -1 : 1;
				}
				return 0;
			}
		};
	}

	public static FancyOdfTableColumn<Task> constructReviewDateColumn(final ResourceBundle resourceBundle,
			final Collator     collator,
			final String       dataCellStyle,
			final String       dataTextStyle) {
		return new FancyOdfTableColumn<Task>("reviewDate",
				resourceBundle.getString("reviewTaskReviewDateColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, Task task) {
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, getContent(task));
			}

			@Override
			public int compare(Task taskOne, Task taskTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getContent(taskOne), getContent(taskTwo), descending);
			}

			private String getContent(Task task) {
				// Formats the review date as a Vienna-zone day, or returns an empty string when
				// none is stored; the same text serves as the collator-compared sort key.
				Double   reviewDate = task.getReviewDate();
				if (reviewDate != null)
					return DateHelper.formatUtcSeconds(reviewDate, "Europe/Vienna",
						resourceBundle.getString("yearToDayFormat"));
				return "";
			}
		};
	}

	public static FancyOdfTableColumn<Task> constructReviewResultColumn(final ResourceBundle resourceBundle,
			final Collator     collator,
			final String       dataCellStyle,
			final String       dataTextStyle,
			final String       personVariablesUserLocale) {
		// Shares its caption key with the done result column but adds the reviewer's line to each
		// cell.
		return new FancyOdfTableColumn<Task>("reviewResult", resourceBundle.getString("reviewTaskResultColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, Task task) {
				String rawRealmCode       = I18nHelper.getLocaleStringFromDatabase(task.getRealmCode(), personVariablesUserLocale);
				String rawRealmName       = I18nHelper.getLocaleStringFromDatabase(task.getRealmName(), personVariablesUserLocale);
				String rawResultOptionName = I18nHelper.getLocaleStringFromDatabase(task.getResultOptionName(), personVariablesUserLocale);

				String realmCode         = rawRealmCode != null ? rawRealmCode : "";
				String realmName         = rawRealmName != null ? rawRealmName : "";
				String resultOptionName = rawResultOptionName != null ? rawResultOptionName : "";

				String organisationName = task.getPositionResultOrganisationName();
				String personGivenName  = task.getPositionResultPersonGivenName();
				String personSurName   = task.getPositionResultPersonSurName();

				// The reviewer line is the given name, a space, the surname, and then the
				// organisation in parentheses.
				String reviewerString = personGivenName + " " + personSurName + " (" + organisationName + ")";

				// The cell holds three text nodes in order: realm code and name, then the result
				// option name, then the reviewer.
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				TextFactory.constructTextNode(cellElement, realmCode + " " + realmName, dataTextStyle);
				TextFactory.constructTextNode(cellElement, resultOptionName, dataTextStyle);
				TextFactory.constructTextNode(cellElement, reviewerString, dataTextStyle);
			}

			@Override
	        public int compare(Task t1, Task t2, boolean descending) {
	            // The reviewer is not part of the sort key; only realm code, realm name and result
	            // option name count, joined without separators.
	            return CompareHelper.defaultStringCompare(collator, getCompareString(t1), getCompareString(t2), descending);
	        }

			private String getCompareString(Task task) {
	        	String rawRealmCode       = I18nHelper.getLocaleStringFromDatabase(task.getRealmCode(), personVariablesUserLocale);
	    		String rawRealmName       = I18nHelper.getLocaleStringFromDatabase(task.getRealmName(), personVariablesUserLocale);
	    		String rawResultOptionName = I18nHelper.getLocaleStringFromDatabase(task.getResultOptionName(), personVariablesUserLocale);

	    		String realmCode		 = rawRealmCode != null ? rawRealmCode : "";
	    		String realmName		 = rawRealmName != null ? rawRealmName : "";
	    		String resultOptionName = rawResultOptionName != null ? rawResultOptionName : "";
				
				return realmCode + realmName + resultOptionName;
			}
		};
	}
	
	/**
	 * Positive delays count days past the deadline and negative ones count days before it. The
	 * values 0, 1 and -1 map to the fixed today, yesterday and tomorrow wordings. For example, 3
	 * fills the past pattern with the text 3, and -4 fills the future pattern with 4.
	 */
	private static String formatTaskDelay(ResourceBundle resourceBundle, Long taskDelay) {
		
		// The Long is unboxed for each comparison, so a null argument would throw; both callers
		// check for null before calling.
		if (taskDelay == 0)
			return resourceBundle.getString("reviewTaskDelayToday");
		else if (taskDelay == 1)
			return resourceBundle.getString("reviewTaskDelayYesterday");
		else if (taskDelay == -1)
			return resourceBundle.getString("reviewTaskDelayTomorrow");
		else if (taskDelay > 1)
			return MessageFormat.format(resourceBundle.getString("reviewTaskDelayPast"), taskDelay.toString());
		
		// Only values below -1 reach this line. The absolute value is passed as a number, so
		// MessageFormat applies its default number formatting, while the past branch passes text
		// that has already been converted.
		return MessageFormat.format(resourceBundle.getString("reviewTaskDelayFuture"), Math.abs(taskDelay)).toString();
	}

}
