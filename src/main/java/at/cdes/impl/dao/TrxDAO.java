/*
 * Extends GenTrxDAO with a delete scoped by creating transaction and table name, and a Trx lookup
 * by fct.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Trx;

import java.util.List;

public interface TrxDAO extends GenTrxDAO {
    /**
     * Boxed Void can only be null.
     */
    Void deleteInTableByCreateTransaction(Long transactionId, String tableName);

    List<Trx> getTransactionsByFct(String fct);
}
