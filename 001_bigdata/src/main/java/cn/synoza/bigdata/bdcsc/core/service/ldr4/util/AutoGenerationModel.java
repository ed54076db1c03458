/*
 * Generates Java source from an XML description. The root's children are walked in document order.
 * A className child opens the class declaration. Every other child is treated as a group of field
 * elements: each field gets a private declaration, then the group gets getter/setter pairs. After
 * the loop the class is closed, and the index-to-column map is serialized with Jackson into a
 * string constant in a second source. The maps and class name are static and shared across calls.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr4.util;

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

/**
 * AutoGenerationModel
 * <p>
 * 1.基于file1.xml 转换成java对象和json
 * <p>
 * <classDescribline>
 * <className>User</className> -- 类名
*<tableName>user</tableName> -- 表名
*<fieldList>
* <filedList>
*<propertyType>String</propertyType> -- 声明变量类型
*<column>user</column> -- 声明变量
*<columnIndexd>0</columnIndexd> -- 索引
*<columnDesc><![CDATA[用户名]]></columnDesc> -- 字段描述
*</filedList>
*<filedList>
*<propertyType>Integer</propertyType>
*<column>age</column>
*<columnIndexd>1</columnIndexd>
*<columnDesc><![CDATA[年龄]]></columnDesc>
*</filedList>
*<filedList>
*<propertyType>String</propertyType>
*<column>phone</column>
*<columnIndexd>2</columnIndexd>
*<columnDesc><![CDATA[电话]]></columnDesc>
*</filedList>
*</fieldList>
 */
public class AutoGenerationModel {
  /**
   * Column name to property type; generate never clears it, so entries from earlier calls are kept.
   */
  public static Map<String, String> map = new HashMap<String, String>();
  /**
   * Maps each columnIndexd text to its column name; a repeated index keeps only the last column.
   */
  public static Map<String, String> mapIn = new HashMap<String, String>();
  /**
   * JSON of mapIn from the last generate call, with double quotes swapped for single quotes.
   */
  public static String jsonStr = "";
  /**
   * Text of the last className element; it also names the constant in the second output.
   */
  static String clasName = "";

  /**
   * Reads d:/file1.xml, writes the model class to d:/dddd.java and a ModelJson holder to
   * d:/cccc.java; a failure is thrown as a RuntimeException.
   */
  public static void generate() {
    String classDe = "public class ";
    String filedDe = "private";
    String cloumDe = "public";
    BufferedWriter bufferedWriter = null;
    try {
      //输出到文件中
      bufferedWriter = new BufferedWriter(new FileWriter("d:/dddd.java"));
      //创建一个解析xml的对象
      SAXReader saxReader = new SAXReader();
      //不解析外部实体
      saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      //读取指定的xml文件
      Document doc = saxReader.read(new File("d:/file1.xml"));
      //得到根节点
      Element root = doc.getRootElement();
      List<Element> listE = root.elements();
      for (Element el : listE) {
        String clasN = el.getName().trim();
        // className must come before the field groups, or their declarations are written ahead of
        // the class header.
        if ("className".equals(clasN)) {
          clasName = el.getText();
          bufferedWriter.write(classDe + clasName + " {\r\n");
          continue;
        }
        // Per-group map so accessors cover only this group; as a HashMap it emits them in no fixed
        // order, and a repeated column gets one accessor pair but repeated declarations.
        Map<String, String> groupMap = new HashMap<String, String>();
        // A child with no sub-elements, such as tableName, writes nothing.
        List<Element> listECS = el.elements();
        for (Element els : listECS) {
          List<Element> listEC = els.elements();
          // Values stay empty when a field lacks that element; an empty column makes the substring
          // at the capitalisation step throw StringIndexOutOfBoundsException.
          String propertyType = "";
          String column = "";
          String columnIndexd = "";
          String columnDesc = "";
          for (Element ell : listEC) {
            if ("propertyType".equals(ell.getName())) {
              propertyType = ell.getText().trim();
            }
            if ("column".equals(ell.getName())) {
              column = ell.getText().trim();
            }
            if ("columnIndexd".equals(ell.getName())) {
              columnIndexd = ell.getText().trim();
            }
            if ("columnDesc".equals(ell.getName())) {
              columnDesc = ell.getText().trim();
            }
          }
          mapIn.put(columnIndexd, column);
          map.put(column, propertyType);
          groupMap.put(column, propertyType);
          //修饰 类型 变量
          bufferedWriter.write(filedDe + " " + propertyType + " " + column + ";\r\n");
        }
        //generate get/set method
        for (Map.Entry<String, String> entry : groupMap.entrySet()) {
          String cN = entry.getKey();
          String setCn = cN;
          String cT = entry.getValue();
          // Capitalises the first letter, so column "age" of type Integer yields getAge() and
          // setAge(Integer age).
          String xx = cN.substring(0, 1).toUpperCase() + cN.substring(1);//第一个字母大写
          cN = "get" + xx + "()";
          String str = cloumDe + " " + cT + " " + cN + " {\r\nreturn " + setCn + ";\r\n}\r\n";
          bufferedWriter.write(str);
          cN = " set" + xx + "(" + cT + " " + setCn + ")";
          str = cloumDe + " void" + cN + " {\r\nthis." + setCn + " = " + setCn + ";\r\n}\r\n";
          bufferedWriter.write(str);
        }
      }
      bufferedWriter.write("}");

      ObjectMapper mapper = new ObjectMapper();
      jsonStr = mapper.writeValueAsString(mapIn); //json格式
      // Single quotes let the JSON sit inside the Java string literal written below, e.g.
      // {"0":"user"} becomes {'0':'user'}.
      jsonStr = jsonStr.replace("\"", "'");
      // The first writer is closed here because the variable is reassigned; finally only closes
      // whichever writer is current.
      bufferedWriter.close();
      //generate "ModelJson"
      bufferedWriter = new BufferedWriter(new FileWriter("d:/cccc.java"));
      bufferedWriter.write(classDe + "ModelJson {\r\n");
      // The constant is named after the class, e.g. User_jsonStr.
      bufferedWriter.write(cloumDe + " static String " + clasName + "_jsonStr = \"" + jsonStr + "\";\r\n");
      bufferedWriter.write("}");
      bufferedWriter.flush();
    } catch (Exception e) {
      // Checked XML and IO exceptions are rethrown unchecked.
      throw new RuntimeException(e);
    } finally {
      try {
        if (bufferedWriter != null) {
          bufferedWriter.close();
        }
      } catch (IOException e) {
        // A failure while closing is only printed, not rethrown.
        e.printStackTrace();
      }
    }
  }

}
