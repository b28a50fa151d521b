package at.cdes.api.job.core;

public interface JobHandle {

	<H6T> H6T destroy(); // H6UNKNOWN
}
