// Stand-in for org.clazzes.util.sql (not served by any registry): own code written from its callers.
package org.clazzes.util.sql.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public interface IIdDAO<T> {

	T get(Serializable id);

	List<T> getBatch(Collection<? extends Serializable> ids);

	List<T> getAll();

	T save(T dto);

	List<T> saveBatch(Collection<T> dtos);

	int update(T dto);

	int[] updateBatch(Collection<T> dtos);

	boolean delete(Serializable id);

	int[] deleteBatch(Collection<? extends Serializable> ids);
}
