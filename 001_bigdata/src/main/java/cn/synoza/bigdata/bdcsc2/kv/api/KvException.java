/*
 * Unchecked exception for the key-value API. Interface methods list it in throws clauses, but
 * callers need not catch it. Every constructor forwards directly to RuntimeException.
 */
package cn.synoza.bigdata.bdcsc2.kv.api;

public class KvException extends RuntimeException {

	private static final long serialVersionUID = 1123459876L;

	public KvException() {
		super();
	}

	public KvException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public KvException(String message, Throwable cause) {
		super(message, cause);
	}

	public KvException(String message) {
		super(message);
	}

	public KvException(Throwable cause) {
		super(cause);
	}

}
