/*
 * Maps ObjectListRelease records to and from the object_list_release table over JDBC, building on
 * the generic id-based DAO base class. The constructor registers the key, the table and a
 * seven-column order. The statement filler, the row readers and the select-clause builders all use
 * that same order, so a column change has to be made in every one of them. Static helpers build
 * select lists, NULL placeholder lists and a twelve-column join projection that adds signature and
 * signer person columns, and matching readers turn rows back into DTOs. Each finder builds a
 * condition on one foreign-key column and passes it to the base class's list query.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.ObjectListReleaseJoin;
import at.cdes.impl.dao.GenObjectListReleaseDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcObjectListReleaseDAO extends AbstrIdDAO<ObjectListRelease> implements GenObjectListReleaseDAO {

	/**
	 * Registers "id" as the key column and the seven columns in the order that
	 * fillPreparedStatementFromDto binds as parameters 1 to 7 and fillDtoFromResultSet reads back.
	 */
	public AbstractJdbcObjectListReleaseDAO() {
		super(ObjectListRelease.class,
			"id", 
			"object_list_release", 
			new String[] {"id", "version", "sub_project_id", "object_list_id", "digest", "digest_calculator_id", "signature_id"});
	}

	/**
	 * Decodes bytes as UTF-8; null input gives null, and the checked encoding exception is
	 * rethrown unchecked so callers need no throws clause.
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
	 * Encodes as UTF-8 and rethrows the checked exception unchecked; s must not be null, since
	 * calling getBytes on null throws NullPointerException.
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
	 * Produces seven NULL columns in DTO column order, used to pad a query branch that has no
	 * release row. With prefix "r_" it yields "NULL AS r_id,NULL AS r_version,…,NULL AS
	 * r_signature_id " with a trailing space; with null it emits bare NULLs and no aliases.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return 
			"NULL" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "id") + "," +			// TYPE ==> java.lang.Long
			"NULL" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "version") + "," +			// TYPE ==> java.lang.Integer
			"NULL" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "sub_project_id") + "," +			// TYPE ==> java.lang.Long
			"NULL" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "object_list_id") + "," +			// TYPE ==> java.lang.Long
			"NULL" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "digest") + "," +			// TYPE ==> java.lang.String
			"NULL" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "digest_calculator_id") + "," +			// TYPE ==> java.lang.Long
			"NULL" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "signature_id") + " ";			// TYPE ==> java.lang.Long
	}

	
	
	/**
	 * Qualifies the columns with the table name itself, for queries that do not alias the table.
	 */
	public static String getSelectClauseForDto() {
 		return getSelectClauseForDto("object_list_release", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
 		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Qualifies each column with entityLocalName and optionally aliases it. For example ("o",
	 * "x_") gives "o.id AS x_id,o.version AS x_version,…,o.signature_id AS x_signature_id ". The
	 * column order matches the readers below, so the result can be read with
	 * fillObjectListReleaseFromResultSet.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return 
			entityLocalName + ".id" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "id") + "," +			// TYPE ==> java.lang.Long
			entityLocalName + ".version" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "version") + "," +			// TYPE ==> java.lang.Integer
			entityLocalName + ".sub_project_id" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "sub_project_id") + "," +			// TYPE ==> java.lang.Long
			entityLocalName + ".object_list_id" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "object_list_id") + "," +			// TYPE ==> java.lang.Long
			entityLocalName + ".digest" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "digest") + "," +			// TYPE ==> java.lang.String
			entityLocalName + ".digest_calculator_id" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "digest_calculator_id") + "," +			// TYPE ==> java.lang.Long
			entityLocalName + ".signature_id" + ((columnNamePrefix == null) ? "" : " AS " + columnNamePrefix + "signature_id") + " ";			// TYPE ==> java.lang.Long
	}

	/**
	 * Reads columns 1 to 7 positionally, so the query must select exactly the constructor's
	 * columns in that order, starting at the first column.
	 */
	@Override
	protected ObjectListRelease fillDtoFromResultSet(ResultSet rs)
		throws SQLException {
		int columnIndex = 0;
		ObjectListRelease objectListRelease = new ObjectListRelease();
		objectListRelease.setId(JDBCHelper.getLong(rs, ++columnIndex)); // TYPE ==> java.lang.Long
		objectListRelease.setVersion(JDBCHelper.getInt(rs, ++columnIndex)); // TYPE ==> java.lang.Integer
		objectListRelease.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex)); // TYPE ==> java.lang.Long
		objectListRelease.setObjectListId(JDBCHelper.getLong(rs, ++columnIndex)); // TYPE ==> java.lang.Long
		// The digest is read with plain getString, so a SQL NULL stays null.
		objectListRelease.setDigest(rs.getString(++columnIndex)); // TYPE ==> java.lang.String
		objectListRelease.setDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex)); // TYPE ==> java.lang.Long
		objectListRelease.setSignatureId(JDBCHelper.getLong(rs, ++columnIndex)); // TYPE ==> java.lang.Long

		return objectListRelease;
	}
	
	/**
	 * The shared counter lets a caller read several DTOs from one wide joined row. incrementAndGet
	 * pre-increments, so a counter at 0 reads columns 1 to 7 and is left at 7, and the next reader
	 * starts at column 8.
	 */
	public static ObjectListRelease fillObjectListReleaseFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ObjectListRelease objectListRelease = new ObjectListRelease();
		objectListRelease.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); // TYPE ==> java.lang.Long
		objectListRelease.setVersion(JDBCHelper.getInt(rs, columnIndex.incrementAndGet())); // TYPE ==> java.lang.Integer
		objectListRelease.setSubProjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); // TYPE ==> java.lang.Long
		objectListRelease.setObjectListId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); // TYPE ==> java.lang.Long
		objectListRelease.setDigest(rs.getString(columnIndex.incrementAndGet())); // TYPE ==> java.lang.String
		objectListRelease.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); // TYPE ==> java.lang.Long
		objectListRelease.setSignatureId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); // TYPE ==> java.lang.Long

 		return objectListRelease;
	}

	/**
	 * Starts a fresh counter at 0, so reading begins at column 1.
	 */
	public static ObjectListRelease fillObjectListReleaseFromResultSet(ResultSet rs) throws SQLException {
 		return fillObjectListReleaseFromResultSet(rs, new AtomicInteger(0));
	}
	
	/**
	 * Must stay equal to the seven columns read and bound elsewhere in this class; callers can use
	 * it to skip past a release block in a joined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 7;
	}

	/**
	 * Reads the twelve columns of getObjectListReleaseJoinSelectClause in that order. Columns 1 to
	 * 7 are the release, 8 and 9 are the signature id and time, and 10 to 12 are the signer's id,
	 * given name and surname.
	 */
	public static ObjectListReleaseJoin fillObjectListReleaseJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ObjectListReleaseJoin objectListReleaseJoin = new ObjectListReleaseJoin();
				// TYPE ==> java.lang.Long
		objectListReleaseJoin.setObjectListReleaseId(JDBCHelper.getLong(rs, ++columnIndex)); 
				// TYPE ==> java.lang.Integer
		objectListReleaseJoin.setObjectListReleaseVersion(JDBCHelper.getInt(rs, ++columnIndex)); 
				// TYPE ==> java.lang.Long
		objectListReleaseJoin.setObjectListReleaseSubProjectId(JDBCHelper.getLong(rs, ++columnIndex)); 
				// TYPE ==> java.lang.Long
		objectListReleaseJoin.setObjectListReleaseObjectListId(JDBCHelper.getLong(rs, ++columnIndex)); 
				// TYPE ==> java.lang.String
		objectListReleaseJoin.setObjectListReleaseDigest(rs.getString(++columnIndex)); 
				// TYPE ==> java.lang.Long
		objectListReleaseJoin.setObjectListReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex)); 
				// TYPE ==> java.lang.Long
		objectListReleaseJoin.setObjectListReleaseSignatureId(JDBCHelper.getLong(rs, ++columnIndex)); 
				// TYPE ==> java.lang.Long
		objectListReleaseJoin.setSignatureId(JDBCHelper.getLong(rs, ++columnIndex)); 
		// The signature time comes through JDBCHelper's UTC seconds conversion, unlike the other
		// columns, which are read as plain numbers or strings.
		objectListReleaseJoin.setSignatureTime(JDBCHelper.getUtcSeconds(rs, ++columnIndex)); 
				// TYPE ==> java.lang.Long
		objectListReleaseJoin.setSignerPersonId(JDBCHelper.getLong(rs, ++columnIndex)); 
				// TYPE ==> java.lang.String
		objectListReleaseJoin.setSignerPersonGivenName(rs.getString(++columnIndex)); 
				// TYPE ==> java.lang.String
		objectListReleaseJoin.setSignerPersonSurName(rs.getString(++columnIndex)); 

		return objectListReleaseJoin;
	}
		
	/**
	 * Matches the twelve columns read by fillObjectListReleaseJoinFromResultSet.
	 */
	public static int getNumberOfObjectListReleaseJoinAttributes() {
		return 12;
	}

	/**
	 * Builds a twelve-column projection in which each part either selects real columns or the same
	 * number of NULLs, so every branch of a UNION lines up column by column. For example, passing
	 * only "signature" gives seven NULLs, then "signature.id, signature.time", then three NULLs.
	 * The names are matched exactly, and repeats make no difference because they collapse in the
	 * set.
	 */
	protected String getSelectClauseForObjectListReleaseJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++)
			localNamesSet.add(localNames[n]);

		if (localNamesSet.contains("objectListRelease"))
			result += "object_list_release.id, object_list_release.version, object_list_release.sub_project_id, object_list_release.object_list_id, object_list_release.digest, object_list_release.digest_calculator_id, object_list_release.signature_id";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		// The separators are added unconditionally because each part always contributes at least
		// one column.
		result += ", ";
		if (localNamesSet.contains("signature"))
			result += "signature.id, signature.time";
		else
			result += "NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("signerPerson"))
			result += "signer_person.id, signer_person.givenName, signer_person.surName";
		else
			result += "NULL, NULL, NULL";
		return result;
	}

	/**
	 * Rejects instances flagged as partial before delegating, so that unread attributes are not
	 * written back over stored values.
	 */
	@Override
	public int update(ObjectListRelease dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);		
	}

	/**
	 * Every element is checked before any update runs, so one partial instance makes the whole
	 * batch fail with nothing written.
	 */
	@Override
	public int[] updateBatch(Collection<ObjectListRelease> dto) {
		for (Iterator<ObjectListRelease> it = dto.iterator(); it.hasNext(); )
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dto);		
	}


	/**
	 * Unaliased join projection in the order that fillObjectListReleaseJoinFromResultSet reads. It
	 * expects the query to expose tables or aliases named object_list_release, signature and
	 * signer_person.
	 */
	public static String getObjectListReleaseJoinSelectClause() {
		return "object_list_release.id, object_list_release.version, object_list_release.sub_project_id, object_list_release.object_list_id, object_list_release.digest, object_list_release.digest_calculator_id, object_list_release.signature_id, signature.id, signature.time, signer_person.id, signer_person.givenName, signer_person.surName ";
	}

	/**
	 * Same twelve columns as the unprefixed variant, aliased as table name plus column. For
	 * example, signature.time becomes signature_time.
	 */
	public static String getPrefixedObjectListReleaseJoinSelectClause() {
		return "object_list_release.id AS object_list_release_id, object_list_release.version AS object_list_release_version, object_list_release.sub_project_id AS object_list_release_sub_project_id, object_list_release.object_list_id AS object_list_release_object_list_id, object_list_release.digest AS object_list_release_digest, object_list_release.digest_calculator_id AS object_list_release_digest_calculator_id, object_list_release.signature_id AS object_list_release_signature_id, signature.id AS signature_id, signature.time AS signature_time, signer_person.id AS signer_person_id, signer_person.givenName AS signer_person_givenName, signer_person.surName AS signer_person_surName ";
	}

	/**
	 * Binds parameters 1 to 7 in the constructor's column order; the statement text itself comes
	 * from the base class.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement,
			ObjectListRelease objectListRelease) throws SQLException {
		JDBCHelper.setLong(statement, 1, objectListRelease.getId()); // TYPE ==> java.lang.Long
		JDBCHelper.setInt(statement, 2, objectListRelease.getVersion()); // TYPE ==> java.lang.Integer
		JDBCHelper.setLong(statement, 3, objectListRelease.getSubProjectId()); // TYPE ==> java.lang.Long
		JDBCHelper.setLong(statement, 4, objectListRelease.getObjectListId()); // TYPE ==> java.lang.Long
		// The digest is bound with plain setString, so a null digest is passed straight to the
		// driver rather than through a JDBCHelper setter.
		statement.setString(5, objectListRelease.getDigest()); // TYPE ==> java.lang.String
		JDBCHelper.setLong(statement, 6, objectListRelease.getDigestCalculatorId()); // TYPE ==> java.lang.Long
		JDBCHelper.setLong(statement, 7, objectListRelease.getSignatureId()); // TYPE ==> java.lang.Long
	}

	@Override
	public List<ObjectListRelease> getBySubProject(
			SubProject subProject) {
		// subProject must not be null, since its id is read directly.
		return getBySubProject(subProject.getId());
	}
	@Override
	public List<ObjectListRelease> getBySubProject(
		final Long subProjectId) {
		// INSERT_VALUE leaves a single placeholder that the StatementPreparer below fills as
		// parameter 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "sub_project_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// subProjectId is unboxed here, so a null id throws NullPointerException instead
				// of matching rows whose column is NULL.
				statement.setLong(1, subProjectId);
			}
		});
	}
	@Override
	public List<ObjectListRelease> getByObjectList(
			ObjectList objectList) {
		// Delegates with the object list's id; the argument must not be null.
		return getByObjectList(objectList.getId());
	}
	@Override
	public List<ObjectListRelease> getByObjectList(
		final Long objectListId) {
		// Same single-placeholder pattern as getBySubProject, on object_list_id; a null id fails
		// when it is unboxed.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "object_list_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, objectListId);
			}
		});
	}
	@Override
	public List<ObjectListRelease> getByDigestCalculator(
			DigestCalculator digestCalculator) {
		return getByDigestCalculator(digestCalculator.getId());
	}
	@Override
	public List<ObjectListRelease> getByDigestCalculator(
		final Long digestCalculatorId) {
		// Same pattern on digest_calculator_id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, digestCalculatorId);
			}
		});
	}
	@Override
	public List<ObjectListRelease> getBySignature(
			Signature signature) {
		return getBySignature(signature.getId());
	}
	@Override
	public List<ObjectListRelease> getBySignature(
		final Long signatureId) {
		// Same pattern on signature_id; the null-id rule of getBySubProject applies here too.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "signature_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, signatureId);
			}
		});
	}






	/**
	 * Selects all rows whose sub_project_id is in the given collection, with one IN condition and
	 * a single query.
	 */
	@Override
	public List<ObjectListRelease> getBySubProjects(Collection<Long> subProjectId) {
		// An empty collection returns a new empty list without querying.
		if (subProjectId.isEmpty())
			return new ArrayList<ObjectListRelease>();
		SQLValue[] foreignEntityValues = new SQLValue[subProjectId.size()];
		int n = 0;
		for (Iterator<Long> it = subProjectId.iterator(); it.hasNext(); ) {
			// The array is sized from size() and filled in iteration order; each id becomes an
			// SQLValue through the base class's getSQLValueForId.
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "sub_project_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The ids are part of the condition itself, so there are no placeholders and the preparer
		// binds nothing.
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}


	/**
	 * Same IN-list pattern on object_list_id, with an empty result and no query for an empty
	 * collection.
	 */
	@Override
	public List<ObjectListRelease> getByObjectLists(Collection<Long> objectListId) {
		if (objectListId.isEmpty())
			return new ArrayList<ObjectListRelease>();
		SQLValue[] foreignEntityValues = new SQLValue[objectListId.size()];
		int n = 0;
		for (Iterator<Long> it = objectListId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "object_list_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}


	/**
	 * Same IN-list pattern on digest_calculator_id.
	 */
	@Override
	public List<ObjectListRelease> getByDigestCalculators(Collection<Long> digestCalculatorId) {
		if (digestCalculatorId.isEmpty())
			return new ArrayList<ObjectListRelease>();
		SQLValue[] foreignEntityValues = new SQLValue[digestCalculatorId.size()];
		int n = 0;
		for (Iterator<Long> it = digestCalculatorId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}


	/**
	 * Same IN-list pattern on signature_id; the preparer again binds nothing because the values
	 * are part of the condition.
	 */
	@Override
	public List<ObjectListRelease> getBySignatures(Collection<Long> signatureId) {
		if (signatureId.isEmpty())
			return new ArrayList<ObjectListRelease>();
		SQLValue[] foreignEntityValues = new SQLValue[signatureId.size()];
		int n = 0;
		for (Iterator<Long> it = signatureId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "signature_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}


}
