/*
 * Spring AOP pointcut that limits advice to classes assignable to PageManager and, through
 * PutPageMatcher, to their putPage methods; each getter returns a fresh instance.
 */
package cx.ath.kgslab.wiki.aop.pointcut;

import cx.ath.kgslab.wiki.PageManager;

import org.springframework.aop.ClassFilter;
import org.springframework.aop.MethodMatcher;
import org.springframework.aop.Pointcut;
import org.springframework.aop.support.RootClassFilter;

public class PageManagerPointCut implements Pointcut {

	public ClassFilter getClassFilter() {
		return new RootClassFilter(PageManager.class);
	}

	public MethodMatcher getMethodMatcher() {
		return new PutPageMatcher();
	}
}
