/*
 * Turns every RestExpress response into a JSend-style envelope holding the status code,
 * SUCCEED/FAIL status, message, timestamp, trace header and original body, and that envelope is
 * what gets serialized; XStreamAlias names its XML root "result".
 */
package cn.synoza.bigdata.bdcsc.core.service.http.restful;

import cn.synoza.bigdata.bdcsc.core.utility.UFormat;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;

import org.restexpress.Response;
import org.restexpress.exception.ExceptionUtils;
import org.restexpress.response.ResponseWrapper;

public final class RxWrapper implements ResponseWrapper {
	public static enum STATUS {SUCCEED, FAIL}
	
	@XStreamAlias("result")
	public final static class JsendEntity{
		public Integer code;
		public String status;
		public String message;
		public String time;
		public String trace;
		public Object data;

		public JsendEntity(Integer _code, String _status, String _message, String _time, String _trace, Object _data){
			this.code = _code;
			this.status = _status;
			this.message = _message;
			this.time = _time;
			this.trace = _trace;
			this.data = _data;
		}
	}

	public Object wrap(Response response) {
		
		Integer code = response.getResponseStatus().getCode();
		STATUS status = STATUS.SUCCEED;
		String message = "";
		String time = "";
		try {
			// If formatting the date fails, time stays the empty string rather than failing the
			// response.
			time = UFormat.date2str(new Date(), UFormat.DF_DATE.FORMAT00.getFormat());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String trace = "";
		try {
			trace = RxServer.getTraceMessageFromResponse(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Object data = response.getBody();
		
		// An exception takes precedence: its root cause's message is reported. Without one, any
		// 4xx or 5xx code is still FAIL, so a plain 404 gives "Service not delivered".
		if (response.hasException()) {
			Throwable exception = response.getException();
			Throwable rootException = ExceptionUtils.findRootCause(exception);
			exception = (rootException == null) ? exception : rootException;
			status = STATUS.FAIL;
			message = exception.getMessage();
		} else if (code >= 400 && code < 600) {
			status = STATUS.FAIL;
			message = "Service not delivered";
		}
		return new JsendEntity(code, status.name(), message, time, trace, data);
	}
	
	/**
	 * Returns true for every response, so the envelope is produced even when the body is empty.
	 */
	public boolean addsBodyContent(Response response){
		return true;
	}
}
