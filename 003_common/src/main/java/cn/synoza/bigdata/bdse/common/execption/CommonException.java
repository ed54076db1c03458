package cn.synoza.bigdata.bdse.common.execption;

/**
 * Unchecked wrapper for failures of the common helpers, so static initialisers can throw it.
 */
public class CommonException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CommonException(Throwable cause) {
		super(cause);
	}
}
