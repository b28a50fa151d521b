/*
 * Indexes the rows of a document list four ways, by document id, document version id, review cycle
 * cell result id and node result id. The constructor does the indexing once, and every query
 * afterwards reads these maps. Rows are never added or removed after construction. Lookups either
 * pick the first row for a key, list distinct child ids ordered by a date, or find the row with
 * the latest date among those matching a filter. A key that was never indexed yields null, an
 * empty list or an empty set, never an exception.
 */
package at.cdes.api.document.compositeDto;

import at.cdes.api.joinDto.IDocumentListJoin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/** Indexes the rows of a document list by document, version, cell result and node result. */
public class DocumentListBaseContext<T extends IDocumentListJoin> {

	/**
	 * LinkedHashMaps keep keys in the order rows first supplied them, so the key sets and each row
	 * list follow the input order. A row can sit in all four maps at once.
	 */
	private final Map<Long, List<T>> documentIdToJoins = new LinkedHashMap<>();
	private final Map<Long, List<T>> versionIdToJoins = new LinkedHashMap<>();
	private final Map<Long, List<T>> cellResultIdToJoins = new LinkedHashMap<>();
	private final Map<Long, List<T>> nodeResultIdToJoins = new LinkedHashMap<>();

	/**
	 * A row is added to each map where it has a non-null key. For example, a row with a document
	 * but no version is found by document id only. The list must not be null.
	 */
	public DocumentListBaseContext(List<T> joins) {
		for (T join : joins) {
			add(documentIdToJoins, join.getDocumentId(), join);
			add(versionIdToJoins, join.getDocumentVersionId(), join);
			// Cell and node results are optional objects on the row, so their ids are only read
			// after a null check.
			add(cellResultIdToJoins, join.getReviewCycleCellResult() != null ? join.getReviewCycleCellResult().getId() : null, join);
			add(nodeResultIdToJoins, join.getReviewCycleNodeResult() != null ? join.getReviewCycleNodeResult().getId() : null, join);
		}
	}

	/**
	 * Null keys are skipped, so no map ever holds a null key and a lookup with null finds nothing.
	 */
	private void add(Map<Long, List<T>> map, Long key, T join) {
		if (key != null)
			map.computeIfAbsent(key, k -> new ArrayList<>()).add(join);
	}

	/**
	 * Returns the row that was indexed first for the key, or null for an unknown or null key.
	 */
	private T first(Map<Long, List<T>> map, Long key) {
		List<T> joins = map.get(key);
		return joins == null || joins.isEmpty() ? null : joins.get(0);
	}

	/** Distinct non-null keys of the given rows, ordered by the given date (nulls first). */
	private static <T> Set<Long> keysByDate(List<T> joins, Function<T, Long> key, Function<T, Double> date) {
		// Copies the rows before sorting, so the indexed lists keep their input order. A null list
		// becomes empty, which makes the result an empty set.
		List<T> sorted = new ArrayList<>(joins == null ? Collections.<T>emptyList() : joins);
		// Rows without a date sort first. List.sort is stable, so rows with equal dates keep their
		// input order.
		sorted.sort(Comparator.comparing(date, Comparator.nullsFirst(Comparator.naturalOrder())));
		Set<Long> ret = new LinkedHashSet<>();
		// For example, rows (version 1, uploaded 5.0), (version 2, no date) and (version 1,
		// uploaded 3.0) sort to version 2, version 1, version 1. The set keeps the first
		// occurrence, giving {2, 1}.
		for (T join : sorted)
			if (key.apply(join) != null)
				ret.add(key.apply(join));
		return ret;
	}

	/**
	 * These return the live key sets of the internal maps, so removing from them would change the
	 * index.
	 */
	public Set<Long> getAllDocumentIds() { return documentIdToJoins.keySet(); }
	public Set<Long> getAllDocumentVersionIds() { return versionIdToJoins.keySet(); }
	public T getSomeJoinForDocumentId(Long documentId) { return first(documentIdToJoins, documentId); }
	public T getSomeJoinForDocumentVersionId(Long documentVersionId) { return first(versionIdToJoins, documentVersionId); }
	public T getSomeJoinForCellResultId(Long cellResultId) { return first(cellResultIdToJoins, cellResultId); }
	public T getSomeJoinForNodeResultId(Long nodeResultId) { return first(nodeResultIdToJoins, nodeResultId); }

	/**
	 * Returns the live indexed list when one exists, and a new empty list otherwise.
	 */
	public List<T> getJoinsByNodeResultId(Long nodeResultId) {
		List<T> joins = nodeResultIdToJoins.get(nodeResultId);
		return joins != null ? joins : new ArrayList<T>();
	}

	/**
	 * True as soon as any row of the document carries a version id, and false for an unknown
	 * document.
	 */
	public boolean hasAnyDocumentVersion(Long documentId) {
		for (T join : documentIdToJoins.getOrDefault(documentId, Collections.<T>emptyList()))
			if (join.getDocumentVersionId() != null)
				return true;
		return false;
	}

	/** The versions of the document, oldest upload first. */
	public Set<Long> getVersionIdsByDocumentId(Long documentId) {
		return keysByDate(documentIdToJoins.get(documentId), IDocumentListJoin::getDocumentVersionId, IDocumentListJoin::getDocumentVersionUploaded);
	}

	/** The cell results of the version, earliest arrival first. */
	public Set<Long> getCellResultIdsByDocumentVersionId(Long documentVersionId) {
		return keysByDate(versionIdToJoins.get(documentVersionId), j -> j.getReviewCycleCellResult() != null ? j.getReviewCycleCellResult().getId() : null,
				j -> j.getReviewCycleCellResult() != null ? j.getReviewCycleCellResult().getArrivalDate() : null);
	}

	/** The node results of the cell result, earliest arrival first. */
	public Set<Long> getNodeResultIdsByCellResultId(Long cellResultId) {
		return keysByDate(cellResultIdToJoins.get(cellResultId), j -> j.getReviewCycleNodeResult() != null ? j.getReviewCycleNodeResult().getId() : null,
				IDocumentListJoin::getReviewCycleNodeResultArrivalDate);
	}

	/**
	 * Among the version's rows that have a node result for the given node, keeps the one with the
	 * latest arrival. Rows with a null arrival only win if none has a date. With arrivals 2.0, 5.0
	 * and 5.0, the first 5.0 row is kept, because a tie does not replace it. A null node id
	 * matches nothing.
	 */
	public T getNodeResultJoinByVersionNodeAndMaxArrivalDate(Long documentVersionId, Long nodeId) {
		T ret = null;
		for (T join : versionIdToJoins.getOrDefault(documentVersionId, Collections.<T>emptyList()))
			if (join.getReviewCycleNodeResult() != null && nodeId != null && nodeId.equals(join.getReviewCycleNodeResultReviewCycleNodeId())
					&& (ret == null || later(join.getReviewCycleNodeResultArrivalDate(), ret.getReviewCycleNodeResultArrivalDate())))
				ret = join;
		return ret;
	}

	/**
	 * Same selection as above, over the version's position results that have no comment reference,
	 * compared by result date.
	 */
	public T getPositionResultJoinByVersionWithoutCommentReferenceAndMaxResultDate(Long documentVersionId) {
		T ret = null;
		for (T join : versionIdToJoins.getOrDefault(documentVersionId, Collections.<T>emptyList()))
			if (join.getReviewCyclePositionResult() != null && join.getReviewCyclePositionResult().getCommentReferenceId() == null
					&& (ret == null || later(join.getReviewCyclePositionResultResultDate(), ret.getReviewCyclePositionResultResultDate())))
				ret = join;
		return ret;
	}

	/**
	 * Strictly later. A date beats null, null never beats anything, and equal dates return false,
	 * which is why the first of two tied rows stays chosen.
	 */
	private static boolean later(Double one, Double two) {
		return one != null && (two == null || one > two);
	}
}
