/*
 * Reads and writes rows of the plott_order_item table as PlottOrderItem objects on top of the
 * generic AbstrIdDAO. Every piece relies on one fixed column order of eleven columns: the
 * constructor's column array, the two select-clause builders, both result-set readers, the
 * statement filler and getNumberOfDtoAttributes. Writes go through update and updateBatch, which
 * refuse partially loaded instances before handing off to the superclass. Finders filter on one
 * foreign-key column. Single-id variants bind a placeholder through a StatementPreparer;
 * collection variants build an IN list and return an empty list without querying when given no
 * ids.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.PlottOrderItem;
import at.cdes.api.dto.PlottOrderItemTemplate;
import at.cdes.api.dto.PlottProperties;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.impl.dao.GenPlottOrderItemDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Declared abstract, so it is only used through a subclass. It supplies the row mapping and the
 * foreign-key finders for PlottOrderItem, while the inherited AbstrIdDAO query methods
 * (getListWithCondition, update, updateBatch) do the statement work.
 */
public abstract class AbstractJdbcPlottOrderItemDAO extends AbstrIdDAO<PlottOrderItem> implements GenPlottOrderItemDAO {

    public AbstractJdbcPlottOrderItemDAO() {
        // Passes the DTO class, the id column, the table name and the eleven columns in the same
        // order as parameter positions 1 to 11 in fillPreparedStatementFromDto and the reads in
        // fillDtoFromResultSet. Adding or reordering a column means changing all of those places
        // and getNumberOfDtoAttributes together.
        super(PlottOrderItem.class, "id", "plott_order_item", new String[]{ "id","order_contract_id","document_version_id","plott_properties_id","delivery_address_id","receiver_id","template_id","receiver_organisation_person_id","node_instance_release_id","initiator_id","created"});
    }

    /**
     * Decodes the bytes as UTF-8 and maps a null array to null instead of throwing.
     */
    private static String getStringWithoutException(byte[] data) {
        /*
         * Return data as new String or null, if null was passed
         */
        if (data == null)
            return null;
        // The checked UnsupportedEncodingException has to be caught because the charset is named
        // by string rather than by a Charset object.
        try {
			return new String(data, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this is not expected to happen
			throw new RuntimeException(e);
		}
    }
    
    /**
     * Encodes the string as UTF-8 bytes, wrapping the checked encoding exception in a
     * RuntimeException the same way as the decoding helper above.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
			return s.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this is not expected to happen
			throw new RuntimeException(e);
		}
    }
    
    /**
     * Returns NULL for every column to match the number of attributes, without column aliases.
     */
    public static String getSelectNullClauseForDto() {
        // With a null prefix no AS aliases are emitted, so the result is eleven bare NULLs
        // separated by commas with a trailing space.
        return getSelectNullClauseForDto(null);
    }

    
    /**
     * Get a select clause part of NULL values matching to the number of attributes with an optional
     * prefix for the column names.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        // Produces one NULL per column so that a UNION or outer select can keep the column count
        // of a real plott_order_item row. For example, prefix "i_" gives "NULL AS i_id,NULL AS
        // i_order_contract_id,…,NULL AS i_created " with eleven entries, in the same order as
        // getSelectClauseForDto.
        return "NULL" +  (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") +  "," +
            "NULL" +  (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_contract_id") +  "," +
            "NULL" +  (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_id") +  "," +
            "NULL" +  (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "plott_properties_id") +  "," +
            "NULL" +  (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "delivery_address_id") +  "," +
            "NULL" +  (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "receiver_id") +  "," +
            "NULL" +  (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "template_id") +  "," +
            "NULL" +  (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "receiver_organisation_person_id") +  "," +
            "NULL" +  (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "node_instance_release_id") +  "," +
            "NULL" +  (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "initiator_id") +  "," +
            "NULL" +  (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created") +  " ";

    }

    /**
     * Get a select clause part with all columns of the plott_order_item table.
     * 
     * @return the SQL statementpart with all attributes
     */
    public static String getSelectClauseForDto() {
        // Qualifies each column with the table name itself, giving
        // "plott_order_item.id,plott_order_item.order_contract_id,…,plott_order_item.created ".
        return getSelectClauseForDto("plott_order_item");
    }

    /**
     * Get a select clause part with all columns, qualified by the given entity name.
     */
    public static String getSelectClauseForDto(String entityLocalName) {
        // Used when the table is joined under an alias. A null prefix keeps the plain column names
        // without AS clauses.
        return getSelectClauseForDto(entityLocalName, null);
    }
    
    /**
     * Get a select clause part with all columns, qualified by the given entity name, with an optional
     * prefix for the column names.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        // For entityLocalName "p" and prefix "x_" this yields "p.id AS x_id,p.order_contract_id AS
        // x_order_contract_id,…,p.created AS x_created ". The trailing space lets callers append
        // FROM or another clause directly.
        return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
            entityLocalName + ".order_contract_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_contract_id") + "," +
            entityLocalName + ".document_version_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_id") + "," +
            entityLocalName + ".plott_properties_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "plott_properties_id") + "," +
            entityLocalName + ".delivery_address_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "delivery_address_id") + "," +
            entityLocalName + ".receiver_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "receiver_id") + "," +
            entityLocalName + ".template_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "template_id") + "," +
            entityLocalName + ".receiver_organisation_person_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "receiver_organisation_person_id") + "," +
            entityLocalName + ".node_instance_release_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "node_instance_release_id") + "," +
            entityLocalName + ".initiator_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "initiator_id") + "," +
            entityLocalName + ".created" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created") + " ";

    }

    /* (non-Javadoc)
     * @see org.clazzes.util.sql.dao.AbstrIdDAO#fillDtoFromResultSet(java.sql.ResultSet)
     */
    @Override
    protected PlottOrderItem fillDtoFromResultSet(ResultSet rs) throws SQLException {
    	// Columns are read strictly by position. The pre-increment makes the first read use index
    	// 1, as JDBC requires, and the last use index 11. The select statement must list exactly
    	// these columns first and in this order.
    	int columnIndex = 0;
        PlottOrderItem plottOrderItem = new PlottOrderItem();
        plottOrderItem.setId(JDBCHelper.getLong(rs, ++columnIndex));
        plottOrderItem.setOrderContractId(JDBCHelper.getLong(rs, ++columnIndex));
        plottOrderItem.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
        plottOrderItem.setPlottPropertiesId(JDBCHelper.getLong(rs, ++columnIndex));
        plottOrderItem.setDeliveryAddressId(JDBCHelper.getLong(rs, ++columnIndex));
        plottOrderItem.setReceiverId(JDBCHelper.getLong(rs, ++columnIndex));
        plottOrderItem.setTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
        plottOrderItem.setReceiverOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        plottOrderItem.setNodeInstanceReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        plottOrderItem.setInitiatorId(JDBCHelper.getLong(rs, ++columnIndex));
        // created is the only column read through getUtcSeconds. The other ten are read as Long
        // ids through getLong.
        plottOrderItem.setCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        return plottOrderItem;
    }

    /**
     * Reads all attributes of the table in proper order, starting after the given column index.
     */
    public static PlottOrderItem fillPlottOrderItemFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        // The counter is shared with the caller and advanced once per column, so several DTOs can
        // be read from one joined row in sequence. If the counter enters at 3, this reads columns
        // 4 to 14 and leaves it at 14, so the next reader starts at 15.
        PlottOrderItem plottOrderItem = new PlottOrderItem();
        plottOrderItem.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        plottOrderItem.setOrderContractId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        plottOrderItem.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        plottOrderItem.setPlottPropertiesId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        plottOrderItem.setDeliveryAddressId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        plottOrderItem.setReceiverId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        plottOrderItem.setTemplateId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        plottOrderItem.setReceiverOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        plottOrderItem.setNodeInstanceReleaseId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        plottOrderItem.setInitiatorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        plottOrderItem.setCreated(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
        return plottOrderItem;
    }

    /**
     * Reads all attributes of the table in proper order, starting at the first column.
     */
    public static PlottOrderItem fillPlottOrderItemFromResultSet(ResultSet rs) throws SQLException {
        // A fresh counter at 0 makes the first read hit column 1, which matches
        // fillDtoFromResultSet for a row that starts with these columns.
        return fillPlottOrderItemFromResultSet(rs, new AtomicInteger(0));
    }

    /**
     * Must equal the number of columns in the constructor array and in the select and NULL
     * clauses. Callers can use it to skip past this entity's columns in a joined result set.
     */
    public static int getNumberOfDtoAttributes() {
        return 11;        
    }

    /*
     * (non-Javadoc)
     * @see org.clazzes.util.sql.dao.AbstrIdDAO#update(java.lang.Object)
     */
    @Override
    public int update(PlottOrderItem dto) {
    	// A partial instance has attributes that were never loaded, so writing it back would
    	// overwrite the unloaded columns. The check runs before super.update, so nothing reaches
    	// the database.
    	if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
    	}
    	return super.update(dto);
    }

    /*
     * (non-Javadoc)
     * @see org.clazzes.util.sql.dao.AbstrIdDAO#updateBatch(java.util.Collection)
     */
    @Override
	public int[] updateBatch(Collection<PlottOrderItem> dtos) {
		// All DTOs are checked before super.updateBatch is called. One partial instance anywhere
		// in the collection aborts the whole batch before any row is written.
		for (PlottOrderItem dto : dtos) {
			if (dto.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before."
						+ "  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	/* (non-Javadoc)
     * @see org.clazzes.util.sql.dao.AbstrIdDAO#fillPreparedStatementFromDto(java.sql.PreparedStatement, java.lang.Object)
     */
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, 
        PlottOrderItem plottOrderItem) throws SQLException {
        
        // Parameter positions 1 to 11 follow the constructor's column order. The superclass-built
        // statement relies on that order, so a mismatch would store values in the wrong columns.
        JDBCHelper.setLong(statement, 1, plottOrderItem.getId());
        JDBCHelper.setLong(statement, 2, plottOrderItem.getOrderContractId());
        JDBCHelper.setLong(statement, 3, plottOrderItem.getDocumentVersionId());
        JDBCHelper.setLong(statement, 4, plottOrderItem.getPlottPropertiesId());
        JDBCHelper.setLong(statement, 5, plottOrderItem.getDeliveryAddressId());
        JDBCHelper.setLong(statement, 6, plottOrderItem.getReceiverId());
        JDBCHelper.setLong(statement, 7, plottOrderItem.getTemplateId());
        JDBCHelper.setLong(statement, 8, plottOrderItem.getReceiverOrganisationPersonId());
        JDBCHelper.setLong(statement, 9, plottOrderItem.getNodeInstanceReleaseId());
        JDBCHelper.setLong(statement, 10, plottOrderItem.getInitiatorId());
        // created is written through setUtcSeconds, mirroring the getUtcSeconds read in the
        // result-set readers.
        JDBCHelper.setUtcSeconds(statement, 11, plottOrderItem.getCreated());
    }

        /**
         * Convenience overload that uses only the order's id. A null plottOrder throws
         * NullPointerException at getId.
         */
        @Override
    public List<PlottOrderItem> getByOrderContract(PlottOrder plottOrder) {
        return getByOrderContract(plottOrder.getId());
   }

    @Override
    public List<PlottOrderItem> getByOrderContract(final Long plottOrderId) {
        // The single INSERT_VALUE placeholder is bound at position 1 by the preparer below,
        // producing "plott_order_item.order_contract_id = ?".
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(getTableName(), "order_contract_id"), 
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                // setLong takes a primitive long, so a null plottOrderId is auto-unboxed and
                // throws NullPointerException before the query runs.
                statement.setLong(1, plottOrderId);
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByDocumentVersion(DocumentVersion documentVersion) {
        // Delegates with the version's id to the Long overload.
        return getByDocumentVersion(documentVersion.getId());
   }

    @Override
    public List<PlottOrderItem> getByDocumentVersion(final Long documentVersionId) {
        // Same placeholder-and-preparer pattern as getByOrderContract, filtering on
        // document_version_id.
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(getTableName(), "document_version_id"), 
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, documentVersionId);
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByPlottProperties(PlottProperties plottProperties) {
        // Delegates with the properties' id.
        return getByPlottProperties(plottProperties.getId());
   }

    @Override
    public List<PlottOrderItem> getByPlottProperties(final Long plottPropertiesId) {
        // Equality filter on plott_properties_id. The value is bound at position 1 below.
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(getTableName(), "plott_properties_id"), 
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, plottPropertiesId);
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByDeliveryAddress(OrderAddress orderAddress) {
        // The OrderAddress id is matched against delivery_address_id, not against a column named
        // after the address type.
        return getByDeliveryAddress(orderAddress.getId());
   }

    @Override
    public List<PlottOrderItem> getByDeliveryAddress(final Long orderAddressId) {
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(getTableName(), "delivery_address_id"), 
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, orderAddressId);
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByReceiver(ProjectParticipation projectParticipation) {
        // A ProjectParticipation id is matched against receiver_id.
        return getByReceiver(projectParticipation.getId());
   }

    @Override
    public List<PlottOrderItem> getByReceiver(final Long projectParticipationId) {
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(getTableName(), "receiver_id"), 
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, projectParticipationId);
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByTemplate(PlottOrderItemTemplate plottOrderItemTemplate) {
        // Delegates with the template's id to the Long overload.
        return getByTemplate(plottOrderItemTemplate.getId());
   }

    @Override
    public List<PlottOrderItem> getByTemplate(final Long plottOrderItemTemplateId) {
        // Equality filter on template_id.
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(getTableName(), "template_id"), 
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, plottOrderItemTemplateId);
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByReceiverOrganisationPerson(OrganisationPerson organisationPerson) {
        // The OrganisationPerson id is matched against receiver_organisation_person_id.
        return getByReceiverOrganisationPerson(organisationPerson.getId());
   }

    @Override
    public List<PlottOrderItem> getByReceiverOrganisationPerson(final Long organisationPersonId) {
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(getTableName(), "receiver_organisation_person_id"), 
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, organisationPersonId);
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByNodeInstanceRelease(ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased) {
        // A ReviewCycleNodeInstanceReleased id is matched against node_instance_release_id.
        return getByNodeInstanceRelease(reviewCycleNodeInstanceReleased.getId());
   }

    @Override
    public List<PlottOrderItem> getByNodeInstanceRelease(final Long reviewCycleNodeInstanceReleasedId) {
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(getTableName(), "node_instance_release_id"), 
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, reviewCycleNodeInstanceReleasedId);
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByInitiator(ProjectParticipant projectParticipant) {
        // A ProjectParticipant id is matched against initiator_id. This is a different type from
        // the ProjectParticipation used by getByReceiver.
        return getByInitiator(projectParticipant.getId());
   }

    @Override
    public List<PlottOrderItem> getByInitiator(final Long projectParticipantId) {
        // Equality filter on initiator_id, bound at position 1.
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(getTableName(), "initiator_id"), 
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, projectParticipantId);
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByOrderContracts(final java.util.Collection<Long> plottOrderId) {
        // An empty collection returns a new empty list without building SQL, since an empty IN
        // list "()" would not be valid SQL.
        if (plottOrderId.isEmpty())
            return new java.util.ArrayList<PlottOrderItem>();
        
        // The array is sized from size() and filled in iterator order, so n ends equal to the
        // element count. Duplicate ids just repeat in the IN list; SQL IN still matches each row
        // once.
        SQLValue[] foreignEntityValues = new SQLValue[plottOrderId.size()];
        int n = 0;
        Iterator<Long> it = plottOrderId.iterator();
        while (it.hasNext()) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            ++n;
        }

        // Builds "plott_order_item.order_contract_id IN (v1,v2,…)" from the values returned by
        // getSQLValueForId.
        SQLCondition cond = SQLCondition.in(
            SQLValue.tableColumn(getTableName(), "order_contract_id"), 
            SQLConstruct.commaParenthesis(foreignEntityValues));
        
        // The preparer binds no parameters because the IN list holds no INSERT_VALUE placeholders.
        // All values come from getSQLValueForId.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByDocumentVersions(final java.util.Collection<Long> documentVersionId) {
        // Empty input gives an empty result without a database round trip, as in
        // getByOrderContracts.
        if (documentVersionId.isEmpty())
            return new java.util.ArrayList<PlottOrderItem>();
        
        SQLValue[] foreignEntityValues = new SQLValue[documentVersionId.size()];
        int n = 0;
        Iterator<Long> it = documentVersionId.iterator();
        while (it.hasNext()) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            ++n;
        }

        // IN list over document_version_id, built from the same getSQLValueForId values.
        SQLCondition cond = SQLCondition.in(
            SQLValue.tableColumn(getTableName(), "document_version_id"), 
            SQLConstruct.commaParenthesis(foreignEntityValues));
        
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByPlottPropertiess(final java.util.Collection<Long> plottPropertiesId) {
        // Same empty-collection short cut. The doubled "s" in the method name is part of the
        // interface name.
        if (plottPropertiesId.isEmpty())
            return new java.util.ArrayList<PlottOrderItem>();
        
        SQLValue[] foreignEntityValues = new SQLValue[plottPropertiesId.size()];
        int n = 0;
        Iterator<Long> it = plottPropertiesId.iterator();
        while (it.hasNext()) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            ++n;
        }

        // IN list over plott_properties_id.
        SQLCondition cond = SQLCondition.in(
            SQLValue.tableColumn(getTableName(), "plott_properties_id"), 
            SQLConstruct.commaParenthesis(foreignEntityValues));
        
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByDeliveryAddresss(final java.util.Collection<Long> orderAddressId) {
        if (orderAddressId.isEmpty())
            return new java.util.ArrayList<PlottOrderItem>();
        
        SQLValue[] foreignEntityValues = new SQLValue[orderAddressId.size()];
        int n = 0;
        Iterator<Long> it = orderAddressId.iterator();
        while (it.hasNext()) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            ++n;
        }

        // IN list over delivery_address_id, matching the OrderAddress ids given.
        SQLCondition cond = SQLCondition.in(
            SQLValue.tableColumn(getTableName(), "delivery_address_id"), 
            SQLConstruct.commaParenthesis(foreignEntityValues));
        
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByReceivers(final java.util.Collection<Long> projectParticipationId) {
        // An empty collection of participation ids returns an empty list without a query.
        if (projectParticipationId.isEmpty())
            return new java.util.ArrayList<PlottOrderItem>();
        
        SQLValue[] foreignEntityValues = new SQLValue[projectParticipationId.size()];
        int n = 0;
        Iterator<Long> it = projectParticipationId.iterator();
        while (it.hasNext()) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            ++n;
        }

        // IN list over receiver_id.
        SQLCondition cond = SQLCondition.in(
            SQLValue.tableColumn(getTableName(), "receiver_id"), 
            SQLConstruct.commaParenthesis(foreignEntityValues));
        
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByTemplates(final java.util.Collection<Long> plottOrderItemTemplateId) {
        if (plottOrderItemTemplateId.isEmpty())
            return new java.util.ArrayList<PlottOrderItem>();
        
        SQLValue[] foreignEntityValues = new SQLValue[plottOrderItemTemplateId.size()];
        int n = 0;
        Iterator<Long> it = plottOrderItemTemplateId.iterator();
        while (it.hasNext()) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            ++n;
        }

        // IN list over template_id.
        SQLCondition cond = SQLCondition.in(
            SQLValue.tableColumn(getTableName(), "template_id"), 
            SQLConstruct.commaParenthesis(foreignEntityValues));
        
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByReceiverOrganisationPersons(final java.util.Collection<Long> organisationPersonId) {
        if (organisationPersonId.isEmpty())
            return new java.util.ArrayList<PlottOrderItem>();
        
        SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
        int n = 0;
        Iterator<Long> it = organisationPersonId.iterator();
        while (it.hasNext()) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            ++n;
        }

        // IN list over receiver_organisation_person_id.
        SQLCondition cond = SQLCondition.in(
            SQLValue.tableColumn(getTableName(), "receiver_organisation_person_id"), 
            SQLConstruct.commaParenthesis(foreignEntityValues));
        
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByNodeInstanceReleases(final java.util.Collection<Long> reviewCycleNodeInstanceReleasedId) {
        if (reviewCycleNodeInstanceReleasedId.isEmpty())
            return new java.util.ArrayList<PlottOrderItem>();
        
        SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeInstanceReleasedId.size()];
        int n = 0;
        Iterator<Long> it = reviewCycleNodeInstanceReleasedId.iterator();
        while (it.hasNext()) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            ++n;
        }

        // IN list over node_instance_release_id.
        SQLCondition cond = SQLCondition.in(
            SQLValue.tableColumn(getTableName(), "node_instance_release_id"), 
            SQLConstruct.commaParenthesis(foreignEntityValues));
        
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    @Override
    public List<PlottOrderItem> getByInitiators(final java.util.Collection<Long> projectParticipantId) {
        // An empty collection of participant ids returns an empty list without a query.
        if (projectParticipantId.isEmpty())
            return new java.util.ArrayList<PlottOrderItem>();
        
        SQLValue[] foreignEntityValues = new SQLValue[projectParticipantId.size()];
        int n = 0;
        Iterator<Long> it = projectParticipantId.iterator();
        while (it.hasNext()) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            ++n;
        }

        // IN list over initiator_id.
        SQLCondition cond = SQLCondition.in(
            SQLValue.tableColumn(getTableName(), "initiator_id"), 
            SQLConstruct.commaParenthesis(foreignEntityValues));
        
        // No parameters are bound because every id is already in the IN list built above.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

}
