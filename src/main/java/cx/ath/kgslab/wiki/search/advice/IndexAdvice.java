/*
 * Spring after-returning advice that adds a page to the search index through the injected
 * searchManager once an advised method returns normally.
 */
package cx.ath.kgslab.wiki.search.advice;

import cx.ath.kgslab.wiki.pages.Page;
import cx.ath.kgslab.wiki.search.SearchManager;

import java.lang.reflect.Method;

import org.springframework.aop.AfterReturningAdvice;

public class IndexAdvice implements AfterReturningAdvice {

	SearchManager searchManager = null;

	public void afterReturning(Object returnValue, Method method, Object[] args, Object target) throws Throwable {
		// 第1引数はPage
		searchManager.addIndex((Page) args[0]);
	}

	/**
	 * @return searchManager を戻します。
	 */
	public SearchManager getSearchManager() {
		return searchManager;
	}
	/**
	 * @param searchManager searchManager を設定。
	 */
	public void setSearchManager(SearchManager searchManager) {
		this.searchManager = searchManager;
	}

}
