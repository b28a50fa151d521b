package at.cdes.api.dto;

public interface Persistent {
	Long getId();
}
