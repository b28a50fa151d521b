/*
 * Records intercepted method calls as transaction rows. Before the call it saves a Trx with start
 * time, login user name and class plus method name, and binds the new id on the thread under a
 * configured key. Afterwards it unbinds that id, reloads the row and stores the end time. Method
 * names are filtered by regex: a name matching the exclude pattern is not recorded, and if an
 * include pattern is set, only names matching it are recorded.
 */
package at.cdes.impl.db.trx;

import at.cdes.api.dto.Trx;
import at.cdes.api.service.TransactionService;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.clazzes.util.aop.ThreadLocalManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransactionLogInterceptor implements MethodInterceptor {
	private static final Logger log = LoggerFactory.getLogger(TransactionLogInterceptor.class);
	
	private Pattern includeMethods;
	private Pattern excludeMethods;
	private Boolean omitFinalUpdate;
	private TransactionService transactionService;
	private String trxIdThreadLocalKey;
	
	public void setIncludeMethods(Pattern includeMethods) {
		this.includeMethods = includeMethods;
	}

	public void setExcludeMethods(Pattern excludeMethods) {
		this.excludeMethods = excludeMethods;
	}

	public void setOmitFinalUpdate(Boolean omitFinalUpdate) {
		this.omitFinalUpdate = omitFinalUpdate;
	}

	public void setTransactionService(TransactionService transactionService) {
		this.transactionService = transactionService;
	}

	public void setTrxIdThreadLocalKey(String trxIdThreadLocalKey) {
		this.trxIdThreadLocalKey = trxIdThreadLocalKey;
	}

	public Object invoke(MethodInvocation invocation) throws Throwable {
		String methodName = invocation.getMethod().getName();
		// Exclusion is checked first, so a name matching both patterns is not recorded; matches()
		// needs the pattern to cover the whole method name.
		if (excludeMethods != null && excludeMethods.matcher(methodName).matches())
			return invocation.proceed();
		if (includeMethods != null && !includeMethods.matcher(methodName).matches())
			return invocation.proceed();
		try {
			Trx trx = new Trx();
			trx.setFromTs(System.currentTimeMillis());
			trx.setToTs(null);
			trx.setUsername(ThreadLocalManager.getLoginPrincipal().getName());
			Method method = invocation.getMethod();
			// Despite the variable name this is the class's canonical name, so a method save on
			// class a.b.C is recorded as a.b.C.save.
			String packageName = method.getDeclaringClass().getCanonicalName();
			trx.setFct(packageName + "." + methodName);
			trx = transactionService.save(trx);
			ThreadLocalManager.bindResource(trxIdThreadLocalKey, trx.getId());
			if (log.isDebugEnabled())
				log.debug("Opened transaction with id [" + trx.getId() + "] for method [" + trx.getFct() + "]");
			return invocation.proceed();
		} finally {
			// Unbinding in finally removes the id even when the call throws, and the end time is
			// still recorded for a failed call.
			Long trxId = (Long) ThreadLocalManager.unbindResource(trxIdThreadLocalKey);
			// A null omitFinalUpdate counts as false, so the end time is written unless it is
			// explicitly true.
			if (trxId != null && (omitFinalUpdate == null || omitFinalUpdate == false)) {
				Trx trx = transactionService.getTransaction(trxId);
				if (trx != null) {
					if (log.isDebugEnabled())
						log.debug("Recording transaction with id [" + trx.getId() + "] for method [" + trx.getFct() + "] finished.");
					trx.setToTs(System.currentTimeMillis());
					transactionService.update(trx);
				} else
					log.warn("Cannot declare transaction with id [" + trxId + "] finished, as it cannot be found in database.");
			}
		}
	}

}
