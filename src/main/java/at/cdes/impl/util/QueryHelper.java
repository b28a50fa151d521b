/*
 * Provides shared JDBC helpers for the DAOs: it builds and counts placeholders, runs id lists in
 * chunks, trims fields and checks for nulls. It runs single- and multi-row queries on the
 * connection bound to the current thread, and picks dialect-specific SQL fragments from the
 * database product name. The query methods take a StatementPreparer to bind parameters, or a
 * StatementPreparerUsingFiller wrapped around a new StatementFiller. syncWithDatabase and
 * syncWithDatabaseByMap compare new items against old ones and issue batched save, update and
 * delete calls through an IIdDAO.
 */
package at.cdes.impl.util;

import at.cdes.api.dto.Persistent;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.aop.jdbc.JdbcDAOSupport;
import org.clazzes.util.sql.dao.IIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryHelper {

	private static final Logger log = LoggerFactory.getLogger(QueryHelper.class);

	public static String getPlaceHolderSequence(int numberOfPlaceHolders) {
		// Zero ids yield "NULL", so a clause like "IN (...)" stays valid SQL and matches no row.
		if (numberOfPlaceHolders == 0) {
			return "NULL";
		}

		String placeHolderString = "";
		for (int n = 0; n < numberOfPlaceHolders; ++n) {
			// The separator is left off after the last mark: 3 gives "?, ?, ?".
			placeHolderString += "?" + (n < numberOfPlaceHolders - 1 ? ", " : "");
		}
		return placeHolderString;
	}

	// Binds the given ids as longs starting at currIndex and returns the next
	// free parameter index.
	public static int setIdsToStatement(PreparedStatement statement, int currIndex, List<Long> ids)
			throws SQLException {
		for (Long id : ids) {
			// JDBC indexes start at 1. Starting at 1 with three ids binds indexes 1, 2 and 3 and
			// returns 4.
			JDBCHelper.setLong(statement, currIndex++, id);
		}
		return currIndex;
	}

	/**
	 * Finds the number of wildcards in a SQL query.
	 * 
	 * @param sql
	 *            the SQL query.
	 * @return the number of wildcards in the SQL query.
	 */
	public static int getNumberOfWildcards(String sql) {
		int numberOfWildcards = 0;
		int currIndex = 0;
		while (true) {
			// Every question mark character in the text is counted wherever it appears, with the
			// search resuming just past each hit.
			int position = sql.indexOf("?", currIndex);
			if (position == -1) {
				break;
			}
			currIndex = position + 1;
			numberOfWildcards++;
		}
		return numberOfWildcards;
	}

	/**
	 * Checks that a SQL query has exactly the number of wildcards that have
	 * been set. If not, a runtime exception is thrown.
	 * 
	 * @param sql
	 *            the SQL query.
	 * @param currIndex
	 *            the next parameter index, i.e. one more than the number of
	 *            set wildcards.
	 */
	public static void checkNumberOfWildcards(String sql, int currIndex) {
		int numberOfWildcards = getNumberOfWildcards(sql);
		// currIndex is one past the last bound index. Two placeholders with currIndex 3 pass, and
		// currIndex 2 throws.
		if (numberOfWildcards != currIndex - 1) {
			throw new RuntimeException("Total number of wildcards: " + numberOfWildcards
					+ "; number of set wildcards: " + (currIndex - 1) + "; please find the bug.");
		}
	}

	public static <T, L> List<T> executeDAOGetter(List<L> ids, int batchSize, BatchedDAOGetter<T, L> getter) {
		List<T> retList = new ArrayList<T>();
		// The offset only advances by batchSize, so batchSize must be greater than zero. Five ids
		// with batchSize 2 give the chunks [0,2), [2,4) and [4,5). An empty list makes no getter
		// call and returns an empty list.
		for (int currOffset = 0; currOffset < ids.size();) {
			int delta = batchSize;
			// subList is a view on the caller's list, so the list must not change while the getter
			// runs.
			List<L> currIds = ids.subList(currOffset, Math.min(currOffset + delta, ids.size()));
			retList.addAll(getter.execute(currIds));
			currOffset += delta;
		}
		return retList;
	}

	public static <T, L> Map<L, T> executeDAOGetter(List<L> ids, int batchSize, BatchedDAOGetterMap<T, L> getter) {
		Map<L, T> retMap = new HashMap<L, T>();
		for (int currOffset = 0; currOffset < ids.size();) {
			int delta = batchSize;
			List<L> currIds = ids.subList(currOffset, Math.min(currOffset + delta, ids.size()));
			// When two batches return the same key, the later batch's value wins.
			retMap.putAll(getter.execute(currIds));
			currOffset += delta;
		}
		return retMap;
	}

	public static <L> void executeBatch(List<L> ids, int batchSize, BatchedExecutor<L> executor) {
		// Chunking works as in executeDAOGetter, but there is no result to collect.
		for (int currOffset = 0; currOffset < ids.size();) {
			int delta = batchSize;
			List<L> currIds = ids.subList(currOffset, Math.min(currOffset + delta, ids.size()));
			executor.execute(currIds);
			currOffset += delta;
		}
	}

	public static byte[] encodeStringForDatabaseBlob(String s) {
		try {
			// UTF-8 support is required on every Java platform, so the catch branch is not
			// expected to run.
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static List<Long> getPersistentIds(List<? extends Persistent> persistents) {
		List<Long> persistentIds = new ArrayList<Long>();
		// Ids are copied in list order, and null ids and duplicates are kept.
		for (Persistent persistent : persistents) {
			persistentIds.add(persistent.getId());
		}
		return persistentIds;
	}

	public static Set<Long> getPersistentIdsSet(List<? extends Persistent> persistents) {
		Set<Long> persistentIds = new HashSet<Long>();
		for (Persistent persistent : persistents) {
			persistentIds.add(persistent.getId());
		}
		return persistentIds;
	}

	/**
	 * Trims a string representing a field of a database row. If the string is
	 * null or empty, null is returned.
	 */
	public static String trimOptionalFieldValue(String s) {
		// A value made of whitespace only counts as missing.
		s = s != null ? s.trim() : null;
		if (s == null || s.length() == 0) {
			return null;
		}
		return s;
	}

	public static String trimMandatoryFieldValue(String s, String fieldName) {
		s = s != null ? s.trim() : null;
		if (s == null || s.length() == 0) {
			// Empty or whitespace-only input is rejected here, where trimOptionalFieldValue
			// returns null instead.
			throw new IllegalArgumentException("Field '" + fieldName
					+ "' is mandatory, but missing.  Please provide a value.");
		}
		return s;
	}

	public static <T> T checkMandatoryValue(T value, String fieldName) {
		if (value == null) {
			throw new IllegalArgumentException("Field '" + fieldName
					+ "' is mandatory, but missing. Please provider a value.");
		}
		return value;
	}

	@FunctionalInterface
	public static interface ResultSetMapper<T> {
		T map(ResultSet rs) throws SQLException;
	}

	public static <T> List<T> getListWithSql(JdbcDAOSupport dao, String sql, ResultSetMapper<T> mapper,
			StatementPreparer preparer) {
		// The DAO's connection must already be bound to this thread under its key, and this method
		// does not open or close it.
		Connection con = (Connection) ThreadLocalManager.getBoundResource(dao.getThreadLocalKey());
		PreparedStatement statement = null;
		try {
			statement = con.prepareStatement(sql);
			preparer.fillInsertValues(statement);
			List<T> ret = new ArrayList<T>();
			// Closing the statement in the finally block also closes this result set, as JDBC
			// defines.
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				ret.add(mapper.map(rs));
			}
			return ret;
		} catch (Exception e) {
			// Every failure, including those from the preparer and the mapper, reaches the caller
			// wrapped in DAOException.
			throw new DAOException(e);
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception e) {
					log.warn("Error when closing prepared statement.", e);
				}
			}
		}
	}

	@FunctionalInterface
	public static interface StatementPreparerUsingFiller {
		void prepare(StatementFiller filler) throws SQLException;
	}

	public static <T> List<T> getListWithSqlFiller(JdbcDAOSupport dao, String sql, ResultSetMapper<T> mapper,
			StatementPreparerUsingFiller preparer) {
		// Each call gets a new filler starting at index 1, so the preparer binds parameters in
		// order of appearance.
		return getListWithSql(dao, sql, mapper, statement -> preparer.prepare(new StatementFiller(statement)));
	}

	public static <T> T getUniqueWithSql(JdbcDAOSupport dao, String sql, ResultSetMapper<T> mapper,
			StatementPreparer preparer) {
		Connection con = (Connection) ThreadLocalManager.getBoundResource(dao.getThreadLocalKey());
		PreparedStatement statement = null;
		try {
			statement = con.prepareStatement(sql);
			preparer.fillInsertValues(statement);
			// No row returns null, one row returns the mapped value, and a second row throws.
			T ret = null;
			ResultSet rs = statement.executeQuery();
			while (rs.next()) {
				if (ret != null) {
					// This exception is caught below and wrapped a second time in DAOException.
					throw new DAOException("getUniqueWithCondition found multiple  instances of ["
							+ ret.getClass().getSimpleName() + "] where at most one was expected.");
				}
				ret = mapper.map(rs);
			}
			return ret;
		} catch (Exception e) {
			throw new DAOException(e);
		} finally {
			if (statement != null) {
				try {
					statement.close();
				} catch (Exception e) {
					log.warn("Error when closing prepared statement.", e);
				}
			}
		}
	}

	public static <T extends Persistent> SyncWithDBResult<T> syncWithDatabase(IIdDAO<T> dao, List<T> newPersistents,
			List<T> oldPersistents) {
		return QueryHelper.syncWithDatabase(dao, newPersistents, oldPersistents, false);
	}

	public static <T extends Persistent> SyncWithDBResult<T> syncWithDatabase(IIdDAO<T> dao, List<T> newPersistents,
			List<T> oldPersistents, boolean skipDelete) {
		List<T> persistentsToSave = new ArrayList<T>();
		List<T> persistentsToUpdate = new ArrayList<T>();
		List<Long> persistentIdsToDelete = new ArrayList<Long>();
		Set<Long> oldPersistentIds = new HashSet<Long>();
		// The old ids decide which new items are updates and which are inserts.
		for (T oldPersistent : oldPersistents) {
			oldPersistentIds.add(oldPersistent.getId());
		}
		Set<Long> newPersistentIds = new HashSet<Long>();
		List<T> retValues = new ArrayList<T>();
		Map<Integer, Integer> toSaveIndexToRetIndex = new HashMap<Integer, Integer>();
		for (T newPersistent : newPersistents) {
			Long id = newPersistent.getId();
			// A new item is saved when its id is null or not among the old ids. A foreign id is
			// cleared first, so the DAO assigns a fresh one.
			if (id == null || oldPersistentIds.contains(id) == false) {
				if (id != null) {
					newPersistent.setId(null);
				}
				// This records which slot of retValues each saved item fills, so the DAO's
				// returned instances can replace the input objects in their original positions.
				toSaveIndexToRetIndex.put(persistentsToSave.size(), retValues.size());
				persistentsToSave.add(newPersistent);
				retValues.add(newPersistent);
			} else {
				persistentsToUpdate.add(newPersistent);
				newPersistentIds.add(id);
				retValues.add(newPersistent);
			}
		}
		for (T oldPersistent : oldPersistents) {
			Long id = oldPersistent.getId();
			// An old item is deleted only when no new item with the same id was routed to update.
			if (newPersistentIds.contains(id) == false) {
				persistentIdsToDelete.add(id);
			}
		}
		if (persistentsToSave.isEmpty() == false) {
			// saveBatch must return instances in the same order as its input, since they are
			// matched by index. Example: new items [A(no id), B(id 7, old), C(no id)] give toSave
			// [A, C] with the map {0→0, 1→2}, so the saved copies fill slots 0 and 2.
			List<T> savedPersistents = dao.saveBatch(persistentsToSave);
			for (Integer toSaveIndex : toSaveIndexToRetIndex.keySet()) {
				Integer retIndex = toSaveIndexToRetIndex.get(toSaveIndex);
				retValues.set(retIndex, savedPersistents.get(toSaveIndex));
			}
		}
		if (persistentsToUpdate.isEmpty() == false) {
			dao.updateBatch(persistentsToUpdate);
		}
		SyncWithDBResult<T> result = new SyncWithDBResult<T>();
		// Deletes run last, after saves and updates, and only when the caller has not asked to
		// skip them.
		if (skipDelete == false && persistentIdsToDelete.isEmpty() == false) {
			try {
				dao.deleteBatch(persistentIdsToDelete);
			} catch (Exception e) {
				// If the batch delete fails, each id is retried on its own. Ids that still fail
				// are reported in the result instead of aborting the sync.
				for (Long persistentIdToDelete : persistentIdsToDelete) {
					try {
						dao.delete(persistentIdToDelete);
					} catch (Exception e2) {
						result.addNotDeletableId(persistentIdToDelete);
					}
				}
			}
		}
		result.setInstances(retValues);
		return result;
	}

	public static <T> void syncWithDatabaseByMap(IIdDAO<T> dao, Map<Long, T> idToNewItem, Map<Long, T> idToOldItem) {
		QueryHelper.syncWithDatabaseByMap(dao, idToNewItem, idToOldItem, false);
	}

	public static <T> void syncWithDatabaseByMap(IIdDAO<T> dao, Map<Long, T> idToNewItem, Map<Long, T> idToOldItem,
			boolean skipDelete) {
		final List<T> saveItems = new ArrayList<T>();
		final List<Long> deleteIds = new ArrayList<Long>();
		final List<T> updateItems = new ArrayList<T>();

		// The map keys alone decide the operation. A key absent from the old map is saved as
		// given, and the returned saved instances are discarded.
		for (Long id : idToNewItem.keySet()) {
			T item = idToNewItem.get(id);
			if (idToOldItem.containsKey(id) == false) {
				saveItems.add(item);
			} else {
				updateItems.add(item);
			}
		}

		for (Long id : idToOldItem.keySet()) {
			if (idToNewItem.containsKey(id) == false) {
				deleteIds.add(id);
			}
		}

		if (saveItems.size() > 0) {
			dao.saveBatch(saveItems);
		}
		if (updateItems.size() > 0) {
			dao.updateBatch(updateItems);
		}
		if (skipDelete == false && deleteIds.size() > 0) {
			// Here a failing batch delete propagates, with no per-id retry.
			dao.deleteBatch(deleteIds);
		}
	}

	public static <T> T getUniqueWithSqlFiller(JdbcDAOSupport dao, String sql, ResultSetMapper<T> mapper,
			StatementPreparerUsingFiller preparer) {
		return getUniqueWithSql(dao, sql, mapper, statement -> preparer.prepare(new StatementFiller(statement)));
	}

	public static String getLengthFunctionName(JdbcDAOSupport dao) {
		Connection con = (Connection) ThreadLocalManager.getBoundResource(dao.getThreadLocalKey());
		try {
			// Only SQL Server gets "LEN". Every other product, and any metadata failure, gets
			// "LENGTH".
			if (!"Microsoft SQL Server".equals(con.getMetaData().getDatabaseProductName())) {
				return "LENGTH";
			}
			return "LEN";
		} catch (SQLException e) {
			log.warn("Error when trying to determine database product.", e);
			return "LENGTH";
		}
	}

	/**
	 * number is placed into the SQL text exactly as given. The caller must pass a trusted numeric
	 * string.
	 */
	public static String getLimitClause(JdbcDAOSupport dao, String number, boolean hasOrderBy) {
		Connection con = (Connection) ThreadLocalManager.getBoundResource(dao.getThreadLocalKey());
		try {
			if ("Microsoft SQL Server".equals(con.getMetaData().getDatabaseProductName())) {
				if (hasOrderBy) {
					return "OFFSET 0 ROWS\nFETCH NEXT " + number + " ROWS ONLY\n";
				} else {
					// In SQL Server, OFFSET and FETCH are part of the ORDER BY clause, so a query
					// without one gets a placeholder ordering put in front.
					return "ORDER BY 0\nOFFSET 0 ROWS\nFETCH NEXT " + number + " ROWS ONLY\n";
				}
			}
		} catch (SQLException e) {
			log.warn("Error when trying to determine database product.", e);
		}
		// Non-SQL-Server products, and a failed product lookup, use LIMIT.
		return "LIMIT " + number + "\n";
	}

	public static String getLimitClause(JdbcDAOSupport dao, String number) {
		// This overload assumes the query already has an ORDER BY.
		return getLimitClause(dao, number, true);
	}

	public static String getLargeQueryPrefix(JdbcDAOSupport dao){
		Connection con = (Connection) ThreadLocalManager.getBoundResource(dao.getThreadLocalKey());
		try {
			// The prefix applies only to MariaDB. Any other product, or a metadata failure, gets
			// an empty string that changes nothing.
			if(!"MariaDB".equals(con.getMetaData().getDatabaseProductName())){
				return "";
			}
		} catch (SQLException e) {
			log.warn("error when attempting to determine the database we are connecting to.", e);
			return "";
		}
		log.info("Setting optimizer_search_depth for mariadb");
		// SET STATEMENT scopes the variable to the one statement that follows, and a search depth
		// of 0 lets MariaDB choose the depth itself.
		return "SET STATEMENT optimizer_search_depth=0 FOR\n";
	}

}
