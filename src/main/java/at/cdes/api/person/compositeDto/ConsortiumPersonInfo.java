package at.cdes.api.person.compositeDto;

public class ConsortiumPersonInfo {
}
