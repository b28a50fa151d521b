package at.cdes.api.network.dto;

import java.util.List;

public class NetworkInfo {

	private List<NetworkPersonInfo> networkPersonInfos;

	public void setNetworkPersonInfos(List<NetworkPersonInfo> networkPersonInfos) { this.networkPersonInfos = networkPersonInfos; }
}
