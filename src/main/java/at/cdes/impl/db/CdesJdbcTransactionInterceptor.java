/*
 * Restricts the isolation levels the inherited JDBC transaction interceptor accepts to read
 * committed and repeatable read, rejecting any other level before it reaches the superclass.
 */
package at.cdes.impl.db;

import java.sql.Connection;

import org.clazzes.util.aop.jdbc.JdbcTransactionInterceptor;

public class CdesJdbcTransactionInterceptor extends JdbcTransactionInterceptor {

    @Override
    public void setTransactionIsolation(Integer transactionIsolation) {
        // The Integer argument is unboxed for these comparisons, so a null argument throws
        // NullPointerException rather than the IllegalArgumentException.
        if (transactionIsolation != Connection.TRANSACTION_READ_COMMITTED &&
                transactionIsolation != Connection.TRANSACTION_REPEATABLE_READ) {
            throw new IllegalArgumentException("Only isolation modes READ_COMMITTED and REPEATABLE_READ are allowed.");
        }

        super.setTransactionIsolation(transactionIsolation);
    }
}
