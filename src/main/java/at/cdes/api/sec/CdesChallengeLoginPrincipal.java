package at.cdes.api.sec;

public class CdesChallengeLoginPrincipal {
}
