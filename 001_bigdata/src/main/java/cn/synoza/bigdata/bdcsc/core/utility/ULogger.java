package cn.synoza.bigdata.bdcsc.core.utility;

import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ULogger
{
    /**
     * Seeded with the current time so logger names differ between runs; each enum constant takes
     * one value, in declaration order.
     */
    private static final AtomicLong saltNumber = new AtomicLong(System.currentTimeMillis());

    public enum LOGGER_SPACE
    {
        TRACE ( "ulogger-trace-"+saltNumber.getAndIncrement() ),
        DEBUG ( "ulogger-debug-"+saltNumber.getAndIncrement() ),
        INFO  ( "ulogger-info-"+saltNumber.getAndIncrement()  ),
        WARN  ( "ulogger-warn-"+saltNumber.getAndIncrement()  ),
        ERROR ( "ulogger-error-"+saltNumber.getAndIncrement() );

        private final Logger logger;
        LOGGER_SPACE ( final String _name )
        {
            this.logger = LoggerFactory.getLogger(_name);
        }
        public final Logger getLogger()
        {
            return this.logger;
        }
    }

    /**
     * Trace, debug and info print to standard output only; warn (count lines) and error (audit
     * lines) go through the WARN and ERROR spaces, where Config.configSystemLoggers hangs the count
     * and audit appenders.
     */
    public static final void trace(final String _message)  { System.out.println(_message); }
    public static final void debug(final String _message)  { System.out.println(_message); }
    public static final void info(final String _message)   { System.out.println(_message); }
    public static final void warn(final String _message)   { LOGGER_SPACE.WARN.getLogger().warn(_message); }
    public static final void error(final String _message)  { LOGGER_SPACE.ERROR.getLogger().error(_message); }

}
