/*
 * Loads two prefix-to-province tables once, when the class is first used, and then answers
 * province lookups for phone numbers from them. isMdn checks only the number's format against a
 * regular expression and never reads the tables. getProvince uses the fixed-line table when the
 * number contains a dash and the mobile table otherwise. Both maps are filled only in the static
 * block and are only read after that.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.regex.Pattern;

public final class UMdn
{
    /**
     * Keyed by the first CSV field of mdn_area.txt; getProvince queries it with the first seven
     * characters of a number.
     */
    private static final HashMap<String,UGeoProv> mdnProvinceArea = new HashMap<String,UGeoProv>();
    /**
     * Keyed by the first CSV field of fpn_area.txt; getProvince queries it with the text before
     * the first dash.
     */
    private static final HashMap<String,UGeoProv> fixProvinceArea = new HashMap<String,UGeoProv>();
    static
    {
        BufferedReader bufferedReader = null;
        try
        {
            final String fileName = System.getProperty("mobileAreaFile");
            // A mobileAreaFile system property names a file on disk; without it the table is read
            // from the classpath resource.
            InputStream inputStream = (fileName == null) ? UGeoProv.class.getClassLoader().getResourceAsStream("mdn_area.txt") : new FileInputStream(fileName);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
            String lineTxt = null;
            while ( ( lineTxt = bufferedReader.readLine() ) != null )
            {
                // Lines with no comma are skipped silently.
                if ( lineTxt.indexOf( "," ) < 0 ) continue;
                lineTxt=lineTxt.trim();
                String[] fields = lineTxt.split(",");
                try
                {
                    // fields[1] must exactly name a UGeoProv constant, or valueOf throws and only
                    // this line is logged and skipped; a repeated key replaces the earlier entry.
                    mdnProvinceArea.put(fields[0],UGeoProv.valueOf(fields[1]));
                }
                catch (Exception e)
                {
                    ULogger.debug("UGeoProv : Unknown province name in phone-mdn mapping [ "+lineTxt+" ]");
                    e.printStackTrace();
                }
            }
            inputStream.close();
            inputStream = (fileName == null) ? UGeoProv.class.getClassLoader().getResourceAsStream("fpn_area.txt") : new FileInputStream(fileName);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
            String lineTxt_fix = null;
            while ( ( lineTxt_fix = bufferedReader.readLine() ) != null )
            {
                if ( lineTxt_fix.indexOf( "," ) < 0 ) continue;
                lineTxt_fix=lineTxt_fix.trim();
                String[] fixFields = lineTxt_fix.split(",");
                try
                {
                    fixProvinceArea.put(fixFields[0],UGeoProv.valueOf(fixFields[1]));
                }
                catch (Exception e)
                {
                    ULogger.debug("UGeoProv : Unknown province name in phone-mdn mapping [ "+lineTxt_fix+" ]");
                    e.printStackTrace();
                }
            }
            bufferedReader.close();
            ULogger.debug("UGeoProv : Succeed to init phone-mdn mapping");
        }
        catch(Exception e)
        {
            // Any I/O failure stops loading here; the maps keep whatever was read so far, and
            // lookups for missing prefixes return null.
            ULogger.debug("UGeoProv : Fail to init phone-mdn mapping");
            e.printStackTrace();
        }
    }

    public static final Boolean isMdn ( final String _mdn ) throws Exception
    {
        UFormat.checkEmptyParam("UMdn","isMdn",_mdn);
        // Accepts 11 digits with a known three-digit prefix; for example "13812345678" matches,
        // and "15" followed by 4 is rejected by [^4\D].
        return Pattern.compile("^((13[0-9])|(15[^4\\D])|(14[579])|(17[067])|(18[0-9]))\\d{8}$").matcher(_mdn).matches();
    }

    public static final UGeoProv getProvince ( final String _mdn ) throws Exception
    {
        UFormat.checkEmptyParam("UMdn","getProvince",_mdn);
        // For "010-12345678" the lookup key is "010"; for "13812345678" the else branch uses
        // "1381234".
        if(_mdn.indexOf("-")>=0){
            return fixProvinceArea.get( _mdn.substring(0,_mdn.indexOf("-")) );
        }else if ( _mdn.length() >=7 ) {
            return mdnProvinceArea.get(_mdn.substring(0, 7));
        }else{
            // Numbers shorter than seven characters with no dash give null, as does any prefix
            // missing from the table.
            return null;
        }
    }

    public static final String getProvinceCode ( final String _mdn ) throws Exception
    {
        UGeoProv province=getProvince(_mdn);
        System.out.println("----to-------province---------------"+province);
        return (province == null) ? null : province.toString();
    }

}
