/*
 * Passes transaction records straight through to the injected TrxDAO for reading by id, saving and
 * updating, with no checks of its own; setTrxDAO must be called first.
 */
package at.cdes.impl.service;

import at.cdes.api.dto.Trx;
import at.cdes.api.service.TransactionService;
import at.cdes.impl.dao.TrxDAO;

public class TransactionServiceImpl implements TransactionService {

    private TrxDAO trxDAO;

    public void setTrxDAO(TrxDAO trxDAO) {
        this.trxDAO = trxDAO;
    }


    @Override
    public Trx getTransaction(Long transationId) {
        return trxDAO.get(transationId);
    }


    @Override
    public Trx save(Trx transaction) {
        return trxDAO.save(transaction);
    }


    @Override
    public int update(Trx transaction) {
        return trxDAO.update(transaction);
    }

}
