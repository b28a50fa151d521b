/*
 * Wraps a cell-connection statement result, an entry statement result, a realm and a result
 * option. It exposes flattened strings from them. Each derived getter returns null when its source
 * object is null, so callers can read names and comments without checking the wrapped objects
 * first.
 */
package at.cdes.api.document.compositeDto;

import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleCellConnectionStatementResult;
import at.cdes.api.dto.ReviewCycleEntryStatementResult;
import at.cdes.api.dto.ReviewCycleResultOption;

public class StatementResultInfo {

	private ReviewCycleCellConnectionStatementResult cellConnectionStatementResult;
	private ReviewCycleEntryStatementResult entryStatementResult;
	private Realm realm;
	private ReviewCycleResultOption resultOption;

	public void setCellConnectionStatementResult(ReviewCycleCellConnectionStatementResult cellConnectionStatementResult) { this.cellConnectionStatementResult = cellConnectionStatementResult; }
	public void setEntryStatementResult(ReviewCycleEntryStatementResult entryStatementResult) { this.entryStatementResult = entryStatementResult; }
	public void setRealm(Realm realm) { this.realm = realm; }
	/**
	 * Returns null both when no realm was set and when the realm's name is null. A null result
	 * alone does not tell which case occurred.
	 */
	public String getRealmName() { return realm != null ? realm.getName() : null; }
	public void setResultOption(ReviewCycleResultOption resultOption) { this.resultOption = resultOption; }
	public String getResultOptionName() { return resultOption != null ? resultOption.getName() : null; }

	public String getCellConnectionComment() { return cellConnectionStatementResult != null ? cellConnectionStatementResult.getComment() : null; }
	public String getEntryComment() { return entryStatementResult != null ? entryStatementResult.getComment() : null; }
}
