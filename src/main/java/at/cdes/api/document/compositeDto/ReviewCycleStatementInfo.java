/*
 * Pairs a list of Realm objects with a list of ReviewCycleResultOption objects. Each list goes
 * through a plain getter and setter that store and return the reference as given, without copying.
 */
package at.cdes.api.document.compositeDto;

import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleResultOption;
import java.util.List;

public class ReviewCycleStatementInfo {

	private List<Realm> realms;
	private List<ReviewCycleResultOption> resultOptions;

	public List<Realm> getRealms() { return realms; }
	public void setRealms(List<Realm> realms) { this.realms = realms; }
	public List<ReviewCycleResultOption> getResultOptions() { return resultOptions; }
	public void setResultOptions(List<ReviewCycleResultOption> resultOptions) { this.resultOptions = resultOptions; }
}
