/*
 * Command-line launcher that builds an instance of the class named by the first argument through
 * its no-argument constructor, then calls every declared method whose name equals the second
 * argument and whose parameter count equals the number of remaining arguments. Each remaining
 * string is converted to int, double, long, float, short or String according to the matching
 * parameter type, and private methods are reachable because accessibility is switched on.
 */
package cn.synoza.bigdata.bdse.common.boot;

import java.lang.reflect.Method;
import java.util.Arrays;

public class InvokeMethod implements LibJars{
	public static void main(String[] args) throws Exception {
		String clazzN=args[0];
		String methodName=args[1];
		String[] parameters=Arrays.copyOfRange(args,2,args.length);
		Object[] objParameters=new Object[parameters.length];

		Class<?> clazz= Class.forName(clazzN);
		Object newInstance = clazz.newInstance();
		Method[] declaredMethods = clazz.getDeclaredMethods();
		if(declaredMethods!=null)
			for(Method method:declaredMethods){
				method.setAccessible(true);
				String name = method.getName();
				Class<?>[] parameterTypes = method.getParameterTypes();
				// Overloads that share the name and the parameter count are each invoked, and they
				// reuse the one objParameters array; an unsupported parameter type throws before
				// that method runs.
				if(name.equals(methodName)&&parameters.length==parameterTypes.length){
					for(int i=0;i<parameterTypes.length;i++){
						if(parameterTypes[i]==int.class) objParameters[i]=Integer.parseInt(parameters[i]);
						else if(parameterTypes[i]==double.class) objParameters[i]=Double.parseDouble(parameters[i]);
						else if(parameterTypes[i]==long.class) objParameters[i]=Long.parseLong(parameters[i]);
						else if(parameterTypes[i]==float.class) objParameters[i]=Float.parseFloat(parameters[i]);
						else if(parameterTypes[i]==short.class) objParameters[i]=Short.parseShort(parameters[i]);
						else if(parameterTypes[i]==String.class) objParameters[i]=parameters[i];
						else throw new RuntimeException("不支持的反射参数类型");
					}
					method.invoke(newInstance,objParameters);
				}
			}

	}
}
