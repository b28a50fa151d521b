package at.cdes.api.project.compositeDto;

public class SubProjectInfo {
}
