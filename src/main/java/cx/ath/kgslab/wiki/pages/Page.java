/*
 * Holds one page's stored fields and converts itself to and from XML through Castor's static
 * Marshaller and Unmarshaller. The page manager sets lastModified on each save and path and title
 * on rename. The child list is kept only as plain names.
 */
package cx.ath.kgslab.wiki.pages;

import cx.ath.kgslab.wiki.PageInfo;

import java.util.Date;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Castor-bound data for one wiki page. A child page keeps its parent page in path and its own
 * name in title; the names of its own child pages are kept in insertion order.
 */
public class Page extends PageInfo implements java.io.Serializable {
	/**
	 * Path, subtitle and content default to empty strings; title and lockPassword are null until
	 * set.
	 */
	private String _path = "";
	private String _title;
	private String _subtitle = "";
	private String _content = "";
	private Date _lastModified;
	private boolean _lock;
	private String _lockPassword;
	/**
	 * Duplicates are allowed; addChild does not check containChild first.
	 */
	private Vector _childList = new Vector();

	public Page() {
		super();
	}

	public void addChild(String vChild)
			throws IndexOutOfBoundsException {
		_childList.addElement(vChild);
	}

	public boolean containChild(String child) {
		return _childList.contains(child);
	}

	/**
	 * New array in insertion order.
	 */
	public String[] getChild() {
		// Returns a new array, so changing it does not change the page.
		int size = _childList.size();
		String[] mArray = new String[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (String) _childList.elementAt(index);
		}
		return mArray;
	}

	public String getContent() {
		return this._content;
	}

	public Date getLastModified() {
		return this._lastModified;
	}

	public String getLockPassword() {
		return this._lockPassword;
	}

	public String getPath() {
		return this._path;
	}

	public String getSubtitle() {
		return this._subtitle;
	}

	public String getTitle() {
		return this._title;
	}

	public boolean isLock() {
		return this._lock;
	}

	/**
	 * Method marshal
	 * 
	 * 
	 * @param out
	 */
	public void marshal(java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Writes this object as XML to out; the writer is not closed here.
		Marshaller.marshal(this, out);
	}

	public void setChild(String[] childArray) {
		// -- copy array
		_childList.removeAllElements();
		// Existing children are cleared first; a null array throws NullPointerException after they
		// have been cleared.
		for (int i = 0; i < childArray.length; i++) {
			_childList.addElement(childArray[i]);
		}
	}

	public void setContent(String content) {
		this._content = content;
	}

	public void setLastModified(Date lastModified) {
		this._lastModified = lastModified;
	}

	public void setLock(boolean lock) {
		this._lock = lock;
	}

	public void setLockPassword(String lockPassword) {
		this._lockPassword = lockPassword;
	}

	public void setPath(String path) {
		this._path = path;
	}

	public void setSubtitle(String subtitle) {
		this._subtitle = subtitle;
	}

	public void setTitle(String title) {
		this._title = title;
	}

	/**
	 * Method unmarshal
	 * 
	 * 
	 * @param reader
	 * 
	 * @returns Page
	 */
	public static cx.ath.kgslab.wiki.pages.Page unmarshal(
			java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Returns a new Page built from the XML read from reader.
		return (cx.ath.kgslab.wiki.pages.Page) Unmarshaller.unmarshal(
				cx.ath.kgslab.wiki.pages.Page.class, reader);
	}

}
