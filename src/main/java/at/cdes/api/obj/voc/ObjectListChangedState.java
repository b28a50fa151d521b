package at.cdes.api.obj.voc;

public enum ObjectListChangedState {

	MODIFIED, NEW, NOCHANGE, REVIEW_CYCLE_INSTANCE_CHANGE;
}
