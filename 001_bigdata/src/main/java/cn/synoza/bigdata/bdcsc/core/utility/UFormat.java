/*
 * Converts between strings and typed values such as dates, timestamps, booleans, integers and
 * decimals using fixed SimpleDateFormat and DecimalFormat patterns, and adds hex, JSON,
 * HTML-escaping, reflection-to-map and package-name helpers. str2obj and obj2str dispatch on the
 * exact target or source class and hand off to the pattern-based str2date, date2str, str2number
 * and number2str. checkEmptyParam and buf2str are the shared argument guard and message builder,
 * used here and by the other utilities. Formatters and ObjectMappers are created on each call, so
 * calls share no mutable state.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Data format converter
 */
public final class UFormat {

  /**
   * Used by str2hex so that hex output does not depend on the platform default charset.
   */
  public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

  // windows CRLF
  public final static String CHAR_CRLF = "\r\n";

  /**
   * str2obj tries these patterns in declaration order, so each full date-time form is tried before
   * its date-only variant.
   */
  public enum DF_DATE {

    // datetime
    FORMAT00("yyyy-MM-dd HH:mm:ss"), FORMAT01("yyyy-MM-dd"),

    FORMAT10("MM/dd/yyyy HH:mm:ss"), FORMAT11("MM/dd/yyyy"),

    FORMAT20("yyyyMMdd HHmmss"), FORMAT21("yyyyMMdd"),

    FORMAT30("yyyy年MM月dd日 HH时mm分ss秒"), FORMAT31("yyyy年MM月dd日");

    private final String format;

    private DF_DATE(String _format) {
      this.format = _format;
    }

    public final String getFormat() {
      return this.format;
    }

  }

  /**
   * FORMAT80 and FORMAT81 multiply by 100 when formatting, and FORMAT90 gives scientific notation.
   */
  public enum DF_NUMBER {

    // data
    FORMAT00("###0"), FORMAT01("#,##0"),

    FORMAT30("#.00"), FORMAT31("#,###.00"),

    FORMAT80("0.00%"), FORMAT81("#,##0.00%"),

    FORMAT90("#.#####E0");

    private final String format;

    private DF_NUMBER(String _format) {
      this.format = _format;
    }

    public final String getFormat() {
      return this.format;
    }

  }

  /**
   * Null or blank input returns null before the target class is examined; target classes not
   * handled below also return null.
   */
  @SuppressWarnings("unchecked")
  public static final <T> T str2obj(String _sourceString, Class<T> _targetClass, Boolean _needHLoad)
      throws Exception {
    UFormat.checkEmptyParam("UFormat", "str2obj", _targetClass, _needHLoad);
    if (isEmptyStr(_sourceString))
      return null;
    _sourceString = _sourceString.trim();
    if (_targetClass == String.class) {
      // Turns Windows line breaks into a literal backslash-n, which str2html later renders as
      // <br>.
      return (T) _sourceString.replace(CHAR_CRLF, "\\n");
    }
    if (_targetClass == Date.class) {
      // Each pattern is tried and its parse failure swallowed; SimpleDateFormat need not consume
      // the whole text, so "2020-01-05" fails FORMAT00 for lack of a time and is then taken by
      // FORMAT01.
      for (DF_DATE _df : DF_DATE.values()) {
        try {
          return (T) str2date(_sourceString, _df.getFormat());
        } catch (Exception _e) {
        }
      }
      throw new Exception(UFormat.buf2str("UFormat : Param is wrong, failed to transform string [ ",
          _sourceString, " ] to date"));
    }
    if (_targetClass == Timestamp.class) {
      // Timestamp.valueOf expects the JDBC form yyyy-mm-dd hh:mm:ss[.f...] and throws
      // IllegalArgumentException for anything else.
      return (T) Timestamp.valueOf(_sourceString);
    }
    if (_targetClass == Boolean.class || _targetClass == boolean.class) {
      // Any text other than "true", ignoring case, yields false rather than an error.
      return (T) new Boolean(_sourceString);
    }
    Number _number = null;
    if (_targetClass == Short.class || _targetClass == short.class
        || _targetClass == Integer.class || _targetClass == int.class || _targetClass == Long.class
        || _targetClass == long.class) {
      if (_number == null) {
        try {
          // The grouped pattern is tried first, so "1,234" parses to 1234; DecimalFormat parses a
          // leading prefix, so "12abc" gives 12.
          _number = str2number(_sourceString, DF_NUMBER.FORMAT01.getFormat());
        } catch (Exception _e) {
        }
      }
      if (_number == null) {
        try {
          _number = str2number(_sourceString, DF_NUMBER.FORMAT00.getFormat());
        } catch (Exception _e) {
        }
      }
      if (_number == null)
        throw new Exception(UFormat.buf2str("UFormat : Param is wrong, failed to transform string [ ",
            _sourceString, " ] to number"));
      // Narrowing keeps only the low-order bits, so 70000 requested as a Short becomes 4464.
      if (_targetClass == Short.class || _targetClass == short.class)
        return (T) Short.valueOf(_number.shortValue());
      if (_targetClass == Integer.class || _targetClass == int.class)
        return (T) Integer.valueOf(_number.intValue());
      if (_targetClass == Long.class || _targetClass == long.class)
        return (T) Long.valueOf(_number.longValue());
    }
    if (_targetClass == Float.class || _targetClass == float.class
        || _targetClass == Double.class || _targetClass == double.class) {
      if (_number == null) {
        try {
          // Decimal input goes through the same two-pattern attempt, so "1,234.5" yields 1234.5 as
          // a Float or Double.
          _number = str2number(_sourceString, DF_NUMBER.FORMAT31.getFormat());
        } catch (Exception _e) {
        }
      }
      if (_number == null) {
        try {
          _number = str2number(_sourceString, DF_NUMBER.FORMAT30.getFormat());
        } catch (Exception _e) {
        }
      }
      if (_number == null)
        throw new Exception(UFormat.buf2str("UFormat : Param is wrong, failed to transform string [ ",
            _sourceString, " ] to number"));
      if (_targetClass == Float.class || _targetClass == float.class)
        return (T) Float.valueOf(_number.floatValue());
      if (_targetClass == Double.class || _targetClass == double.class)
        return (T) Double.valueOf(_number.doubleValue());
    }
    return null;
  }

  public static final <T> T str2obj(String _sourceString, Class<T> _targetClass) throws Exception {
    return UFormat.str2obj(_sourceString, _targetClass, false);
  }

  public static final String obj2str(Object _object, Boolean _needHLoad) throws Exception {
    UFormat.checkEmptyParam("UFormat", "obj2str", _needHLoad);
    // Class matching is exact, so Timestamp, though a Date subclass, reaches its own branch, while
    // other Date subclasses and unlisted types return null.
    if (_object == null)
      return null;
    Class<?> _sourceClass = _object.getClass();
    if (_sourceClass == String.class) {
      return _object.toString();
    }
    if (_sourceClass == Date.class) {
      // Plain dates are written as yyyy-MM-dd, dropping the time of day.
      return UFormat.date2str((Date) _object, DF_DATE.FORMAT01.getFormat());
    }
    if (_sourceClass == Timestamp.class) {
      return UFormat.date2str(new Date(((Timestamp) _object).getTime()),
          DF_DATE.FORMAT00.getFormat());
    }
    if (_sourceClass == Boolean.class || _sourceClass == boolean.class) {
      return _object.toString();
    }
    if (_sourceClass == Short.class || _sourceClass == short.class
        || _sourceClass == Integer.class || _sourceClass == int.class || _sourceClass == Long.class
        || _sourceClass == long.class) {
      return UFormat.number2str(_object, DF_NUMBER.FORMAT00.getFormat());
    }
    if (_sourceClass == Float.class || _sourceClass == float.class || _sourceClass == Double.class
        || _sourceClass == double.class) {
      // "#.00" keeps two decimals and prints no leading integer zero, so 0.5 gives ".50" and
      // 3.14159 gives "3.14".
      return UFormat.number2str(_object, DF_NUMBER.FORMAT30.getFormat());
    }
    return null;
  }

  public static final String obj2str(Object _object) throws Exception {
    return UFormat.obj2str(_object, false);
  }

  /**
   * Strings that are only whitespace count as empty.
   */
  public static final Boolean isEmptyStr(String _targetString) {
    return (_targetString == null || _targetString.trim().equals("")) ? true : false;
  }

  public static final String formatEmptyStr(String _targetString) {
    return UFormat.isEmptyStr(_targetString) != true ? _targetString : "";
  }

  /**
   * A null argument, or a String argument that is blank, raises an Exception naming the calling
   * class and method; non-String arguments are checked only for null.
   */
  public static final void checkEmptyParam(String _className, String _methodName,
      Object... _params) throws Exception {
    if (UFormat.isEmptyStr(_className) || UFormat.isEmptyStr(_methodName))
      throw new Exception("UFormat : No class or method name, failed to checkEmptyParam");
    if (_params == null || _params.length == 0)
      throw new Exception(
          UFormat.buf2str(_className, " : No param, failed to ", _methodName));
    for (Object _param : _params) {
      if (_param == null || _param.getClass().equals(String.class)
          && UFormat.isEmptyStr((String) _param))
        throw new Exception(
            UFormat.buf2str(_className, " : Param is empty, failed to ", _methodName));
    }
  }

  public static final String buf2str(String... _targetStrings) throws Exception {
    if (_targetStrings == null || _targetStrings.length == 0)
      throw new Exception("UFormat : Param is empty, failed to buf2str");
    // The first element seeds the buffer and the rest are appended in order with no separator.
    StringBuffer buf = new StringBuffer(_targetStrings[0]);
    for (int i = 1; i < _targetStrings.length; i++) {
      buf.append(_targetStrings[i]);
    }
    return buf.toString();
  }

  public static final String date2str(Date _date, String _dateFormat) throws Exception {
    UFormat.checkEmptyParam("UFormat", "date2str", _date, _dateFormat);
    // Formatting uses the JVM default time zone and locale.
    return new SimpleDateFormat(_dateFormat).format(_date);
  }

  public static final Date str2date(String _dateStr, String _dateFormat) throws Exception {
    UFormat.checkEmptyParam("UFormat", "str2date", _dateStr, _dateFormat);
    return new SimpleDateFormat(_dateFormat).parse(_dateStr);
  }

  public static final Long datestr2long(String _dateStr) throws Exception {
    // Accepts any pattern in DF_DATE, because the text goes through str2obj's date chain.
    return UFormat.str2obj(_dateStr, Date.class).getTime();
  }

  public static final String long2datestr(Long _timemillis) throws Exception {
    UFormat.checkEmptyParam("UFormat", "long2datestr", _timemillis);
    // Epoch milliseconds are rendered as yyyy-MM-dd HH:mm:ss.
    return UFormat.date2str(new Date(_timemillis), DF_DATE.FORMAT00.getFormat());
  }

  public static final String number2str(Object _number, String _decimalFormat) throws Exception {
    UFormat.checkEmptyParam("UFormat", "number2str", _number, _decimalFormat);
    return new DecimalFormat(_decimalFormat).format(_number);
  }

  public static final Number str2number(String _numberStr, String _decimalFormat) throws Exception {
    UFormat.checkEmptyParam("UFormat", "str2number", _numberStr, _decimalFormat);
    return new DecimalFormat(_decimalFormat).parse(_numberStr);
  }

  public static final String byte2hex(byte _byte) {
    char _digit[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
        'F'};
    char _targetChars[] = new char[2];
    // The byte is widened to int with sign extension before the shift, and masking with 0x0f keeps
    // just the high nibble, so (byte) -1 gives "FF" and (byte) 10 gives "0A".
    _targetChars[0] = _digit[(_byte >>> 4) & 0x0f];
    _targetChars[1] = _digit[_byte & 0x0f];
    return new String(_targetChars);
  }

  /**
   * The output is uppercase with two characters per byte, so a three-byte array gives six
   * characters.
   */
  public static final String byte2hex(byte[] _bytes) throws Exception {
    if (_bytes == null || _bytes.length == 0)
      throw new Exception("UFormat : Param is empty, failed to byte2hex");
    StringBuffer _stringBuffer = new StringBuffer("");
    for (int i = 0; i < _bytes.length; i++) {
      _stringBuffer.append(UFormat.byte2hex(_bytes[i]));
    }
    return _stringBuffer.toString();
  }

  public static final String str2hex(String _source) throws Exception {
    UFormat.checkEmptyParam("UFormat", "str2hex", _source);
    return UFormat.byte2hex(_source.getBytes(DEFAULT_CHARSET));
  }

  public static final String obj2json(Object _object) throws Exception {
    UFormat.checkEmptyParam("UFormat", "obj2json", _object);
    return new ObjectMapper().writeValueAsString(_object);
  }

  public static final <T> T json2obj(String _str, Class<T> _class) throws Exception {
    UFormat.checkEmptyParam("UFormat", "json2obj", _str, _class);
    ObjectMapper mapper = new ObjectMapper();
    // Lets a single JSON value be read into an array or collection target, e.g. 5 into int[] as
    // [5].
    mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
    return mapper.readValue(_str, _class);
  }

  public static final <T extends Map> T json2map(String _str, Class<T> _class, Class<?> _keyClass,
      Class<?> _valueClass) throws Exception {
    UFormat.checkEmptyParam("UFormat", "json2map", _str, _class, _keyClass, _valueClass);
    ObjectMapper mapper = new ObjectMapper();
    // constructMapType carries the key and value classes, so entries are typed as given instead of
    // as generic JSON values.
    return mapper.readValue(_str,
        TypeFactory.defaultInstance().constructMapType(_class, _keyClass, _valueClass));
  }

  /**
   * Escapes HTML-special characters and turns CRLF pairs and literal backslash-n sequences into
   * <br>; characters without a case are copied unchanged.
   */
  public static final String str2html(String _string) throws Exception {
    UFormat.checkEmptyParam("UFormat", "str2html", _string);
    StringBuffer _stringBuffer = new StringBuffer("");
    for (int c, i = 0, j = _string.length(); i < j; i++) {
      c = _string.charAt(i);
      switch (c) {
        case '<':
          _stringBuffer.append("&lt;");
          break;
        case '>':
          _stringBuffer.append("&gt;");
          break;
        case '&':
          _stringBuffer.append("&amp;");
          break;
        case '"':
          _stringBuffer.append("&quot;");
          break;
        case '©':
          _stringBuffer.append("&copy;");
          break;
        case '®':
          _stringBuffer.append("&reg;");
          break;
        case '¥':
          _stringBuffer.append("&yen;");
          break;
        case '\u20ac':
          _stringBuffer.append("&euro;");
          break;
        case '™':
          _stringBuffer.append("&#153;");
          break;
        case ' ':
          // A pair of spaces becomes " &nbsp;" so runs of spaces survive in HTML, and three spaces
          // give " &nbsp; ".
          if (i < j - 1 && _string.charAt(i + 1) == ' ') {
            _stringBuffer.append(" &nbsp;");
            i++;
          } else {
            _stringBuffer.append((char) c);
          }
          break;
        case '\r':
          // a lone carriage return is dropped
          if (i < j - 1 && _string.charAt(i + 1) == '\n') {
            _stringBuffer.append("<br>");
            i++;
          }
          break;
        case '\\':
          // Matches the two-character text that str2obj writes for a CRLF, so "a" + backslash +
          // "nb" becomes "a<br>b".
          if (i < j - 1 && _string.charAt(i + 1) == 'n') {
            _stringBuffer.append("<br>");
            i++;
          } else {
            _stringBuffer.append((char) c);
          }
          break;
        default:
          _stringBuffer.append((char) c);
      }
    }
    return _stringBuffer.toString();
  }

  /**
   * With _really false the map stays empty; otherwise keys are public field names plus the raw
   * names of public getter methods such as "getName", inherited members included.
   */
  public static final LinkedHashMap<String, Object> obj2hmap(Object _obj, Boolean _really)
      throws Exception {
    UFormat.checkEmptyParam("UFormat", "obj2hmap", _obj, _really);
    LinkedHashMap<String, Object> _targetLinkedHashMap = new LinkedHashMap<String, Object>();
    for (Field _field : _obj.getClass().getFields()) {
      if (_really) {
        _targetLinkedHashMap.put(_field.getName(), UReflect.getFieldValue(_obj, _field.getName()));
      }
    }
    for (Method _method : _obj.getClass().getMethods()) {
      if (_really && UReflect.isGetterMethod(_method.getName())) {
        _targetLinkedHashMap.put(_method.getName(),
            UReflect.getMethodValue(_obj, _method.getName()));
      }
    }
    return _targetLinkedHashMap;
  }

  public static final String pkg2path(String _packageName) throws Exception {
    UFormat.checkEmptyParam("UFormat", "pkg2path", _packageName);
    // File.separator makes "a.b.c" become "a\b\c" on Windows and "a/b/c" elsewhere.
    return _packageName.replace(".", File.separator);
  }

  public static final String pkg2url(String _packageName) throws Exception {
    UFormat.checkEmptyParam("UFormat", "pkg2url", _packageName);
    // Always slash-separated, whatever the platform.
    return _packageName.replace(".", "/");
  }

  /**
   * Join array
   */
  public static final String array2str(Object[] array) throws Exception {
    StringBuffer sb = new StringBuffer();
    for (Object obj : array) {
      sb.append(obj.toString()).append(",");
    }
    String targetStr = sb.toString();
    // Strips the trailing comma, so {1, 2} gives "1,2" and an empty array gives "".
    return isEmptyStr(targetStr) ? "" : targetStr.substring(0, targetStr.length() - 1);
  }
}
