/*
 * Lists ActionRuleDefault records by action or by destination context, on top of the id-based
 * access from IIdDAO. Each key comes in three forms: the DTO, its Long id, and a collection of ids
 * for a batch lookup.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Action;
import at.cdes.api.dto.ActionRuleDefault;
import at.cdes.api.dto.Context;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ActionRuleDefaultDAO extends IIdDAO<ActionRuleDefault>
{
	public List<ActionRuleDefault> getByAction(Action action);

	public List<ActionRuleDefault> getByAction(Long actionId);

	public List<ActionRuleDefault> getByActions(Collection<Long> actionIds);

	public List<ActionRuleDefault> getByDestinationContext(Context destinationContext);

	public List<ActionRuleDefault> getByDestinationContext(Long destinationContextId);

	public List<ActionRuleDefault> getByDestinationContexts(Collection<Long> destinationContextIds);
}
