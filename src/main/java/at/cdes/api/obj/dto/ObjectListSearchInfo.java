package at.cdes.api.obj.dto;

public class ObjectListSearchInfo {

	private Boolean enableCustomerLogo;
	private boolean hasDocumentNumberPart;
	private Integer maxObjectCodeLength;
	private boolean withObjectType;

	public void setEnableCustomerLogo(Boolean enableCustomerLogo) { this.enableCustomerLogo = enableCustomerLogo; }
	public void setHasDocumentNumberPart(boolean hasDocumentNumberPart) { this.hasDocumentNumberPart = hasDocumentNumberPart; }
	public void setMaxObjectCodeLength(Integer maxObjectCodeLength) { this.maxObjectCodeLength = maxObjectCodeLength; }
	public void setWithObjectType(boolean withObjectType) { this.withObjectType = withObjectType; }
}
