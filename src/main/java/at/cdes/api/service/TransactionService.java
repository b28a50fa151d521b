/*
 * Loads a Trx by id, saves one and returns a Trx, or updates one and returns an int.
 */
package at.cdes.api.service;

import at.cdes.api.dto.Trx;

public interface TransactionService {

	Trx getTransaction(Long transationId);
	Trx save(Trx transaction);
	int update(Trx transaction);
}
