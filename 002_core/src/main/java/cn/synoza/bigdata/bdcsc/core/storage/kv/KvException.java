/*
 * Unchecked exception for the key-value storage layer; each constructor passes straight through to
 * RuntimeException.
 */
package cn.synoza.bigdata.bdcsc.core.storage.kv;

/**
 * Extends RuntimeException, so the throws KvException clauses in this package are informational
 * and callers are not forced to catch it.
 */
public class KvException extends RuntimeException {
    private static final long serialVersionUID = 1123459876L;

    public KvException() {
        super();
    }

    public KvException(String message, Throwable cause,
            boolean enableSuppression, boolean writableStackTrace) {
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
