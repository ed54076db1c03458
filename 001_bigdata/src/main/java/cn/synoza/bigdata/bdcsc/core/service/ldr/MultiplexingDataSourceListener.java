/*
 * Routes Kafka records by a two-character prefix on the value. "o," goes to the ODS listener and
 * "v," to the VSOP listener with the prefix removed, so "o,a,b" arrives there as "a,b". Values
 * starting with "#," are only logged and taken back out of the total, while null or unprefixed
 * values count as invalid.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr;

import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiplexingDataSourceListener implements DataSourceListener {
    private static final Logger LOG = LoggerFactory.getLogger(MultiplexingDataSourceListener.class);
    /**
     * Counters are looked up by name, so every instance adds to the same shared totals.
     */
    private Counters.Counter total = Counters.get().getCounter("kafka.total");
    private Counters.Counter valid = Counters.get().getCounter("kafka.valid");
    private Counters.Counter invalid = Counters.get().getCounter("kafka.invalid");

    private final VsopDataSourceListener vsopListener;
    private final OdsDataSourceListener odsListener;

    public MultiplexingDataSourceListener(KvStore store) {
        this.vsopListener = new VsopDataSourceListener(store);
        this.odsListener = new OdsDataSourceListener(store);
    }

    @Override
    public void dataReceived(DataSourceEvent event) {
        total.incr();
        if (null == event.getValue()) {
            invalid.incr();
        } else if (event.getValue().startsWith("o,")) {
            valid.incr();
            odsListener.dataReceived(new DataSourceEvent(event.getSource(), event.getKey(), event.getValue().substring(2)));
        } else if (event.getValue().startsWith("v,")) {
            valid.incr();
            vsopListener.dataReceived(new DataSourceEvent(event.getSource(), event.getKey(), event.getValue().substring(2)));
        } else if (event.getValue().startsWith("#,")) {
            // Undoes the increment above, so "#," lines do not appear in the total.
            total.decr();
            LOG.info(event.getValue());
        } else {
            invalid.incr();
        }
    }
}
