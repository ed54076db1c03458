/*
 * Generates Java source from an XML description and writes two files at fixed paths. It reads each
 * child of the root element. A className child starts the class; every other child holds field
 * descriptors. Each descriptor is written as a private field, followed by getters and setters. The
 * descriptors also fill the static maps. mapIn, serialized to JSON, becomes a string constant in a
 * second generated class named ModelJson.
 */
package cn.synoza.bigdata.bdcsc.core.service.ldr3.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * @ClassName: AutoGenerationModel
 */
public class AutoGenerationModel {
	/**
	 * These maps build up across calls to generate; nothing here clears them.
	 */
	public static Map<String, String> map = new HashMap<String, String>();
	public static Map<String, String> mapIn = new HashMap<String, String>();
	public static String jsonStr = "";
	/**
	 * Set by the className element and reused at the end to name the JSON constant, so className
	 * must appear for that name to be meaningful.
	 */
	static String clasName = "";

	public static void generate() {
		String classDe = "public class ";
		String filedDe = "private";
		String cloumDe = "public";
		BufferedWriter bufferedWriter = null;
		try {
			bufferedWriter = new BufferedWriter(new FileWriter("d:/dddd.java"));
			SAXReader saxReader = new SAXReader();
			// 禁止DOCTYPE，防止外部实体注入
			saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = saxReader.read(new File("d:/file1.xml"));

			Element root = doc.getRootElement();// 获得根节点
			List<Element> listE = root.elements();// 获取所有子节点
			for (Element el : listE) {
				String clasN = el.getName().trim();
				if ("className".equals(clasN)) {
					clasName = el.getText();
					bufferedWriter.write(classDe + clasName + " {\r\n");
				} else {
					Map<String, String> groupMap = new HashMap<String, String>();
					List<Element> listECS = el.elements();
					for (Element els : listECS) {
						List<Element> listEC = els.elements();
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
						// Duplicate columnIndexd or column values overwrite earlier entries, so
						// only the last descriptor for each key survives.
						mapIn.put(columnIndexd, column);
						map.put(column, propertyType);
						groupMap.put(column, propertyType);
						bufferedWriter.write(filedDe + " " + propertyType + " " + column + ";\r\n");
					}
					// Methods are emitted in HashMap iteration order, not in field order.
					Iterator<Entry<String, String>> it = groupMap.entrySet().iterator();
					while (it.hasNext()) {
						Entry<String, String> entry = it.next();
						String cN = entry.getKey();
						String setCn = cN;
						String cT = entry.getValue();
						// For column "accsNbr" of type "String" this yields "public String
						// getAccsNbr()" and "public void setAccsNbr(String accsNbr)". An empty
						// column name throws here.
						String xx = cN.substring(0, 1).toUpperCase() + cN.substring(1);
						cN = "get" + xx + "()";
						String method = cloumDe + " " + cT + " " + cN + " {\r\n" + "return " + setCn + ";\r\n" + "}\r\n";
						bufferedWriter.write(method);
						cN = " set" + xx + "(" + cT + " " + setCn + ")";
						method = cloumDe + " void" + cN + " {\r\n" + "this." + setCn + " = " + setCn + ";\r\n" + "}\r\n";
						bufferedWriter.write(method);
					}
				}
			}
			// Written once, after all children.
			bufferedWriter.write("}");

			ObjectMapper mapper = new ObjectMapper();
			jsonStr = mapper.writeValueAsString(mapIn);
			// Double quotes become single quotes so the JSON can sit inside a Java string literal.
			jsonStr = jsonStr.replace("\"", "'");
			// The first writer is closed before reassigning, because the finally block only closes
			// the second one.
			bufferedWriter.close();
			bufferedWriter = new BufferedWriter(new FileWriter("d:/cccc.java"));
			bufferedWriter.write(classDe + "ModelJson {\r\n");
			bufferedWriter.write(cloumDe + " static String " + clasName + "_jsonStr = \"" + jsonStr + "\";\r\n");
			bufferedWriter.write("}");
			bufferedWriter.flush();
		} catch (Exception e) {
			// Checked XML, IO and JSON errors are rethrown unchecked, with the finally block still
			// closing whichever writer is open.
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
