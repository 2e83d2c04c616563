/* Stand-in for the B4A JavaObject library: calls a Java method by name through reflection. */
package anywheresoftware.b4j.object;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {
	public void InitializeContext(BA ba) {
		android.app.Activity current = ba.currentActivity();
		setObject(current != null ? current : ba.context);
	}

	public JavaObject InitializeStatic(String className) throws Exception {
		setObject(Class.forName(className));
		return this;
	}

	public Object RunMethod(String name, Object[] args) throws Exception {
		Object[] a = args == null ? new Object[0] : args;
		boolean isStatic = getObject() instanceof Class;
		Class<?> c = isStatic ? (Class<?>) getObject() : getObject().getClass();
		for (Method m : c.getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == a.length && Modifier.isStatic(m.getModifiers()) == isStatic) {
				try {
					return m.invoke(isStatic ? null : getObject(), a);
				} catch (IllegalArgumentException e) {
					// another overload with the same count
				}
			}
		}
		throw new NoSuchMethodException(c.getName() + "." + name);
	}

	public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
		return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), RunMethod(name, args));
	}
}
