package cn.synoza.bigdata.bdcsc.core.model.sys;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

/**
 * 宽带终端汇总数据Model:
 * <p>Wide-band Terminal Summary Model</p>
 */
@Table(database="synoza_bdcsc_sys", table="wide_terminal", enableSlice=true, partitions=UGeoProv.class)
public class WideTerminal {
}
