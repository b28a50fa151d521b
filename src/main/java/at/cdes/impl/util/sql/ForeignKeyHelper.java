/*
 * Groups foreign key instances first by their own id and then by a key combining foreign entity
 * and foreign key attribute, so each owner's references can be looked up per referenced column.
 */
package at.cdes.impl.util.sql;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.clazzes.util.sql.helper.ForeignKeyInstance;

public class ForeignKeyHelper {

	public static Map<Long, Map<String, List<ForeignKeyInstance>>> groupForeignKeyInstances(
			List<ForeignKeyInstance> foreignKeyInstances) {
		Map<Long, Map<String, List<ForeignKeyInstance>>> ownIdToEntityToInstances = new HashMap<>();
		
		for (ForeignKeyInstance foreignKeyInstance : foreignKeyInstances) {
			Long ownId = foreignKeyInstance.getOwnId();
			String foreignEntity = foreignKeyInstance.getForeignEntity();
			String foreignKeyAttribute = foreignKeyInstance.getForeignKeyAttribute();
			
			if (!ownIdToEntityToInstances.containsKey(ownId)) {
				ownIdToEntityToInstances.put(ownId, new HashMap<>());
			}
			
			Map<String, List<ForeignKeyInstance>> entityToInstances = ownIdToEntityToInstances.get(ownId);
			// Example: entity "order" and attribute "customerId" give the key "order.customerId",
			// and instances sharing both land in one list in input order.
			String attributeKey = foreignEntity + "." + foreignKeyAttribute;
			if (!entityToInstances.containsKey(attributeKey)) {
				entityToInstances.put(attributeKey, new ArrayList<>());
			}
			
			entityToInstances.get(attributeKey).add(foreignKeyInstance);
		}
		
		return ownIdToEntityToInstances;
	}
}
