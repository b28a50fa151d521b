package at.cdes.api.result;

public class ResultSummary {
}
