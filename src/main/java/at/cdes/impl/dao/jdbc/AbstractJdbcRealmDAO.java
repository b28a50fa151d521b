/*
 * Maps Realm objects to and from rows of the realm table on top of a generic id-keyed JDBC DAO
 * base, and adds lookups by the review cycle position type and project foreign keys. The same
 * twelve columns appear in one fixed order in the constructor's column array, both select clause
 * builders, both row readers and the statement filler, so a column change must be made in all of
 * them together. Lookups build an SQLCondition and hand it, with a StatementPreparer that binds
 * any placeholders, to the inherited getListWithCondition. Updates are refused for instances
 * flagged as only partially populated.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Project;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCyclePositionType;
import at.cdes.impl.dao.GenRealmDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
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

public abstract class AbstractJdbcRealmDAO extends AbstrIdDAO<Realm> implements GenRealmDAO {

    // ---------------------------- Dto helper methods --------------------------------

    public AbstractJdbcRealmDAO() {
        // Passes the DTO class, the id column, the table name and the full column list; the array
        // order defines the positions that fillDtoFromResultSet and fillPreparedStatementFromDto
        // rely on.
        super(Realm.class, "id", "realm", new String[] { "id" , "review_cycle_position_type_id" , "project_id" , "code" , "name" , "description" , "redlining_color" , "signature_on_label" , "label_text" , "valid_from_date" , "valid_to_date" , "label_text_field_seq" });
    }

    /**
     * Decodes UTF-8 bytes and maps null to null; the checked encoding exception is rethrown as a
     * RuntimeException so callers need no throws clause.
     */
    private static String getStringWithoutException(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return  new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes as UTF-8 with no null check, so the caller must pass a non-null string.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return  s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Gives twelve bare NULL columns with no aliases, matching the column count of
     * getSelectClauseForDto().
     */
    public static String getSelectNullClauseForDto(){
        return getSelectNullClauseForDto(null);
    }

    /**
     * Emits one NULL per realm column in the same order as the real select clause, so it can fill
     * the same column slots; for example prefix "r_" yields "NULL AS r_id,NULL AS
     * r_review_cycle_position_type_id,..." and the string ends with a space.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix){
        return "NULL"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"id"))+
               ",NULL"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"review_cycle_position_type_id"))+
               ",NULL"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"project_id"))+
               ",NULL"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"code"))+
               ",NULL"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"name"))+
               ",NULL"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"description"))+
               ",NULL"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"redlining_color"))+
               ",NULL"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"signature_on_label"))+
               ",NULL"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"label_text"))+
               ",NULL"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"valid_from_date"))+
               ",NULL"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"valid_to_date"))+
               ",NULL"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"label_text_field_seq"))+" ";
    }

    /**
     * Qualifies every column with the table name "realm" itself and adds no aliases.
     */
    public static String getSelectClauseForDto(){
        return getSelectClauseForDto("realm", null);
    }

    public static String getSelectClauseForDto(String entityLocalName){
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * Builds a qualified column list with optional aliases; for example entityLocalName "x" and
     * prefix "p_" give "x.id AS p_id,x.review_cycle_position_type_id AS
     * p_review_cycle_position_type_id,...", while a null prefix drops every AS part.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix){
        return entityLocalName+".id"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"id"))+
                ","+entityLocalName+".review_cycle_position_type_id"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"review_cycle_position_type_id"))+
                ","+entityLocalName+".project_id"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"project_id"))+
                ","+entityLocalName+".code"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"code"))+
                ","+entityLocalName+".name"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"name"))+
                ","+entityLocalName+".description"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"description"))+
                ","+entityLocalName+".redlining_color"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"redlining_color"))+
                ","+entityLocalName+".signature_on_label"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"signature_on_label"))+
                ","+entityLocalName+".label_text"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"label_text"))+
                ","+entityLocalName+".valid_from_date"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"valid_from_date"))+
                ","+entityLocalName+".valid_to_date"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"valid_to_date"))+
                ","+entityLocalName+".label_text_field_seq"+(columnNamePrefix == null ? "" :(" AS "+columnNamePrefix+"label_text_field_seq"))+" ";
    }

    /* (non-Javadoc)
     * @see org.clazzes.util.sql.dao.AbstrIdDAO#fillDtoFromResultSet(java.sql.ResultSet)
     */
    @Override
    protected Realm fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // JDBC column indexes are 1-based, so the counter starts at 0 and is pre-incremented
        // before each read, taking the twelve columns 1 to 12 in constructor order.
        int columnIndex = 0;
        final Realm dto = new Realm();
        dto.setId(JDBCHelper.getLong(rs, ++columnIndex));
        dto.setReviewCyclePositionTypeId(JDBCHelper.getLong(rs, ++columnIndex));
        dto.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        dto.setCode(rs.getString(++columnIndex));
        dto.setName(rs.getString(++columnIndex));
        dto.setDescription(rs.getString(++columnIndex));
        dto.setRedliningColor(rs.getString(++columnIndex));
        dto.setSignatureOnLabel(JDBCHelper.getBoolean(rs, ++columnIndex));
        dto.setLabelText(rs.getString(++columnIndex));
        // Both validity dates are read through the helper as UTC seconds, and the last column is
        // read as an int.
        dto.setValidFromDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        dto.setValidToDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        dto.setLabelTextFieldSeq(JDBCHelper.getInt(rs, ++columnIndex));
        return dto;
    }

    /**
     * The shared counter lets a caller read a realm out of the middle of a joined row: it must
     * point at the column just before the first realm column, and it is left advanced by twelve,
     * so starting at 0 reads columns 1 to 12 and a following reader starts at 13.
     */
    public static Realm fillRealmFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        final Realm dto = new Realm();
        dto.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        dto.setReviewCyclePositionTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        dto.setProjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        dto.setCode(rs.getString( columnIndex.incrementAndGet()));
        dto.setName(rs.getString( columnIndex.incrementAndGet()));
        dto.setDescription(rs.getString( columnIndex.incrementAndGet()));
        dto.setRedliningColor(rs.getString( columnIndex.incrementAndGet()));
        dto.setSignatureOnLabel(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
        dto.setLabelText(rs.getString( columnIndex.incrementAndGet()));
        dto.setValidFromDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
        dto.setValidToDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
        dto.setLabelTextFieldSeq(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
        return dto;
    }

    public static Realm fillRealmFromResultSet(ResultSet rs) throws SQLException {
        // Starts the counter at 0, so the realm columns must be the first twelve columns of the
        // row.
        return fillRealmFromResultSet(rs, new AtomicInteger(0));
    }

    public static int getNumberOfDtoAttributes() {
        // Must stay equal to the number of columns read and written by the fill methods and listed
        // in the constructor.
        return 12;
    }

    /* (non-Javadoc)
     * @see org.clazzes.util.sql.dao.AbstrIdDAO#update(java.lang.Object)
     */
    @Override
    public int update(Realm dto) {
        // An instance flagged partial did not have all attributes set, yet every column is written
        // from the DTO, so it is rejected before the base update runs.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    /* (non-Javadoc)
     * @see org.clazzes.util.sql.dao.AbstrIdDAO#updateBatch(java.util.Collection)
     */
    @Override
    public int[] updateBatch(Collection<Realm> dtos) {
        // The whole collection is checked before the base batch update is called, so a single
        // partial instance makes the call throw without the batch being started here.
        Iterator<Realm> it = dtos.iterator();
        while (it.hasNext()) {
            if (it.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    /* (non-Javadoc)
     * @see org.clazzes.util.sql.dao.AbstrIdDAO#fillPreparedStatementFromDto(java.sql.PreparedStatement, java.lang.Object)
     */
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, Realm dto) throws SQLException {
        // Parameter positions 1 to 12 follow the constructor's column order and must stay aligned
        // with it.
        JDBCHelper.setLong(statement, 1, dto.getId());
        JDBCHelper.setLong(statement, 2, dto.getReviewCyclePositionTypeId());
        JDBCHelper.setLong(statement, 3, dto.getProjectId());
        statement.setString(4, dto.getCode());
        statement.setString(5, dto.getName());
        statement.setString(6, dto.getDescription());
        statement.setString(7, dto.getRedliningColor());
        JDBCHelper.setBoolean(statement, 8, dto.getSignatureOnLabel());
        statement.setString(9, dto.getLabelText());
        JDBCHelper.setUtcSeconds(statement, 10, dto.getValidFromDate());
        JDBCHelper.setUtcSeconds(statement, 11, dto.getValidToDate());
        JDBCHelper.setInt(statement, 12, dto.getLabelTextFieldSeq());
    }

    // ------------------------- 1:N reference implementations --------------------------------

    @Override
    public List<Realm> getByReviewCyclePositionType(ReviewCyclePositionType reviewCyclePositionType){
        // Delegates by id; a null argument fails at getId with a NullPointerException.
        return getByReviewCyclePositionType(reviewCyclePositionType.getId());
    }

    @Override
    public List<Realm> getByReviewCyclePositionType(Long reviewCyclePositionTypeId) {

        // The condition compares the table-qualified foreign key column with a placeholder, which
        // the preparer below binds as parameter 1.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_position_type_id"), SQLValue.INSERT_VALUE);

        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                // setLong takes a primitive long, so the Long id is unboxed here and a null id
                // throws NullPointerException instead of matching NULL.
                statement.setLong(1, reviewCyclePositionTypeId);
            }
        });
    }

    @Override
    public List<Realm> getByProject(Project project){
        return getByProject(project.getId());
    }

    @Override
    public List<Realm> getByProject(Long projectId) {

        // Same pattern as the position type lookup, filtering on the project_id column.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_id"), SQLValue.INSERT_VALUE);

        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                // Unboxes the Long project id, so a null id throws NullPointerException here.
                statement.setLong(1, projectId);
            }});
    }

    @Override
    public List<Realm> getByReviewCyclePositionTypes(Collection<Long> reviewCyclePositionTypeId) {

        // An empty collection returns a new empty list without touching the database, since an IN
        // list with no values would not form a valid condition.
        if (reviewCyclePositionTypeId.isEmpty()) {
            return new ArrayList<Realm>();
        }
        // Each id becomes an SQLValue via getSQLValueForId and the values travel inside the IN
        // condition itself, which is why the preparer binds nothing; for example ids 3 and 7 give
        // two entries in the parenthesised list.
        final SQLValue[] foreignEntityValues = new SQLValue[reviewCyclePositionTypeId.size()];
        int n = 0;
        for (Long id : reviewCyclePositionTypeId) {
            foreignEntityValues[n] = getSQLValueForId(id);
            n++;
        }
        // commaParenthesis joins the values into one parenthesised list that serves as the
        // right-hand side of the IN condition.
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_position_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                // nothing to do here.
            }
        });
    }

    @Override
    public List<Realm> getByProjects(Collection<Long> projectId) {

        // An empty collection returns a new empty list without a query, for the same reason as the
        // position type variant.
        if (projectId.isEmpty()) {
            return new ArrayList<Realm>();
        }
        final SQLValue[] foreignEntityValues = new SQLValue[projectId.size()];
        int n = 0;
        for (Long id : projectId) {
            foreignEntityValues[n] = getSQLValueForId(id);
            n++;
        }
        // Same IN-list construction as the position type variant, applied to the project_id
        // column.
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                // nothing to do here.
            }
        });
    }

}
