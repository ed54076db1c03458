/*
 * Wraps every RestExpress response in a JsendEntity envelope holding the HTTP code, SUCCEED or
 * FAIL, a message, a formatted timestamp, the trace header set through RxServer and the original
 * body as data.
 */
package cn.synoza.bigdata.bdcsc.core.service.http.restful;

import cn.synoza.bigdata.bdcsc.core.utility.UFormat;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;

import org.restexpress.Response;
import org.restexpress.exception.ExceptionUtils;
import org.restexpress.response.ResponseWrapper;

public final class RxWrapper implements ResponseWrapper {

	public static enum STATUS {
		SUCCEED,
		FAIL,
	}

	/**
	 * XStream writes this envelope under a "result" element.
	 */
	@XStreamAlias("result")
	public static final class JsendEntity {
		public Integer code;
		public String status;
		public String message;
		public String time;
		public String trace;

		public Object data;

		public JsendEntity(final Integer _code, final String _status, final String _message, final String _time, final String _trace, final Object _data) {
			this.code = _code;
			this.status = _status;
			this.message = _message;
			this.time = _time;
			this.trace = _trace;

			this.data = _data;
		}
	}

	@Override
	public Object wrap(final Response response) {
		Integer code = response.getResponseStatus().getCode();
		STATUS status = STATUS.SUCCEED;
		String message = "";
		String time = "";
		try {
			// If formatting the time or reading the trace header fails, that field stays "" and
			// only a stack trace is printed.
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

		if (response.hasException()) {

			Throwable exception = response.getException();

			// The innermost cause supplies the message; without one, the outer exception is used.
			Throwable rootException = ExceptionUtils.findRootCause(exception);

			exception = (rootException != null) ? rootException : exception;

			status = STATUS.FAIL;
			message = exception.getMessage();

		} else if (code >= 400 && code < 600) {

			// No exception but a status from 400 to 599, e.g. 404, is still FAIL, with a generic
			// message.
			status = STATUS.FAIL;
			message = "Service not delivered";

		}
		return (new JsendEntity(code, status.name(), message, time, trace, data));
	}

	@Override
	public boolean addsBodyContent(final Response response) {
		return true;
	}
}
