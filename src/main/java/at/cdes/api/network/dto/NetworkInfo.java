package at.cdes.api.network.dto;

import java.util.List;

public class NetworkInfo {

	private Double certValidFrom;
	private Double certValidTo;
	private Long id;
	private List<NetworkPersonInfo> networkPersonInfos;
	private Long newestUserCaId;
	private String subjectDn;

	public void setCertValidFrom(Double certValidFrom) { this.certValidFrom = certValidFrom; }
	public void setCertValidTo(Double certValidTo) { this.certValidTo = certValidTo; }
	public void setId(Long id) { this.id = id; }
	public void setNetworkPersonInfos(List<NetworkPersonInfo> networkPersonInfos) { this.networkPersonInfos = networkPersonInfos; }
	public void setNewestUserCaId(Long newestUserCaId) { this.newestUserCaId = newestUserCaId; }
	public void setSubjectDn(String subjectDn) { this.subjectDn = subjectDn; }
}
