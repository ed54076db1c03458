/*
 * Carries only the @Table mapping for static_terminal_model; the class itself declares no fields
 * or methods.
 */
package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

@Table(database = "synoza_bdcsc_sys", table = "static_terminal_model", enableSlice = true, partitions=UGeoProv.class)
public class StaticTerminalModel {

}
