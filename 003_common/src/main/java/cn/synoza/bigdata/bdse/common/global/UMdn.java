/*
 * Maps mobile numbers to UGeoProv provinces through a prefix table loaded once when the class
 * initializes. The table comes from the file named by the mobileAreaFile system property, or from
 * mdn_area.txt on the classpath when that property is unset. Any read or parse failure is rethrown
 * as CommonException, so class initialization fails.
 */
package cn.synoza.bigdata.bdse.common.global;

import cn.synoza.bigdata.bdse.common.execption.CommonException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public final class UMdn {
    private UMdn() {}
    
    private static final Map<String, UGeoProv> mdnProvinceArea = new HashMap<>();
    
    static {
        BufferedReader bufferedReader = null;
        try {
            String fileName = System.getProperty("mobileAreaFile");
            InputStream inputStream = (fileName == null) 
            		? UGeoProv.class.getClassLoader().getResourceAsStream("mdn_area.txt")
            		: new FileInputStream(fileName);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String lineTxt = null;
            while((lineTxt = bufferedReader.readLine()) != null) {
                // Lines without a comma are skipped; the text before the first comma is the key,
                // the next field must be a UGeoProv constant name, and an unknown name makes
                // valueOf throw.
                if (lineTxt.indexOf(",") < 0) {
                    continue;
                }
                lineTxt = lineTxt.trim();
                String[] parts = lineTxt.split(",");
                mdnProvinceArea.put(parts[0], UGeoProv.valueOf(parts[1]));
            }
            bufferedReader.close();
        } catch(Exception e) {
            throw new CommonException(e);
        }
    }
    
    public static final Boolean isMdn(String _mdn) {
        // Accepts only 11-digit numbers with the listed three-digit prefixes; 15[^4\D] admits 150
        // to 159 except 154.
        return Pattern.compile("^((13[0-9])|(15[^4\\D])|(14[579])|(17[067])|(18[0-9]))\\d{8}$").matcher(_mdn).matches();
    }

	public static final UGeoProv getProvince(String _mdn) {
		// The key is the first seven characters, so numbers shorter than that, or with a prefix
		// not in the table, give null.
		return (_mdn.length() < 7) ? null : mdnProvinceArea.get(_mdn.substring(0, 7));
	}
    
    public static final String getProvinceCode(String _mdn) {
    	UGeoProv province = getProvince(_mdn);
    	return (province == null) ? null : province.toString();
    }
}
