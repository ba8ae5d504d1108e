/*
 * Matches any putPage overload on a PageManager implementation by method name alone.
 */
package cx.ath.kgslab.wiki.aop.pointcut;

import cx.ath.kgslab.wiki.PageManager;

import java.lang.reflect.Method;

import org.springframework.aop.MethodMatcher;

public class PutPageMatcher implements MethodMatcher {

	public boolean matches(Method method, Class clazz) {
		if (PageManager.class.isAssignableFrom(clazz) && "putPage".equals(method.getName())) {
			return true;
		}
		return false;
	}

	/**
	 * Returning true makes Spring also call the three-argument matches on each invocation, which
	 * ignores the arguments and repeats the static result.
	 */
	public boolean isRuntime() {
		return true;
	}

	public boolean matches(Method method, Class clazz, Object[] args) {
		return matches(method, clazz);
	}

}
