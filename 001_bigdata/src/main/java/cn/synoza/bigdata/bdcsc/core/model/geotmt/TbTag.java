/*
 * Annotation-only binding of the tb_tag table, partitioned by UGeoProv with slicing on; no mapped
 * fields.
 */
package cn.synoza.bigdata.bdcsc.core.model.geotmt;

import cn.synoza.bigdata.bdcsc.core.utility.UGeoProv;
import cn.synoza.bigdata.bdcsc2.kv.api.pojo.Table;

@Table(database = "synoza_bdcsc_geotmt", table = "tb_tag", partitions = UGeoProv.class, enableSlice = true)
public class TbTag {

}
