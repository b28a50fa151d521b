package at.cdes.api.network.dto;

public class NetworkPersonInfo {
}
