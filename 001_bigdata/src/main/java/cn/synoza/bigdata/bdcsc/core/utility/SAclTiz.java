/*
 * Decides whether a caller IP is allowed in one of two ways. TIL matches the IP exactly, as a
 * string, against a list passed in at check time. LAN checks whether it falls inside one of the
 * inclusive numeric ranges registered earlier through addAccess. A failed check throws; a passed
 * one returns normally.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import java.util.concurrent.ConcurrentHashMap;

public final class SAclTiz {
    public static enum ACCESS_AREA {
        TIL,  //IP list passed to verifyAccess
        LAN,  //IP ranges registered through addAccess
        WAN
    }

    /**
     * Maps range start to range end, both as the numbers UIP.format returns; a second range with
     * the same start replaces the first.
     */
    private final ConcurrentHashMap<Long, Long> lanArea= new ConcurrentHashMap<Long, Long>();

    public void addAccess(ACCESS_AREA _accArea, String _beginIP, String _endIP) throws Exception {
        UFormat.checkEmptyParam("SAclTiz", "addAccess",
                _accArea, _beginIP, _endIP);
        if(_accArea.equals(ACCESS_AREA.LAN)) {
            lanArea.put(UIP.format(_beginIP), UIP.format(_endIP));
            return;
        }
        throw new Exception("SAclTiz : Invalid ACCESS_AREA, failed to addAccess");
    }

    public void verifyAccess(ACCESS_AREA _accArea, String _accIP, String... _tiList) throws Exception {

        UFormat.checkEmptyParam("SAclTiz", "verifyAccess", _accArea, _accIP);
        if(_accArea.equals(ACCESS_AREA.TIL)) {
            for (String key : _tiList) {
                if(_accIP.equals(key)) {
                    return;
                }
            }
            throw new Exception("SAclTiz : No matched address, failed to verifyAccess");
        } else if(_accArea.equals(ACCESS_AREA.LAN)) {
            Long targetIP = UIP.format(_accIP);
            for (Long key : lanArea.keySet()) {
                // Both ends count, so an address equal to a range's start or end passes.
                if(targetIP >= key && targetIP <= lanArea.get(key)) {
                    return;
                }
            }
            throw new Exception("SAclTiz : No matched area, failed to verifyAccess");
        }
    }
}
