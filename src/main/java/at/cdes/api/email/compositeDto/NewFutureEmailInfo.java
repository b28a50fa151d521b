/*
 * Pairs a FutureEmail with a BaseTask. Both are fixed by the constructor, and neither has a
 * setter.
 */
package at.cdes.api.email.compositeDto;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.FutureEmail;

public class NewFutureEmailInfo {

	private FutureEmail futureEmail;
	private BaseTask task;

	public NewFutureEmailInfo(FutureEmail futureEmail, BaseTask task) {
		this.futureEmail = futureEmail;
		this.task = task;
	}

	public FutureEmail getFutureEmail() { return futureEmail; }
	public BaseTask getTask() { return task; }
}
