/*
 * Generates Java source from an XML field description. generate reads d:/file1.xml and writes to
 * d:/dddd.java a class named by the className element, with a private field and a getter and
 * setter for each field entry. It then writes d:/cccc.java, holding a ModelJson class whose static
 * string is the JSON of the columnIndexd-to-column map. The static maps and clasName fill up
 * during the run and are never cleared, so a second call in the same JVM keeps the entries from
 * the first.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr2.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class AutoGenerationModel {
    /**
     * Column name to property type, gathered across all groups.
     */
    public static Map<String, String> map = new HashMap<String, String>();
    /**
     * columnIndexd value to column name; a repeated columnIndexd keeps the last column seen.
     */
    public static Map<String, String> mapIn = new HashMap<String, String>();

    public static String jsonStr = "";
    static String clasName = "";

    public static void generate() {


        String classDe = "public class ";
        String filedDe = "private";
        String cloumDe = "public";
        BufferedWriter bufferedWriter = null;
        try {
            // Opened before parsing, so the output file is created or truncated even when reading
            // the XML fails.
            bufferedWriter = new BufferedWriter(new FileWriter("d:/dddd.java"));
            // 创建XML格式解析器
            SAXReader saxReader = new SAXReader();
            // 禁止解析外部实体
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // 获取DOM树模型
            Document doc = saxReader.read(new File("d:/file1.xml"));
            Element root = doc.getRootElement();
            List<Element> listE = root.elements();// 遍历子节点
            for (Element el : listE) {
                String clasN = el.getName().trim();
                // The class header is written at the point where className is met, so it comes
                // first in the output only if className comes before the field groups in the XML.
                if ("className".equals(clasN)) {//获取类名
                    clasName = el.getText();
                    bufferedWriter.write(classDe + clasName + " {\r\n");
                } else {
                    // Every child other than className is a group, and each of its children is a
                    // field entry with propertyType, column, columnIndexd and columnDesc
                    // sub-elements; a missing sub-element leaves that value empty.
                    Map<String, String> groupMap = new HashMap<String, String>();
                    List<Element> listECS = el.elements();
                    for (Element els : listECS) {
                        List<Element> listEC = els.elements();//获取字段
                        String propertyType = "";
                        String column = "";
                        String columnIndexd = "";
                        String columnDesc = "";
                        for (Element ell : listEC) {
                            if ("propertyType".equals(ell.getName())) {//字段类型
                                propertyType = ell.getText().trim();
                            }
                            if ("column".equals(ell.getName())) {//字段名
                                column = ell.getText().trim();
                            }
                            if ("columnIndexd".equals(ell.getName())) {//字段搜索
                                columnIndexd = ell.getText().trim();
                            }
                            if ("columnDesc".equals(ell.getName())) {//字段描述
                                columnDesc = ell.getText().trim();
                            }

                        }
                        mapIn.put(columnIndexd, column);
                        map.put(column, propertyType);
                        groupMap.put(column, propertyType);
                        // Fields are written in XML order, but accessors follow groupMap's HashMap
                        // iteration order, which is not fixed.
                        bufferedWriter.write(filedDe + " " + propertyType + " " + column + ";\r\n");

                    }
                    //get set方法
                    for (Map.Entry<String, String> entry : groupMap.entrySet()) {
                        String cN = entry.getKey();
                        String setCn = cN;
                        String cT = entry.getValue();
                        // Capitalises the first character, so a String column userName gives
                        // getUserName() and setUserName(String userName). An empty column name
                        // makes substring throw, and the catch rethrows that as RuntimeException.
                        String xx = cN.substring(0, 1).toUpperCase() + cN.substring(1);
                        cN = "get" + xx + "()";
                        String str = cloumDe + " " + cT + " " + cN + " {\r\nreturn " + setCn + ";\r\n}\r\n";
                        bufferedWriter.write(str);
                        cN = " set" + xx + "(" + cT + " " + setCn + ")";
                        str = cloumDe + " void" + cN + " {\r\nthis." + setCn + " = " + setCn + ";\r\n}\r\n";
                        bufferedWriter.write(str);
                    }
                }

            }
            // One closing brace ends the class after all groups.
            bufferedWriter.write("}");
            /**
             * 转化成json串存到硬盘
             */
            ObjectMapper mapper = new ObjectMapper();
            jsonStr = mapper.writeValueAsString(mapIn);
            // Double quotes become single quotes so the JSON can sit inside the double-quoted Java
            // string literal written below; for example {"a":"b"} becomes {'a':'b'}.
            jsonStr = jsonStr.replace("\"", "'");
            // The first writer is closed before the variable is reused, because finally only
            // closes the writer the variable holds at the end.
            bufferedWriter.close();
            bufferedWriter = new BufferedWriter(new FileWriter("d:/cccc.java"));
            bufferedWriter.write(classDe + "ModelJson" + " {\r\n");
            bufferedWriter.write(cloumDe + " static String " + clasName + "_jsonStr" + " = " + "\"" + jsonStr + "\"" + ";\r\n");
            bufferedWriter.write("}");
            bufferedWriter.flush();
        } catch (Exception e) {
            // Any failure, including parse and I/O errors, is rethrown unchecked.
            throw new RuntimeException(e);
        } finally {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
