package at.cdes.api.document.compositeDto;

public class StatementResultInfo {

	private String cellConnectionComment;
	private String entryComment;
	private String realmName;
	private String resultOptionName;

	public String getCellConnectionComment() { return cellConnectionComment; }
	public String getEntryComment() { return entryComment; }
	public String getRealmName() { return realmName; }
	public String getResultOptionName() { return resultOptionName; }
}
