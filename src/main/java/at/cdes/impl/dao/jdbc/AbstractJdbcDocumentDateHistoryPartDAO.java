/*
 * Maps the document_date_history_part table to DocumentDateHistoryPart objects on top of the
 * generic id-keyed base DAO. The constructor gives the base class the table, the key and eight
 * column names. The select-clause builders, both result-set readers and the statement filler all
 * walk those eight columns in the same order, so a column that is added or moved must change in
 * every one of them together. Updates are refused for partially loaded instances. The lookup
 * methods turn one foreign key, or a set of them, into a condition passed to the base class's list
 * query.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentDateHistoryPart;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.impl.dao.GenDocumentDateHistoryPartDAO;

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

/** 
 * Jdbc DAO for document date history parts 
 */
public abstract class AbstractJdbcDocumentDateHistoryPartDAO extends AbstrIdDAO<DocumentDateHistoryPart> implements GenDocumentDateHistoryPartDAO {

	/**
	 * The column array fixes the order that the select clauses, result-set readers and statement
	 * filler below repeat position by position; id is also passed as the key column.
	 */
	public AbstractJdbcDocumentDateHistoryPartDAO() {
		super(DocumentDateHistoryPart.class, "id", "document_date_history_part", new String[]{ "id", "project_participant_id", "edit_date", "start_date", "end_date", "document_id", "mod_type", "organisation_person_id" });
	}
	
	private static String getStringWithoutException(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Without a prefix the columns come back unaliased: eight NULLs separated by commas, with a
	 * trailing space.
	 */
	public static String getSelectNullClauseForDto() { 
		return getSelectNullClauseForDto(null); 
	}
	
	/**
	 * Produces one NULL per column so a query can fill this entity's slots with nothing; with
	 * prefix "h_" the first item is "NULL AS h_id" and the last is "NULL AS
	 * h_organisation_person_id ", keeping the same eight-column count as getSelectClauseForDto.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","+
        	 "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participant_id") + ","+
        	 "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "edit_date") + ","+
        	 "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "start_date") + ","+
        	 "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "end_date") + ","+
        	 "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_id") + ","+
        	 "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mod_type") + ","+
        	 "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "organisation_person_id") + " ";
	}

	/**
	 * Qualifies every column with the table name itself and adds no aliases.
	 */
	public static String getSelectClauseForDto() { 
		return getSelectClauseForDto("document_date_history_part", null); 
	}
	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Each column is qualified with entityLocalName and, when a prefix is given, aliased with it;
	 * for "d" and prefix "p_" the clause starts "d.id AS p_id,d.project_participant_id AS
	 * p_project_participant_id" and ends with a trailing space so more SQL can be appended
	 * directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","+
        	  entityLocalName + ".project_participant_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participant_id") + ","+
        	  entityLocalName + ".edit_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "edit_date") + ","+
        	  entityLocalName + ".start_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "start_date") + ","+
        	  entityLocalName + ".end_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "end_date") + ","+
        	  entityLocalName + ".document_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_id") + ","+
        	  entityLocalName + ".mod_type" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mod_type") + ","+
        	  entityLocalName + ".organisation_person_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "organisation_person_id") + " ";
	}


    /**
     * Reads the eight columns from position 1 onward, so the result set's columns must start with
     * this entity's columns in constructor order; the three dates go through getUtcSeconds and
     * mod_type through getInt.
     */
    @Override
    protected DocumentDateHistoryPart fillDtoFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        DocumentDateHistoryPart documentDateHistoryPart = new DocumentDateHistoryPart();
        documentDateHistoryPart.setId(JDBCHelper.getLong(rs, ++columnIndex));
        documentDateHistoryPart.setProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
        documentDateHistoryPart.setEditDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        documentDateHistoryPart.setStartDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        documentDateHistoryPart.setEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        documentDateHistoryPart.setDocumentId(JDBCHelper.getLong(rs, ++columnIndex));
        documentDateHistoryPart.setModType(JDBCHelper.getInt(rs, ++columnIndex));
        documentDateHistoryPart.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        return documentDateHistoryPart;
    }
    
	/**
	 * Reads the entity from a result set that may hold other columns first: the shared counter is
	 * advanced before each read, so a counter at 3 reads columns 4 through 11 and is left at 11,
	 * ready for whatever follows in a joined row.
	 */
	public static DocumentDateHistoryPart fillDocumentDateHistoryPartFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        DocumentDateHistoryPart documentDateHistoryPart = new DocumentDateHistoryPart();
        documentDateHistoryPart.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        documentDateHistoryPart.setProjectParticipantId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        documentDateHistoryPart.setEditDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
        documentDateHistoryPart.setStartDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
        documentDateHistoryPart.setEndDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
        documentDateHistoryPart.setDocumentId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        documentDateHistoryPart.setModType(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
        documentDateHistoryPart.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return documentDateHistoryPart;
	}

	/**
	 * Starts the counter at 0, so the columns are read from position 1, as in
	 * fillDtoFromResultSet.
	 */
	public static DocumentDateHistoryPart fillDocumentDateHistoryPartFromResultSet(ResultSet rs) throws SQLException {
		return fillDocumentDateHistoryPartFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Equals the number of columns each select clause emits and each reader consumes, so it must
	 * change together with them.
	 */
	public static int getNumberOfDtoAttributes() {
		return 8;
	}

	/**
	 * A partial instance is rejected before the base update runs, so no row is written from
	 * attributes that were never loaded.
	 */
	@Override
	public int update(DocumentDateHistoryPart dto) {
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}
	
	/**
	 * Every element is checked before the base batch update is called, so a single partial
	 * instance rejects the whole batch and nothing is passed on.
	 */
	@Override
	public int[] updateBatch(Collection<DocumentDateHistoryPart> dtos) {
		for (DocumentDateHistoryPart dto : dtos) {
			if (dto.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}
 
    /**
     * Binds parameters 1 to 8 in the order of the constructor's column array; a shifted position
     * would store a value under the wrong column.
     */
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, DocumentDateHistoryPart documentDateHistoryPart) throws SQLException {
        JDBCHelper.setLong(statement, 1, documentDateHistoryPart.getId());
        JDBCHelper.setLong(statement, 2, documentDateHistoryPart.getProjectParticipantId());
        JDBCHelper.setUtcSeconds(statement, 3, documentDateHistoryPart.getEditDate());
        JDBCHelper.setUtcSeconds(statement, 4, documentDateHistoryPart.getStartDate());
        JDBCHelper.setUtcSeconds(statement, 5, documentDateHistoryPart.getEndDate());
        JDBCHelper.setLong(statement, 6, documentDateHistoryPart.getDocumentId());
        JDBCHelper.setInt(statement, 7, documentDateHistoryPart.getModType());
        JDBCHelper.setLong(statement, 8, documentDateHistoryPart.getOrganisationPersonId());
    }

    /**
     * Delegates with the participant's id; a null participant throws NullPointerException.
     */
    @Override
    public List<DocumentDateHistoryPart> getByProjectParticipant(ProjectParticipant projectParticipant) {
        return getByProjectParticipant(projectParticipant.getId());
    }

    /**
     * Builds an equality condition on the table's project_participant_id column with one
     * placeholder, which the anonymous preparer fills at index 1.
     */
    @Override
    public List<DocumentDateHistoryPart> getByProjectParticipant(final Long projectParticipantId) {
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_participant_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                // A null id throws NullPointerException when it is unboxed here.
                statement.setLong(1, projectParticipantId);
            }
        });
    }

    @Override
    public List<DocumentDateHistoryPart> getByDocument(Document document) {
        return getByDocument(document.getId());
    }

    /**
     * Same single-placeholder equality query as getByProjectParticipant, here on document_id.
     */
    @Override
    public List<DocumentDateHistoryPart> getByDocument(final Long documentId) {
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, documentId);
            }
        });
    }

    @Override
    public List<DocumentDateHistoryPart> getByOrganisationPerson(OrganisationPerson organisationPerson) {
        return getByOrganisationPerson(organisationPerson.getId());
    }

    /**
     * Same single-placeholder equality query, on organisation_person_id; a null id again fails on
     * unboxing.
     */
    @Override
    public List<DocumentDateHistoryPart> getByOrganisationPerson(final Long organisationPersonId) {
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "organisation_person_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, organisationPersonId);
            }
        });
    }

    /**
     * Builds one IN condition from the given participant ids and returns every row that matches
     * any of them.
     */
    @Override
    public List<DocumentDateHistoryPart> getByProjectParticipants(Collection<Long> projectParticipantId) {
        // An empty collection returns a new empty list without querying, because an empty IN list
        // is not valid SQL.
        if (projectParticipantId.isEmpty()) {
            return new ArrayList<DocumentDateHistoryPart>();
        }
        // Ids become SQL values through getSQLValueForId in iteration order; n tracks the array
        // slot, so the array is exactly as long as the collection.
        SQLValue[] foreignEntityValues = new SQLValue[projectParticipantId.size()];
        int n = 0;
        for (Long v : projectParticipantId) {
            foreignEntityValues[n] = getSQLValueForId(v);
            n++;
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_participant_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        // The preparer binds nothing: this condition adds no placeholder, and the ids are carried
        // by the values from getSQLValueForId.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Same pattern as getByProjectParticipants on document_id: empty input gives an empty list,
     * otherwise one IN condition is built from the ids.
     */
    @Override
    public List<DocumentDateHistoryPart> getByDocuments(Collection<Long> documentId) {
        if (documentId.isEmpty()) {
            return new ArrayList<DocumentDateHistoryPart>();
        }
        SQLValue[] foreignEntityValues = new SQLValue[documentId.size()];
        int n = 0;
        for (Long v : documentId) {
            foreignEntityValues[n] = getSQLValueForId(v);
            n++;
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    /**
     * Same pattern on organisation_person_id; an empty collection again skips the query.
     */
    @Override
    public List<DocumentDateHistoryPart> getByOrganisationPersons(Collection<Long> organisationPersonId) {
        if (organisationPersonId.isEmpty()) {
            return new ArrayList<DocumentDateHistoryPart>();
        }
        SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
        int n = 0;
        for (Long v : organisationPersonId) {
            foreignEntityValues[n] = getSQLValueForId(v);
            n++;
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "organisation_person_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

}
