/*
 * Maps Signature DTOs onto the signature table through the generic id-keyed DAO base. It also
 * offers static SELECT-clause builders and row readers so that other queries can pull signature
 * columns into joined results. Every piece depends on one fixed column order, the ten names given
 * to the superclass constructor: the select clauses emit them in that order, the row readers
 * consume them by position, and the statement filler binds parameters 1 to 10 in the same
 * sequence. Lookups by signature calculator, certificate or project participant build a condition
 * on the matching foreign-key column and pass it to the base class's list query. Updates refuse
 * partially loaded DTOs.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.SignatureCalculator;
import at.cdes.impl.dao.SignatureDAO;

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

public class JdbcSignatureDAO extends AbstrIdDAO<Signature> implements SignatureDAO {

	public JdbcSignatureDAO() {
		// The array order fixes the column and parameter positions used by fillDtoFromResultSet
		// and fillPreparedStatementFromDto. Adding or moving a name means changing both of them,
		// both select-clause builders and getNumberOfDtoAttributes.
		super(Signature.class, "id", "signature", new String[]{"id", "content", "signature", "signature_calculator_id", "certificate_id", "project_participant_id", "time", "create_trx", "mut_trx", "mut_ts"});
	}

	
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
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
	
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Emits one NULL per column, ten in all, so a query keeps the same column count and positions
	 * when it has no signature values. With prefix "s_" it yields "NULL AS s_id,NULL AS
	 * s_content,..." ending in "NULL AS s_mut_ts ". A null prefix gives ten bare NULLs. The
	 * trailing space lets callers append the next SQL fragment directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id"))+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "content"))+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "signature"))+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "signature_calculator_id"))+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "certificate_id"))+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "project_participant_id"))+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "time"))+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "create_trx"))+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mut_trx"))+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mut_ts")) + " ";	} 

	/**
	 * Uses the table name itself as the column qualifier and adds no aliases.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("signature", null);
	}
	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Qualifies every column with entityLocalName and, when columnNamePrefix is non-null, aliases
	 * it. For example ("sig", "p_") gives "sig.id AS p_id,sig.content AS p_content," and so on
	 * through "sig.mut_ts AS p_mut_ts ". The order matches the constructor list, which is what
	 * lets the positional readers below consume the result.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id"))+ "," + entityLocalName + ".content" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "content"))+ "," + entityLocalName + ".signature" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "signature"))+ "," + entityLocalName + ".signature_calculator_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "signature_calculator_id"))+ "," + entityLocalName + ".certificate_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "certificate_id"))+ "," + entityLocalName + ".project_participant_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "project_participant_id"))+ "," + entityLocalName + ".time" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "time"))+ "," + entityLocalName + ".create_trx" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "create_trx"))+ "," + entityLocalName + ".mut_trx" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mut_trx"))+ "," + entityLocalName + ".mut_ts" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mut_ts")) + " ";	} 
	
	/**
	 * Reads columns 1 to 10 by position, not by name, so the row must start with exactly the
	 * constructor's column order. time is read through getUtcSeconds, while id, the foreign keys
	 * and the three bookkeeping columns are read as longs.
	 */
	@Override
	protected Signature fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		Signature dto = new Signature();
		dto.setId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setContent(rs.getBytes(++columnIndex));
		dto.setSignature(rs.getBytes(++columnIndex));
		dto.setSignatureCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setCertificateId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setTime(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		dto.setCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		return dto;
	}
	
	/**
	 * Takes a cursor owned by the caller so that several entities can be read in sequence from one
	 * joined row. Each read pre-increments it: a cursor at 3 reads columns 4 through 13 and is
	 * left at 13, ready for the next entity's reader.
	 */
	public static Signature fillSignatureFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		Signature dto = new Signature();
		dto.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setContent(rs.getBytes(columnIndex.incrementAndGet()));
		dto.setSignature(rs.getBytes(columnIndex.incrementAndGet()));
		dto.setSignatureCalculatorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setCertificateId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setProjectParticipantId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setTime(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		dto.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return dto;
	}
	
	/**
	 * Starts the cursor at 0, so the signature columns must be the first ten of the row.
	 */
	public static Signature fillSignatureFromResultSet(ResultSet rs) throws SQLException {
		return fillSignatureFromResultSet(rs, new AtomicInteger(0));
	}
	
	/**
	 * Must equal the number of columns read and bound above. A caller can use it to step past a
	 * signature block in a joined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 10;
	}
	
	/**
	 * fillPreparedStatementFromDto binds every column from the DTO. A partially loaded instance
	 * would therefore write whatever it holds over the attributes that were never read, so it is
	 * rejected instead.
	 */
	public int update(Signature dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}
	
	/**
	 * Checks the whole collection before delegating, so a single partial instance aborts the batch
	 * before any row is written.
	 */
	public int[] updateBatch(Collection<Signature> dtos) {
		for (Signature dto : dtos) {
			if (dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}
	
	/**
	 * Parameters follow the constructor's column order. create_trx keeps the DTO's value when one
	 * is set and otherwise takes the transaction id bound to the current thread, so it is filled
	 * once and then preserved. mut_trx always takes the thread's transaction id and mut_ts the
	 * current time in milliseconds; the DTO's own values for these two are ignored.
	 */
	protected void fillPreparedStatementFromDto(PreparedStatement statement, Signature dto) throws SQLException {
		JDBCHelper.setLong(statement, 1, dto.getId());
		statement.setBytes(2, dto.getContent());
		statement.setBytes(3, dto.getSignature());
		JDBCHelper.setLong(statement, 4, dto.getSignatureCalculatorId());
		JDBCHelper.setLong(statement, 5, dto.getCertificateId());
		JDBCHelper.setLong(statement, 6, dto.getProjectParticipantId());
		JDBCHelper.setUtcSeconds(statement, 7, dto.getTime());
		JDBCHelper.setLong(statement, 8, dto.getCreateTrx() != null ? dto.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		JDBCHelper.setLong(statement, 9, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		JDBCHelper.setLong(statement, 10, System.currentTimeMillis());
	}
	
	/**
	 * Delegates with signatureCalculator.getId(), so a null argument throws NullPointerException
	 * here.
	 */
	public List<Signature> getBySignatureCalculator(SignatureCalculator signatureCalculator) {
		return getBySignatureCalculator(signatureCalculator.getId());
	}

	/**
	 * The condition has a single placeholder, which the preparer fills with the id. setLong
	 * unboxes the id, so a null id throws NullPointerException instead of matching rows whose
	 * column is NULL.
	 */
	public List<Signature> getBySignatureCalculator(final Long signatureCalculatorId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "signature_calculator_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, signatureCalculatorId);
			}
		});
	}
	
	public List<Signature> getByCertificate(Certificate certificate) {
		return getByCertificate(certificate.getId());
	}

	/**
	 * Same single-placeholder pattern as getBySignatureCalculator, applied to certificate_id.
	 */
	public List<Signature> getByCertificate(final Long certificateId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "certificate_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, certificateId);
			}
		});
	}
	
	public List<Signature> getByProjectParticipant(ProjectParticipant projectParticipant) {
		return getByProjectParticipant(projectParticipant.getId());
	}

	public List<Signature> getByProjectParticipant(final Long projectParticipantId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_participant_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectParticipantId);
			}
		});
	}
	
	/**
	 * An empty collection returns a fresh empty list without querying, which avoids building an
	 * empty IN list. Otherwise each id becomes a literal SQL value through getSQLValueForId rather
	 * than a placeholder, so the preparer has nothing to bind. Duplicate ids are simply repeated
	 * in the IN list and do not duplicate result rows.
	 */
	public List<Signature> getBySignatureCalculators(final Collection<Long> signatureCalculatorId) {
		if (signatureCalculatorId.isEmpty())
			return new ArrayList<Signature>();
		SQLValue[] foreignEntityValues = new SQLValue[signatureCalculatorId.size()];
		int n = 0;
		for (Long id : signatureCalculatorId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "signature_calculator_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {

			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});	
	}
	
	/**
	 * Same structure as getBySignatureCalculators, applied to certificate_id. For ids {4, 9} the
	 * condition is certificate_id IN over those two values.
	 */
	public List<Signature> getByCertificates(final Collection<Long> certificateId) {
		if (certificateId.isEmpty())
			return new ArrayList<Signature>();
		SQLValue[] foreignEntityValues = new SQLValue[certificateId.size()];
		int n = 0;
		for (Long id : certificateId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "certificate_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {

			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});	
	}
	
	/**
	 * Same as the other collection lookups, applied to project_participant_id. n tracks the array
	 * slot because the Collection itself has no index.
	 */
	public List<Signature> getByProjectParticipants(final Collection<Long> projectParticipantId) {
		if (projectParticipantId.isEmpty())
			return new ArrayList<Signature>();
		SQLValue[] foreignEntityValues = new SQLValue[projectParticipantId.size()];
		int n = 0;
		for (Long id : projectParticipantId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_participant_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {

			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});	
	}
	
}
