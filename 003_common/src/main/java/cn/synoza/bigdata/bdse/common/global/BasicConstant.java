/*
 * Database and table name constants for the basic, temporary tool and traffic databases, covering
 * the cell, link, node, grid, boundary and administrative-division lookup tables; the private
 * constructor keeps the class from being instantiated.
 */
package cn.synoza.bigdata.bdse.common.global;

public class BasicConstant {

	/**
	 * Main basic database; none of the table names below carries a database prefix.
	 */
	public static final String DB_NAME = "synoza_bdse_basic";
	//临时工具库名
	public static final String TMP_DB_NAME = "synoza_bdse_basic_tmp";
	//交通数据
	public static final String DB_TRAFFIC="synoza_bdse_traffic";

	public static final String CELL_INFO = "cell_info";
	//cell与link对照表
	public static final String CELL_LINKS="cell_links";
	//cell与cell基站对应用户序列表
	public static final String GSCELL_LINKSQUENCE="gscell_linksquence";
	//网格与link表
	public static final String GRID_LINKS="grid_links";
	//linkid和paths表
	public static final String ID_LINK="id_link";
	//node_links
	public static final String NODE_LINKS="node_links";


	//行政区划编码名称表
	public static final String COUNTY_BOUNDARY = "county_boundary";
	/**
	 * Administrative-division code to name table; the containment tables that follow are listed in
	 * both directions, such as county to grids and grid to counties.
	 */
	public static final String CODE_NAME="code_name";
	//省份包含城市表
	public static final String PROVINCE_CITIES="province_cities";
	//城市包含区县表
	public static final String CITY_COUNTIES="city_counties";
	//区县包含网格表
	public static final String COUNTY_GRIDS="county_grids";
	//网格包含区县表
	public static final String GRID_COUNTIES="grid_counties";
	//网格包含cell表
	public static final String GRID_CELLS="grid_cells";
	//cell在网格中的位置
	public static final String CELL_GRIDS="cell_grids";

	//网格边界表
	public static final String GRID_BOUNDARY="grid_boundary";

	/**
	 * Private constructor: the class only holds constants.
	 */
	private BasicConstant(){

	}
}
