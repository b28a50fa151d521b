/*
 * Maps ProjectStatusChange objects to rows of the project_status_change table through the generic
 * id-based DAO base class. The constructor fixes a seven-column order, and the result-set readers,
 * the statement filler and the select-clause builders all depend on that same order. The base
 * class supplies the SQL and calls back into fillDtoFromResultSet and
 * fillPreparedStatementFromDto. The finder methods build a condition on one foreign-key column and
 * pass it to getListWithCondition. Static helpers let other queries select and read these columns
 * as part of a larger joined row.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectStatusChange;
import at.cdes.api.dto.Signature;
import at.cdes.impl.dao.ProjectStatusChangeDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcProjectStatusChangeDAO extends
		AbstrIdDAO<ProjectStatusChange> implements ProjectStatusChangeDAO {

	/**
	 * Passes the id column, the table name and the column list to the base class; positions 1 to 7
	 * here are the same positions used when reading and binding below.
	 */
	public JdbcProjectStatusChangeDAO() {
		super(
			ProjectStatusChange.class,
			"id",
			"project_status_change",
			new String[]{ "id", "project_id", "old_status", "new_status", "digest", "digest_calculator_id", "signature_id" }
		);
	}
		
	/**
	 * Decodes bytes as UTF-8 and returns null for null input; the checked encoding exception is
	 * rethrown unchecked so callers need not declare it.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null) return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Encodes as UTF-8, wrapping the checked exception the same way; s is dereferenced, so a null
	 * argument raises NullPointerException.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
    public static String getSelectNullClauseForDto() {
    	return getSelectNullClauseForDto(null);
    }

    /**
     * Builds seven NULL columns, one per DTO attribute, so a query can fill this entity's slots
     * when it has no row; with prefix "x_" it starts "NULL AS x_id,NULL AS x_project_id", and with
     * null there are no aliases. The trailing space lets the caller append the next SQL token
     * directly.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
    	return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "old_status") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "new_status") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "signature_id") + " ";
    }	

    public static String getSelectClauseForDto() {
    	return getSelectClauseForDto("project_status_change", null);
    }
    
    public static String getSelectClauseForDto(String entityLocalName) {
    	return getSelectClauseForDto(entityLocalName, null);
    }
    
    /**
     * Qualifies each of the seven columns with entityLocalName and, when a prefix is given,
     * aliases it; for ("p", "x_") the result starts "p.id AS x_id,p.project_id AS x_project_id".
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
    	return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," + entityLocalName + ".project_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_id") + "," + entityLocalName + ".old_status" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "old_status") + "," + entityLocalName + ".new_status" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "new_status") + "," + entityLocalName + ".digest" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest") + "," + entityLocalName + ".digest_calculator_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") + "," + entityLocalName + ".signature_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "signature_id") + " ";
    }
	
    @Override
    protected ProjectStatusChange fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Pre-increment makes the first read use index 1, because JDBC columns are 1-based, and
        // the reads follow the constructor's column order.
        int columnIndex=0;
        ProjectStatusChange projectStatusChange = new ProjectStatusChange();

        projectStatusChange.setId(JDBCHelper.getLong(rs, ++columnIndex));
        projectStatusChange.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        projectStatusChange.setOldStatus(JDBCHelper.getInt(rs, ++columnIndex));
        projectStatusChange.setNewStatus(JDBCHelper.getInt(rs, ++columnIndex));
        // The digest is read with plain getString, so a SQL NULL comes back as a null string.
        projectStatusChange.setDigest(rs.getString(++columnIndex));
        projectStatusChange.setDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
        projectStatusChange.setSignatureId(JDBCHelper.getLong(rs, ++columnIndex));

        return projectStatusChange;
    }

    /**
     * The shared counter lets a caller read several entities from one joined row in sequence. Each
     * call advances it by 7, so a counter already at 7 reads columns 8 to 14 and is left at 14.
     */
    public static ProjectStatusChange fillProjectStatusChangeFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        ProjectStatusChange projectStatusChange = new ProjectStatusChange();

        projectStatusChange.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        projectStatusChange.setProjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        projectStatusChange.setOldStatus(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
        projectStatusChange.setNewStatus(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
        projectStatusChange.setDigest(rs.getString(columnIndex.incrementAndGet()));
        projectStatusChange.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        projectStatusChange.setSignatureId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

        return projectStatusChange;
    }

    public static ProjectStatusChange fillProjectStatusChangeFromResultSet(ResultSet rs) throws SQLException {
        return fillProjectStatusChangeFromResultSet(rs, new AtomicInteger(0));
    }
        
    /**
     * Must stay equal to the number of columns read and written in this class, so callers can skip
     * this entity's columns in a joined row.
     */
    public static int getNumberOfDtoAttributes() {
    	return 7;
    }
    
    @Override
    public int update(ProjectStatusChange dto) {
        // A partial instance lacks some attributes, so writing it back would store values that
        // were never read; it is refused before the base class runs.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<ProjectStatusChange> dtos) {
        // Every instance is checked before any update is delegated, so a single partial instance
        // stops the whole batch and nothing is written.
        for (ProjectStatusChange dto : dtos) {
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, ProjectStatusChange projectStatusChange) throws SQLException {
        // Parameter indices 1 to 7 follow the constructor's column order, so the id is bound
        // first, as in the column list.
        JDBCHelper.setLong(statement, 1, projectStatusChange.getId());
        JDBCHelper.setLong(statement, 2, projectStatusChange.getProjectId());
        JDBCHelper.setInt(statement, 3, projectStatusChange.getOldStatus());
        JDBCHelper.setInt(statement, 4, projectStatusChange.getNewStatus());
        statement.setString(5, projectStatusChange.getDigest());
        JDBCHelper.setLong(statement, 6, projectStatusChange.getDigestCalculatorId());
        JDBCHelper.setLong(statement, 7, projectStatusChange.getSignatureId());
    }

    @Override
	public List<ProjectStatusChange> getByProject(Project project) {
    	// Passes only the project's id, so the project must already carry one.
    	return getByProject(project.getId());
    }

	@Override
	public List<ProjectStatusChange> getByProject(final Long projectId) {
		// The condition is project_status_change.project_id = ? with a single placeholder, which
		// the preparer below binds at index 1.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// projectId is unboxed here, so a null id causes a NullPointerException when the
				// statement is prepared.
				statement.setLong(1, projectId);
			}
        });
    }

	@Override
	public List<ProjectStatusChange> getByDigestCalculator(DigestCalculator digestCalculator) {
    	// Delegates using only the calculator's id.
    	return getByDigestCalculator(digestCalculator.getId());
    }

	@Override
	public List<ProjectStatusChange> getByDigestCalculator(final Long digestCalculatorId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// Binds the single placeholder; a null digestCalculatorId fails on unboxing in the
				// same way.
				statement.setLong(1, digestCalculatorId);
			}
        });
    }

	@Override
	public List<ProjectStatusChange> getBySignature(Signature signature) {
    	// Delegates using only the signature's id.
    	return getBySignature(signature.getId());
    }

	@Override
	public List<ProjectStatusChange> getBySignature(final Long signatureId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "signature_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// Binds the single placeholder; a null signatureId fails on unboxing.
				statement.setLong(1, signatureId);
			}
        });
    }

	@Override
	public List<ProjectStatusChange> getByProjects(Collection<Long> projectId) {
		// Returns an empty list without querying, because an IN condition with no values cannot be
		// built as valid SQL.
		if (projectId.isEmpty()) {
			return new ArrayList<>();
		}
		
		SQLValue[] foreignEntityValues = new SQLValue[projectId.size()];
		int n = 0;
		// Turns each id into an SQLValue for the IN list in iteration order; ids {3, 5} give a
		// two-element list.
		for (Long id : projectId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
        
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        // Nothing is bound here, since the IN list uses the SQLValue objects from getSQLValueForId
        // rather than INSERT_VALUE placeholders.
        return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
        });
	}

	@Override
	public List<ProjectStatusChange> getByDigestCalculators(Collection<Long> digestCalculatorId) {
		// Same empty-input shortcut as getByProjects, so no query is run for an empty collection.
		if (digestCalculatorId.isEmpty()) {
			return new ArrayList<>();
		}
		
		SQLValue[] foreignEntityValues = new SQLValue[digestCalculatorId.size()];
		int n = 0;
		for (Long id : digestCalculatorId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
        
        // Matches rows whose digest_calculator_id is in the parenthesized list built above.
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
        });
	}

	@Override
	public List<ProjectStatusChange> getBySignatures(Collection<Long> signatureId) {
		// Same empty-input shortcut, returning a new empty list.
		if (signatureId.isEmpty()) {
			return new ArrayList<>();
		}
		
		SQLValue[] foreignEntityValues = new SQLValue[signatureId.size()];
		int n = 0;
		for (Long id : signatureId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
        
        // Matches rows whose signature_id is in the list; the preparer again binds nothing,
        // because the values come from getSQLValueForId rather than placeholders.
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "signature_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
        });
	}

}
