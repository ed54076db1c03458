/*
 * Carries one record from a DataSource to a listener, as a String value or as an arbitrary object.
 * It also holds the store, database and key that DataSource attaches before dispatch.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2;

import cn.synoza.bigdata.bdcsc2.kv.api.KvDatabase;
import cn.synoza.bigdata.bdcsc2.kv.api.KvStore;
import cn.synoza.bigdata.bdcsc2.kv.api.KvTable;

import java.util.EventObject;

public class DataSourceEvent extends EventObject {
    private static final long serialVersionUID = -7718666507859598236L;
    private String value;
    private Object objVal;
    private KvStore store = null;
    private KvDatabase db = null;
    private String key;
    
    public String getKey() {
    	return key;
    }
    
    public void setKey(String key){
    	this.key = key;
    }
    
    /**
     * Overloads are chosen by the argument's compile-time type: a String argument picks this one
     * and leaves objVal null, while an Object-typed argument picks the next and leaves value null.
     */
    public DataSourceEvent(DataSource source, String value) {
        super(source);
        this.value = value;
    }
    
    public DataSourceEvent(DataSource source, Object objVal) {
        super(source);
        this.objVal = objVal;
    }
    
    @Override
    public DataSource getSource() {
        return (DataSource) super.getSource();
    }

    public String getValue() {
        return value;
    }
    
    public Object getObjVal() {
    	return objVal;
    }
    
    public void setObjVal(Object obj) {
    	this.objVal = obj;
    }

	public KvStore getStore() {
		return store;
	}

	public void setStore(KvStore store) {
		this.store = store;
	}

	public KvDatabase getDb() {
		return db;
	}

	public void setDb(KvDatabase db) {
		this.db = db;
	}
	/* 直接通过db获取表的操作句柄 */
	public KvTable getTable(String tb){
		// Throws NullPointerException if no database was set on the event.
		return db.getTable(tb);
	}

}
