/*
 * Reads and writes public methods and public fields of an object by name through Java reflection,
 * trimming the name first. Helpers classify a method name as a getter or setter by its prefix and
 * turn it into a field name.
 */
package cn.synoza.bigdata.bdcsc.core.utility;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class UReflect
{
    public static final Object getMethodValue(final Object _object,final String _methodName) throws Exception
    {
        UFormat.checkEmptyParam("UReflect","getMethodValue",_object,_methodName);
        // getMethod finds only public no-argument methods, including inherited ones.
        return _object.getClass().getMethod(_methodName.trim()).invoke(_object);
    }

    public  static final Object getFieldValue(final Object _object,final String _fieldName) throws Exception
    {
        UFormat.checkEmptyParam("UReflect","getFieldValue",_object,_fieldName);
        return  _object.getClass().getField(_fieldName.trim()).get(_object);
    }

    public static final void setMethodValue(final Object _object,final String _methodName,final Object _value) throws Exception
    {
        UFormat.checkEmptyParam("UReflect","setMethodValue",_object,_methodName);
        // Every public one-argument overload with this name whose parameter type accepts the
        // value's class is invoked, so a null value matches each such overload. When nothing
        // matches, the method returns without effect. A primitive parameter such as int does not
        // accept a boxed Integer under isAssignableFrom.
        for(final Method _method : _object.getClass().getMethods())
            if( _method.getName().equals(_methodName.trim()) && _method.getParameterTypes().length == 1 &&
                (_value == null || _method.getParameterTypes()[0].isAssignableFrom(_value.getClass())) )
                _method.invoke(_object,_value);
    }

    public static final void setFieldValue(final Object _object,final String _fieldName,final Object _value) throws Exception
    {
        UFormat.checkEmptyParam("UReflect","setFieldValue",_object,_fieldName);
        // When no public field matches the name and type, nothing is set and no exception is
        // raised.
        for(final Field _field : _object.getClass().getFields())
            if( _field.getName().equals(_fieldName.trim()) &&
                (_value == null || _field.getType().isAssignableFrom(_value.getClass())) )
                _field.set(_object,_value);
    }

    public static final Boolean isSetterMethod (final String _methodName) throws Exception
    {
        UFormat.checkEmptyParam("UReflect","isSetterMethod",_methodName);
        // Case-sensitive prefix test, so "setup" counts as a setter and "Setup" does not.
        return _methodName.startsWith("set");
    }

    public static final Boolean isGetterMethod (final String _methodName) throws Exception
    {
        UFormat.checkEmptyParam("UReflect", "isGetterMethod",_methodName);
        return _methodName.startsWith("get");
    }

    public static final String getFieldFromMethod (final String _methodName) throws Exception
    {
        if( !isSetterMethod(_methodName) && !isGetterMethod(_methodName))
            throw new Exception("UReflect : Setter or Getter method not found, failed to getFieldFromMethod");
        // Drops the three-letter prefix and lower-cases the next letter: "getUserName" gives
        // "userName".
        return _methodName.substring(3,4).toLowerCase()+_methodName.substring(4);
    }
}
