/*
 * Maps a terminal record holding brand, manufacturer and device code onto table
 * terminal_devCode_manufac_brand, and reads it back by key. The static MAPPING is built from this
 * class and supplies the database and table names to both static methods. Run init against a store
 * before getObject, because getObject does no existence check of its own.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTableOptions;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.RedisObjectMapping;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

@Table(database = "synoza_bdcsc_sys", table = "terminal_devCode_manufac_brand", enableSlice=false, partitions=UGeoProv.class)
public class TerminalDevCodeBrandManufac implements Serializable {
    private static final long serialVersionUID = 1L;
    private String brand; //终端品牌
    private String manufac; //制造商
    private String devCode; //设备号
    
    public static final RedisObjectMapping MAPPING = new RedisObjectMapping(TerminalDevCodeBrandManufac.class);
    
    public static void init(KvStore store) {
        KvDatabase db = store.getDataBase(MAPPING.getDatabase());
        // The database and the table are each created only when exists() reports them missing, so
        // calling init again on a prepared store skips both create calls.
        if (!db.exists()) {
            db.create(null);
        }
        KvTable table = db.getTable(MAPPING.getTable());
        if (!table.exists()) {
            // The new table gets one partition per UGeoProv value, named by its toString, and
            // slicing is switched on here explicitly. In this method MAPPING supplies only the
            // database and table names.
            KvTableOptions options = new KvTableOptions();
            Set<String> set = new HashSet<String>();
            for (UGeoProv p : UGeoProv.values()) {
                set.add(p.toString());
            }
            options.setPartitions(set);
            options.setEnableSlice(true);
            table.create(options);
        }
    }
    
    public static TerminalDevCodeBrandManufac getObject(KvStore store, String terminalModel) throws Exception {
        // terminalModel is used directly as the lookup key. The table converts the stored row into
        // this class, and any failure reaches the caller as the declared Exception.
        KvTable table = store.getDataBase(MAPPING.getDatabase()).getTable(MAPPING.getTable());
        return table.getObject(terminalModel, TerminalDevCodeBrandManufac.class);
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getManufac() {
        return manufac;
    }

    public void setManufac(String manufac) {
        this.manufac = manufac;
    }

    public String getDevCode() {
        return devCode;
    }

    public void setDevCode(String devCode) {
        this.devCode = devCode;
    }
    
}
