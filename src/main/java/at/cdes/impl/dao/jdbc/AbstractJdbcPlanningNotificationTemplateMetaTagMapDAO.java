/*
 * Maps rows of the planning_notification_template_meta_tag_map table to and from
 * PlanningNotificationTemplateMetaTagMap objects on top of AbstrIdDAO. Each row pairs a template
 * id with a meta tag id, plus creation and mutation bookkeeping. The constructor's column array,
 * the select clause builders, the result set readers and the statement filler all use one fixed
 * five-column order, so a column change must be made in all of them and in
 * getNumberOfDtoAttributes. Lookups by one or many template or meta tag ids build an SQLCondition
 * and hand it to the inherited getListWithCondition, with a StatementPreparer that binds any
 * placeholders. Updates refuse partially loaded instances before delegating to the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotificationTemplate;
import at.cdes.api.dto.PlanningNotificationTemplateMetaTagMap;
import at.cdes.impl.dao.GenPlanningNotificationTemplateMetaTagMapDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcPlanningNotificationTemplateMetaTagMapDAO
        extends AbstrIdDAO<PlanningNotificationTemplateMetaTagMap>
        implements GenPlanningNotificationTemplateMetaTagMapDAO {

    public AbstractJdbcPlanningNotificationTemplateMetaTagMapDAO() {
        // Hands the base class the DTO type, the id property name, the table name and the column
        // names; the column order here is the order in which fillDtoFromResultSet reads values and
        // fillPreparedStatementFromDto binds them.
        super(
                PlanningNotificationTemplateMetaTagMap.class,
                "planningNotificationTemplateId",
                "planning_notification_template_meta_tag_map",
                new String[] { "planning_notification_template_id", "meta_tag_id", "create_trx", "mut_trx", "mut_ts" });
    }

    /**
     * Decodes bytes as UTF-8 and passes null through; the checked exception for an unknown charset
     * is rethrown unchecked, so callers need no throws clause.
     */
    private static String getStringWithoutException(byte[] data) {
        if (data == null)
            return null;
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes a string as UTF-8, rethrowing the checked encoding exception as a RuntimeException.
     */
    private static byte[] getBytesWithoutException(String str) {
        try {
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Builds five NULL columns in the same order as getSelectClauseForDto, so a query can reserve
     * this DTO's column positions without reading the table. With colPrefix "t_" the first entry
     * is "NULL AS t_planning_notification_template_id"; without a prefix the NULLs are left
     * unaliased. The trailing space lets further SQL be appended.
     */
    public static String getSelectNullClauseForDto(String colPrefix) {
        return
                "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "planning_notification_template_id") + "," +
                "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "meta_tag_id") + "," +
                "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "create_trx") + "," +
                "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "mut_trx") + "," +
                "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "mut_ts") + " ";
    }

    public static String getSelectClauseForDto() {
        return  getSelectClauseForDto("planning_notification_template_meta_tag_map", null);
    }

    public static String getSelectClauseForDto(String tablePrefix) {
        return  getSelectClauseForDto(tablePrefix, null);
    }

    /**
     * Qualifies each column with tablePrefix and, when colPrefix is given, aliases it; for example
     * ("m", "x_") yields "m.planning_notification_template_id AS
     * x_planning_notification_template_id,...". A null colPrefix keeps the bare qualified names.
     */
    public static String getSelectClauseForDto(String tablePrefix, String colPrefix) {
        return
                tablePrefix + ".planning_notification_template_id" + (colPrefix == null ? "" : " AS " + colPrefix + "planning_notification_template_id") + "," +
                tablePrefix + ".meta_tag_id" + (colPrefix == null ? "" : " AS " + colPrefix + "meta_tag_id") + "," +
                tablePrefix + ".create_trx" + (colPrefix == null ? "" : " AS " + colPrefix + "create_trx") + "," +
                tablePrefix + ".mut_trx" + (colPrefix == null ? "" : " AS " + colPrefix + "mut_trx") + "," +
                tablePrefix + ".mut_ts" + (colPrefix == null ? "" : " AS " + colPrefix + "mut_ts") + " ";
    }

    @Override
    protected PlanningNotificationTemplateMetaTagMap fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Columns are read by position from index 1, so the result set must start with this DTO's
        // five columns in constructor order.
        int cnt = 0;
        final PlanningNotificationTemplateMetaTagMap ret = new PlanningNotificationTemplateMetaTagMap();
        ret.setPlanningNotificationTemplateId(JDBCHelper.getLong(rs, ++cnt));
        ret.setMetaTagId(JDBCHelper.getLong(rs, ++cnt));
        ret.setCreateTrx(JDBCHelper.getLong(rs, ++cnt));
        ret.setMutTrx(JDBCHelper.getLong(rs, ++cnt));
        ret.setMutTs(JDBCHelper.getLong(rs, ++cnt));
        return ret;
    }

    /**
     * Reads five columns starting right after the caller's cnt and leaves cnt advanced by five, so
     * several DTOs can be read from one joined row. With cnt at 5, columns 6 to 10 are read and
     * cnt ends at 10.
     */
    public static PlanningNotificationTemplateMetaTagMap fillPlanningNotificationTemplateMetaTagMapFromResultSet(ResultSet rs, AtomicInteger cnt) throws SQLException {
        final PlanningNotificationTemplateMetaTagMap ret = new PlanningNotificationTemplateMetaTagMap();
        ret.setPlanningNotificationTemplateId(JDBCHelper.getLong(rs, cnt.incrementAndGet()));
        ret.setMetaTagId(JDBCHelper.getLong(rs, cnt.incrementAndGet()));
        ret.setCreateTrx(JDBCHelper.getLong(rs, cnt.incrementAndGet()));
        ret.setMutTrx(JDBCHelper.getLong(rs, cnt.incrementAndGet()));
        ret.setMutTs(JDBCHelper.getLong(rs, cnt.incrementAndGet()));
        return ret;
    }

    public static PlanningNotificationTemplateMetaTagMap fillPlanningNotificationTemplateMetaTagMapFromResultSet(ResultSet rs) throws SQLException {
        // Starting at zero makes the first column read column 1, matching fillDtoFromResultSet.
        final AtomicInteger cnt = new AtomicInteger(0);
        return fillPlanningNotificationTemplateMetaTagMapFromResultSet(rs, cnt);
    }

    /**
     * Must stay equal to the five columns listed in the constructor and read and bound by the fill
     * methods.
     */
    public static int getNumberOfDtoAttributes() {
        return 5;
    }

    @Override
    public int update(PlanningNotificationTemplateMetaTagMap dto) {
        // An instance the DTO flags as partial may hold attributes that were never read, so it is
        // rejected before the base update could write them back.
        if (dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<PlanningNotificationTemplateMetaTagMap> dtos) {
        // Every DTO is checked before the batch is delegated, so one partial instance aborts the
        // whole batch before anything is written.
        for (final PlanningNotificationTemplateMetaTagMap p : dtos) {
            if (p.isOnlyPartialInstance())
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.updateBatch(dtos);
    }

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement prepStmt, PlanningNotificationTemplateMetaTagMap planningnotificationtemplatemetatagmap) throws SQLException {
        int cnt = 0;
        JDBCHelper.setLong(prepStmt, ++cnt, planningnotificationtemplatemetatagmap.getPlanningNotificationTemplateId());
        JDBCHelper.setLong(prepStmt, ++cnt, planningnotificationtemplatemetatagmap.getMetaTagId());
        // create_trx keeps an existing value and only falls back to the transaction id bound to
        // the current thread, so saving an existing row again preserves its creating transaction.
        JDBCHelper.setLong(prepStmt, ++cnt, planningnotificationtemplatemetatagmap.getCreateTrx() != null ? planningnotificationtemplatemetatagmap.getCreateTrx() : (Long)ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
        // mut_trx and mut_ts are always overwritten with the current thread's transaction id and
        // the wall-clock milliseconds, whatever the DTO holds.
        JDBCHelper.setLong(prepStmt, ++cnt, (Long)ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
        JDBCHelper.setLong(prepStmt, ++cnt, System.currentTimeMillis());
    }

    @Override
    public List<PlanningNotificationTemplateMetaTagMap> getByPlanningNotificationTemplate(PlanningNotificationTemplate link_one) {
        // Delegates with the template's id; link_one must not be null.
        return getByPlanningNotificationTemplate(link_one.getId());
    }

    @Override
    public List<PlanningNotificationTemplateMetaTagMap> getByPlanningNotificationTemplate(Long link_one_id) {
        final Long planningNotificationTemplateId = link_one_id;
        // The INSERT_VALUE placeholder becomes parameter 1 and is filled by the preparer below.
        // The id is unboxed there, so it must not be null.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "planning_notification_template_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                int cnt = 0;
                stmt.setLong(++cnt, planningNotificationTemplateId);
            }
        });
    }

    @Override
    public List<PlanningNotificationTemplateMetaTagMap> getByMetaTag(MetaTag link_one) {
        return getByMetaTag(link_one.getId());
    }

    @Override
    public List<PlanningNotificationTemplateMetaTagMap> getByMetaTag(Long link_one_id) {
        final Long metaTagId = link_one_id;
        // Same pattern as the template lookup, matching on meta_tag_id instead.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "meta_tag_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                int cnt = 0;
                stmt.setLong(++cnt, metaTagId);
            }
        });
    }

    @Override
    public List<PlanningNotificationTemplateMetaTagMap> getByPlanningNotificationTemplates(Collection<Long> link_many_ids) {
        // An empty id collection returns a fresh empty list without querying, so no condition with
        // an empty value list reaches the database.
        if (link_many_ids.isEmpty()) {
            return new ArrayList<PlanningNotificationTemplateMetaTagMap>();
        }
        final SQLValue[] foreignEntityValues = new SQLValue[link_many_ids.size()];
        int cnt = 0;
        for (Long id : link_many_ids) {
            // Each id is turned into an SQLValue by the inherited getSQLValueForId and placed in
            // the condition itself, so no placeholders remain and the preparer below binds
            // nothing. Two ids give a parenthesised list of two values.
            foreignEntityValues[cnt] = getSQLValueForId(id);
            cnt++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "planning_notification_template_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
            }
        });
    }

    @Override
    public List<PlanningNotificationTemplateMetaTagMap> getByMetaTags(Collection<Long> link_many_ids) {
        // Mirrors getByPlanningNotificationTemplates on meta_tag_id. Empty input returns an empty
        // list; otherwise the ids become values of an IN condition with nothing left to bind.
        if (link_many_ids.isEmpty()) {
            return new ArrayList<PlanningNotificationTemplateMetaTagMap>();
        }
        final SQLValue[] foreignEntityValues = new SQLValue[link_many_ids.size()];
        int cnt = 0;
        for (Long id : link_many_ids) {
            foreignEntityValues[cnt] = getSQLValueForId(id);
            cnt++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "meta_tag_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
            }
        });
    }
}
