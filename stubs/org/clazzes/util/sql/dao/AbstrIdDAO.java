// Stand-in for org.clazzes.util.sql (not served by any registry): own code written from its callers.
package org.clazzes.util.sql.dao;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcDAOSupport;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLValue;

/**
 * CRUD on one table. The id is the bean property idProperty of the DTO and lives in the first
 * column; subclasses read and bind all columns by position, in the order given here. save() takes
 * a new id from the id generator when the DTO's id is null, unless ids are provided.
 */
public abstract class AbstrIdDAO<T> extends JdbcDAOSupport implements IIdDAO<T> {

	private final String tableName;
	private final String[] columns;
	private final Method idGetter;
	private final Method idSetter;
	private HibernateHiLoIdGenerator idGenerator;
	private boolean idProvided;

	protected AbstrIdDAO(Class<T> dtoClass, String idProperty, String tableName, String... columns) {
		this.tableName = tableName;
		this.columns = columns;
		String prop = Character.toUpperCase(idProperty.charAt(0)) + idProperty.substring(1);
		try {
			this.idGetter = dtoClass.getMethod("get" + prop);
			this.idSetter = dtoClass.getMethod("set" + prop, idGetter.getReturnType());
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException("DTO class [" + dtoClass.getName() + "] has no property [" + idProperty + "].", e);
		}
	}

	public void setIdGenerator(HibernateHiLoIdGenerator idGenerator) {
		this.idGenerator = idGenerator;
	}

	public void setIdProvided(boolean idProvided) {
		this.idProvided = idProvided;
	}

	public String getTableName() {
		return tableName;
	}

	protected abstract T fillDtoFromResultSet(ResultSet rs) throws SQLException;

	protected abstract void fillPreparedStatementFromDto(PreparedStatement statement, T dto) throws SQLException;

	protected SQLValue getSQLValueForId(Object id) {
		return SQLValue.newLong(((Number) id).longValue());
	}

	private String selectSql() {
		StringBuilder sb = new StringBuilder("SELECT ");
		for (int i = 0; i < columns.length; ++i)
			sb.append(i == 0 ? "" : ",").append(tableName).append('.').append(columns[i]);
		return sb.append(" FROM ").append(tableName).append(' ').toString();
	}

	private static String placeholders(int n) {
		return String.join(",", Collections.nCopies(n, "?"));
	}

	private List<T> readAll(ResultSet rs) throws SQLException {
		List<T> ret = new ArrayList<T>();
		while (rs.next())
			ret.add(fillDtoFromResultSet(rs));
		return ret;
	}

	private Object getId(T dto) {
		try {
			return idGetter.invoke(dto);
		} catch (ReflectiveOperationException e) {
			throw new DAOException(e);
		}
	}

	private void assignId(T dto) {
		if (idProvided || getId(dto) != null)
			return;
		try {
			idSetter.invoke(dto, idGenerator.generateId());
		} catch (ReflectiveOperationException e) {
			throw new DAOException(e);
		}
	}

	/** Rows of this table matching condition; the preparer binds the condition's '?' in order. */
	protected List<T> getListWithCondition(SQLCondition condition, StatementPreparer preparer) {
		return performWithPreparedStatement(selectSql() + "WHERE " + condition.toSQL(), statement -> {
			preparer.fillInsertValues(statement);
			return readAll(statement.executeQuery());
		});
	}

	@Override
	public T get(Serializable id) {
		List<T> list = performWithPreparedStatement(selectSql() + "WHERE " + tableName + "." + columns[0] + " = ?", statement -> {
			statement.setObject(1, id);
			return readAll(statement.executeQuery());
		});
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public List<T> getBatch(Collection<? extends Serializable> ids) {
		if (ids.isEmpty())
			return new ArrayList<T>();
		return performWithPreparedStatement(selectSql() + "WHERE " + tableName + "." + columns[0] + " IN (" + placeholders(ids.size()) + ")", statement -> {
			int i = 0;
			for (Serializable id : ids)
				statement.setObject(++i, id);
			return readAll(statement.executeQuery());
		});
	}

	@Override
	public List<T> getAll() {
		return performWithPreparedStatement(selectSql(), statement -> readAll(statement.executeQuery()));
	}

	private String insertSql() {
		return "INSERT INTO " + tableName + " (" + String.join(",", columns) + ") VALUES (" + placeholders(columns.length) + ")";
	}

	@Override
	public T save(T dto) {
		assignId(dto);
		return performWithPreparedStatement(insertSql(), statement -> {
			fillPreparedStatementFromDto(statement, dto);
			statement.executeUpdate();
			return dto;
		});
	}

	@Override
	public List<T> saveBatch(Collection<T> dtos) {
		List<T> ret = new ArrayList<T>(dtos);
		if (ret.isEmpty())
			return ret;
		return performWithPreparedStatement(insertSql(), statement -> {
			for (T dto : ret) {
				assignId(dto);
				fillPreparedStatementFromDto(statement, dto);
				statement.addBatch();
			}
			statement.executeBatch();
			return ret;
		});
	}

	/** Sets every column, the id included, so the subclass binds by the same positions as on insert. */
	private String updateSql() {
		return "UPDATE " + tableName + " SET " + String.join(" = ?,", columns) + " = ? WHERE " + columns[0] + " = ?";
	}

	@Override
	public int update(T dto) {
		return performWithPreparedStatement(updateSql(), statement -> {
			fillPreparedStatementFromDto(statement, dto);
			statement.setObject(columns.length + 1, getId(dto));
			return statement.executeUpdate();
		});
	}

	@Override
	public int[] updateBatch(Collection<T> dtos) {
		if (dtos.isEmpty())
			return new int[0];
		return performWithPreparedStatement(updateSql(), statement -> {
			for (T dto : dtos) {
				fillPreparedStatementFromDto(statement, dto);
				statement.setObject(columns.length + 1, getId(dto));
				statement.addBatch();
			}
			return statement.executeBatch();
		});
	}

	@Override
	public boolean delete(Serializable id) {
		return performWithPreparedStatement("DELETE FROM " + tableName + " WHERE " + columns[0] + " = ?", statement -> {
			statement.setObject(1, id);
			return statement.executeUpdate() > 0;
		});
	}

	@Override
	public int[] deleteBatch(Collection<? extends Serializable> ids) {
		if (ids.isEmpty())
			return new int[0];
		return performWithPreparedStatement("DELETE FROM " + tableName + " WHERE " + columns[0] + " = ?", statement -> {
			for (Serializable id : ids) {
				statement.setObject(1, id);
				statement.addBatch();
			}
			return statement.executeBatch();
		});
	}
}
