package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlanningNotificationTemplate;
import at.cdes.impl.dao.PlanningNotificationTemplateDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * DAO for the planning_notification_template table. Its seven columns are read and written in the
 * order given to the superclass constructor.
 */
public class JdbcPlanningNotificationTemplateDAO extends AbstrIdDAO<PlanningNotificationTemplate> implements PlanningNotificationTemplateDAO {

	public JdbcPlanningNotificationTemplateDAO() {
		// The column array order must match both fillDtoFromResultSet and
		// fillPreparedStatementFromDto. Reordering one of them shifts every positional index.
		super(PlanningNotificationTemplate.class, "id", "planning_notification_template",
				new String[] { "id","name","comment","global_template","create_trx","mut_trx","mut_ts" });
	}
	
	private static String getStringWithoutException(byte data[]) {
		if (data == null) 
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Never happens...
			throw new RuntimeException(e);
		}
	}
	
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Never happens...
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns a select clause with null values.  If you plan a JOIN you will have to use
	 * call this method with a column name prefix ...
	 * @return the select clause.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Returns a select clause with null valuues.
	 * @param columnNamePrefix A column prefix to be used, e.g. like <code>FK_PROJECTS_</code>
	 * @return The select clause
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Yields a NULL placeholder for each of the seven columns in DTO order, optionally aliased
		// with the prefix. The trailing space lets a FROM clause follow directly.
		return
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "global_template") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
			}
	

	
	/**
	 * Returns a select clause with appropriate columns from the table prefixed with 
	 * <code>planning_notification_template.</code> to be used with as select clause.
	 * @return The select clause
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("planning_notification_template", null);
	}
	
	/**
	 * Returns a select clause with appropriate columns from the table prefixed with 
	 * <code>entityLocalName.</code> to be used with as select clause.
	 * @param entityLocalName The SQL alias of the table
	 * @return The select clause
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Returns a select clause with appropriate columns from the table prefixed with 
	 * <code>entityLocalName.</code> to be used with as select clause.
	 * @param entityLocalName The SQL alias of the table
	 * @param columnNamePrefix A column prefix to be used, e.g. like <code>FK_PROJECTS_</code>
	 * @return The select clause
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// The column order here must stay the order the fill methods read by index.
		return 
			entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
			entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," +
			entityLocalName + ".comment" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + "," +
			entityLocalName + ".global_template" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "global_template") + "," +
			entityLocalName + ".create_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + "," +
			entityLocalName + ".mut_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + "," +
			entityLocalName + ".mut_ts" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
	}
	

	@Override
	protected PlanningNotificationTemplate fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// JDBC column indexes are 1-based, so the counter is pre-incremented before each read.
		int columnIndex = 0;
    	PlanningNotificationTemplate planningNotificationTemplate = new PlanningNotificationTemplate();
		planningNotificationTemplate.setId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTemplate.setName(rs.getString(++columnIndex ));
		planningNotificationTemplate.setComment(rs.getString(++columnIndex ));
		planningNotificationTemplate.setGlobalTemplate(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationTemplate.setCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTemplate.setMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTemplate.setMutTs(JDBCHelper.getLong(rs, ++columnIndex));
    	return planningNotificationTemplate;
	}
	
	/**
	 * Reads a row from the result set at the current position
	 * into a corresponding PlanningNotificationTemplate.  Important: The ResultSet.next() 
	 * method has to be called before an attept to read the first row in the result set.
	 * Also the attributes must appear in the order id,name,comment,global_template,create_trx,mut_trx,mut_ts
	 * @param rs ResultSet to read from
	 * @param columnIndex reference to a column index counter
	 * @return the PlanningNotificationTemplate
	 */
	public static PlanningNotificationTemplate fillPlanningNotificationTemplateFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
    	// The shared counter advances by exactly 7, so the columns of the next entity in a joined
    	// row can be read after this call.
    	PlanningNotificationTemplate planningNotificationTemplate = new PlanningNotificationTemplate();
		planningNotificationTemplate.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationTemplate.setName(rs.getString(columnIndex.incrementAndGet()));
		planningNotificationTemplate.setComment(rs.getString(columnIndex.incrementAndGet()));
		planningNotificationTemplate.setGlobalTemplate(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		planningNotificationTemplate.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationTemplate.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationTemplate.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    	return planningNotificationTemplate;
	}
	
	/**
	 * Reads a row from the result set at the current position
	 * into a corresponding PlanningNotificationTemplate.  Important: The ResultSet.next() 
	 * method has to be called before an attept to read the first row in the result set.
	 * Also the attributes must appear in the order id,name,comment,global_template,create_trx,mut_trx,mut_ts
	 * @param rs ResultSet to read from
	 * @return the PlanningNotificationTemplate
	 */
	public static PlanningNotificationTemplate fillPlanningNotificationTemplateFromResultSet(ResultSet rs) throws SQLException {
		return fillPlanningNotificationTemplateFromResultSet(rs, new AtomicInteger(0));
	}
	
	/**
	 * Returns the number of DTO attributes
	 * @return Number of DTO attributes
	 */
	public static int getNumberOfDtoAttributes() {
		// Must equal the number of columns in the select clauses and the number of reads in the
		// fill methods.
		return 7;
	}
	
	

	
	@Override
	public int update(PlanningNotificationTemplate dto) {
		// A partial instance was read without all of its columns. Writing it back would overwrite
		// the missing columns with nulls, so the update is refused.
		if (dto.isOnlyPartialInstance()) 
				throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");               
		return super.update(dto);
	}
	

	@Override
	public int[] updateBatch(Collection<PlanningNotificationTemplate> dtos) {
		// Every element is checked before anything is written, so a single partial instance
		// rejects the whole batch.
		for (Iterator<PlanningNotificationTemplate> it = dtos.iterator(); it.hasNext();) {
			if (it.next().isOnlyPartialInstance()) 
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, PlanningNotificationTemplate planningNotificationTemplate) throws SQLException {
    	JDBCHelper.setLong(statement, 1, planningNotificationTemplate.getId());
		statement.setString(2, planningNotificationTemplate.getName());
		statement.setString(3, planningNotificationTemplate.getComment());
		JDBCHelper.setBoolean(statement, 4, planningNotificationTemplate.getGlobalTemplate());
		// An existing create_trx is kept. Only when it is null, as on a new row, is the
		// transaction id bound to the current thread used.
		JDBCHelper.setLong(statement, 5, (
				planningNotificationTemplate.getCreateTrx() != null ? 
						planningNotificationTemplate.getCreateTrx() : 
							(Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId")));
		// mut_trx and mut_ts are always overwritten with the current thread's transaction id and
		// the current time in epoch milliseconds.
		JDBCHelper.setLong(statement, 6, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		JDBCHelper.setLong(statement, 7, System.currentTimeMillis());
		
	}

}
