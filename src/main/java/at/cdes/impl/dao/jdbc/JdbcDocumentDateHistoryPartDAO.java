/*
 * Adds to the generated base DAO a query for all date-history parts of documents whose document
 * list belongs to a given sub-project, walking document_list to document to
 * document_date_history_part through joins.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentDateHistoryPart;
import at.cdes.impl.dao.DocumentDateHistoryPartDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcDocumentDateHistoryPartDAO extends AbstractJdbcDocumentDateHistoryPartDAO implements DocumentDateHistoryPartDAO{
    
    @Override
    public List<DocumentDateHistoryPart> getBySubProject(Long subProjectId) {

        // Only the base select clause's columns are selected, so each joined row maps straight to
        // one DocumentDateHistoryPart via fillDtoFromResultSet.
        String query = "SELECT " + getSelectClauseForDto()
                + "\nFROM document_list"
                + " JOIN document                   ON document.document_list_id = document_list.id"
                + " JOIN document_date_history_part ON document_date_history_part.document_id = document.id"
                + " WHERE document_list.sub_project_id = ? ";

        return QueryHelper.getListWithSql(this, query, this::fillDtoFromResultSet, statement -> {
            
            // Post-increment binds the single sub-project parameter at position 1, the only
            // placeholder in the query.
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, subProjectId);
        });
    }
}
