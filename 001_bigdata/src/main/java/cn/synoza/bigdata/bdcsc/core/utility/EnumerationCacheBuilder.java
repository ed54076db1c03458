/*
 * Loads enumeration files into EnumerationCache. Each file is read as UTF-8. Its first line gives
 * the enumeration code after a # sign, and each later line gives a tab-separated code value and
 * description. One EnumerationObject is built per file and registered under that code, and any
 * failure empties the whole cache before the exception is rethrown.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class EnumerationCacheBuilder {
    /**
     * 枚举数据文件第一行头分割标识
     */
    private static String HEAD_SPLIT_TAG = "#";
    /**
     * 枚举文件位置
     */
    private static String CACHE_FILE_LOCATION = "cache/data/ods";
    /**
     * 枚举数据分隔符
     */
    private static String BODY_SPLIT_TAG = "\t";

    /**
     * 从文件中加载枚举对象
     * 
     * @param file
     *            枚举文件必须使用UTF-8编码
     *            <p>
     *            文件第一行必须指定缓存编码与枚举对象的分割符，分割符中的元素必须大于等于两个
     * @throws Exception
     *             如果文件第一行头中元素个数小于2个或者文件为空则抛出 {@link Exception}
     */
    public static void buildFromFile(File file) throws Exception {
        EnumerationObject enumObj = new EnumerationObject();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));

            // 读取第一行前面标识
            String line = null;
            if ((line = reader.readLine()) == null) {
                throw new Exception("文件为空:" + file.getAbsolutePath());
            }

            // A header of "#d_vsop_inst_state" splits into "" and "d_vsop_inst_state", so index 1
            // becomes the code D_VSOP_INST_STATE; any text after a second # is ignored.
            String[] headerArray = line.split(HEAD_SPLIT_TAG);
            if (headerArray.length < 2) {
                throw new Exception("文件第一行需要指定文件加载后的标识与缓存元素的分割标记,并以制表符分割");
            }
            String code = headerArray[1].toUpperCase().trim();

            // 获取缓存内容
            while ((line = reader.readLine()) != null) {
                // A line of "1<TAB>In use" gives code "1" and description "In use". Lines with
                // fewer than two fields, such as blank lines, are skipped, and any columns past
                // the second are ignored.
                String[] bodyArray = line.split(BODY_SPLIT_TAG);
                if (bodyArray.length < 2) {
                    continue;
                }
                EnumerationElement element = new EnumerationElement(bodyArray[0], bodyArray[1]);
                // The element is indexed under both its code and its description, each upper-cased
                // and trimmed, so either one finds it. When two lines share such a key, the first
                // line keeps it.
                enumObj.addElement(bodyArray[0].trim(), element);
                enumObj.addElement(bodyArray[1].trim(), element);

            }
            EnumerationCache.getInstance().addEnumerationObject(code, enumObj);
        }
        catch (Exception e) {
            // This also drops enumerations loaded from earlier files, so one bad file leaves the
            // cache empty.
            EnumerationCache.getInstance().clearCache();
            throw e;
        }
        finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * 加载默认目录下的枚举
     * 
     * @throws Exception
     */
    public static void loadEnumerationCache() throws Exception {
        // 获取默认枚举文件位置
        File file = new File(CACHE_FILE_LOCATION);
        // A missing path or a plain file loads nothing and raises no error; files are processed in
        // listFiles order, which is not sorted.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                buildFromFile(f);
            }
        }
    }

    /**
     * 加载指定目录下的枚举
     * 
     * @param fileDir
     *            枚举文件目录
     * @throws Exception
     */
    public static void loadEnumerationCache(String fileDir) throws Exception {
        File file = new File(fileDir);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                buildFromFile(f);
            }
        }
    }

    public static void main(String[] args) {
        try {
            EnumerationCacheBuilder.loadEnumerationCache(CACHE_FILE_LOCATION);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("##"
                + EnumerationCache.getInstance().getEnumerationCode("d_vsop_inst_state", "正常/在用"));
    }
}
