package cn.synoza.bigdata.bdcsc2.kv.api.utility;

/**
 *
 * <p>
 *  parameter format operation tool.
 *  <li> 1.checkEmptyParam - check parameter is empty String or null .
 *  <li> 2.buf2str - merge String table  to single String.
 *  <li> 3.isEmptyStr - String is or not empty str.
 * <p/>
 */
public final class UFormat {


    /**
     * judge string is or not empty str.
     * @param _targetString string
     * @return boolean true for empty string and null , false for content have values
     */
    public static final Boolean isEmptyStr(String _targetString){

        // Whitespace-only strings count as empty, as does null.
        return _targetString == null || _targetString.trim().equals("");
    }

    /**
     * check a String is or not empty String null.
     * @param _className _methodName  simple class name  and  method name so on
     * @param _params one or more Strings
     * @throws Exception
     */
    public static final void checkEmptyParam(String _className, String _methodName, Object... _params) throws Exception {

        // Both names go into the error message, so they must be present before the parameters are
        // checked.
        if(isEmptyStr(_className) || isEmptyStr(_methodName))
        {
            throw new Exception("UFormat : No class or method name, failed to checkEmptyParam");
        }

        if(_params == null || _params.length == 0)
        {
            throw new Exception(buf2str(_className, " : No param, failed to ", _methodName));
        }
        for(Object obj : _params)
        {
            // Only String arguments are tested for blankness; an argument of any other type fails
            // only when null.
            if(obj == null || (obj.getClass().equals(String.class) && isEmptyStr((String)obj)) )
            {
                throw new Exception(buf2str(_className, " : Param is empty, failed to ", _methodName));
            }
        }
    }

    /**
     * only used to merge string table to single string <br>
     * null or empty string table will throw a exception
     * @param _targetStrings _targetStrings Strings table
     * @return single String
     */
    public static final String buf2str(String...  _targetStrings) throws Exception {
        if(_targetStrings == null || _targetStrings.length == 0)
        {
            throw new Exception("UFormat : Param is empty, failed to buf2str");
        }
        // StringBuffer rejects a null first element with a NullPointerException; later null
        // elements are appended as "null".
        StringBuffer buf = new StringBuffer(_targetStrings[0]);
        for(int i = 1; i < _targetStrings.length; i ++)
        {
            buf.append(_targetStrings[i]);
        }
        return buf.toString();
    }
}
