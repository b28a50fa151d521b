package at.cdes.api.sec;

public enum UserPolicyStatus {

	EXPIRED, UP_TO_DATE, WARN;
}
