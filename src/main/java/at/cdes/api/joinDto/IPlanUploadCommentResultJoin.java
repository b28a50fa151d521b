package at.cdes.api.joinDto;

public interface IPlanUploadCommentResultJoin {

}
