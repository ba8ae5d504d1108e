/*
 * Struts action for keyword search. It reads the keyword from SearchForm, asks the searchManager
 * bean from the Spring web context for matching hits, stores that list back in the form and
 * forwards to success for display.
 */
package cx.ath.kgslab.wiki.search.struts.action;

import cx.ath.kgslab.wiki.search.SearchManager;
import cx.ath.kgslab.wiki.search.struts.form.SearchForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.web.struts.ActionSupport;

public class SearchAction extends ActionSupport {
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		SearchForm searchForm = (SearchForm) form;
		BeanFactory factory = getWebApplicationContext();
		SearchManager searchMan = (SearchManager) factory.getBean("searchManager");
		String keyWord = searchForm.getKeyWord();
		// The keyword goes to search as entered, with no trimming here; SearchForm defaults it to
		// an empty string.
		List hits = searchMan.search(keyWord);
		searchForm.setHits(hits);
		return mapping.findForward("success");
	}

}
