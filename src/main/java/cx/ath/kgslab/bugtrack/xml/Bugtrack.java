/*
 * Serializable model of one product's tracking data as held in XML, read and written with Castor.
 * It holds the product name, three ordered string lists of the product's components, versions and
 * platforms, a count with a flag telling whether it was set, and the ordered list of bugs. The
 * actions read the three string lists through the array getters to fill a bug form's choices. Each
 * list has the same set of add, insert, get, set, remove and copy-out methods.
 */
package cx.ath.kgslab.bugtrack.xml;

import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class Bugtrack implements java.io.Serializable {
	private String _product;
	private Vector _componentList = new Vector();
	private Vector _versionList = new Vector();
	private Vector _platformList = new Vector();
	/**
	 * Stored separately from the bug list and never derived from it, so getCount can differ from
	 * getBugCount.
	 */
	private int _count;
	/**
	 * Set only by setCount, which lets hasCount tell an explicit 0 from the default: after
	 * setCount(0) getCount is 0 and hasCount is true, while a fresh object gives 0 and false.
	 */
	private boolean _has_count;
	private Vector _bugList = new Vector();

	public Bugtrack() {
		super();
	}

	public void addBug(Bug vBug)
			throws IndexOutOfBoundsException {
		_bugList.addElement(vBug);
	}

	/**
	 * Inserts at index and shifts later bugs up one place; Vector throws
	 * ArrayIndexOutOfBoundsException if index is below 0 or above the size.
	 */
	public void addBug(int index, Bug vBug)
			throws IndexOutOfBoundsException {
		_bugList.insertElementAt(vBug, index);
	}

	public void addComponent(String vComponent)
			throws IndexOutOfBoundsException {
		_componentList.addElement(vComponent);
	}

	public void addComponent(int index, String vComponent)
			throws IndexOutOfBoundsException {
		_componentList.insertElementAt(vComponent, index);
	}

	public void addPlatform(String vPlatform)
			throws IndexOutOfBoundsException {
		_platformList.addElement(vPlatform);
	}

	public void addPlatform(int index, String vPlatform)
			throws IndexOutOfBoundsException {
		_platformList.insertElementAt(vPlatform, index);
	}

	public void addVersion(String vVersion)
			throws IndexOutOfBoundsException {
		_versionList.addElement(vVersion);
	}

	public void addVersion(int index, String vVersion)
	throws IndexOutOfBoundsException {
		_versionList.insertElementAt(vVersion, index);
	}

	/**
	 * The returned enumeration walks the live bug list, not a snapshot.
	 */
	public Enumeration enumerateBug() {
		return _bugList.elements();
	}

	public Enumeration enumerateComponent() {
		return _componentList.elements();
	}

	public Enumeration enumeratePlatform() {
		return _platformList.elements();
	}

	public Enumeration enumerateVersion() {
		return _versionList.elements();
	}

	/**
	 * Returns the stored Bug object itself, not a copy, so changes made to it show up in this
	 * product.
	 */
	public Bug getBug(int index)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _bugList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (Bug) _bugList.elementAt(index);
	}

	/**
	 * Copies the current bugs into a new array in list order; an empty list gives an empty array,
	 * never null.
	 */
	public Bug[] getBug() {
		int size = _bugList.size();
		Bug[] mArray = new Bug[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (Bug) _bugList.elementAt(index);
		}
		return mArray;
	}

	public int getBugCount() {
		return _bugList.size();
	}

	public String getComponent(int index)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _componentList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (String) _componentList.elementAt(index);
	}

	/**
	 * Builds a new String array on each call; CreateAction and EditAction hand this array straight
	 * to the form, so edits to it do not reach the product's list.
	 */
	public String[] getComponent() {
		int size = _componentList.size();
		String[] mArray = new String[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (String) _componentList.elementAt(index);
		}
		return mArray;
	}

	public int getComponentCount() {
		return _componentList.size();
	}

	/**
	 * Returns the stored count, which is 0 until setCount is called.
	 */
	public int getCount() {
		return this._count;
	}

	public String getPlatform(int index)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _platformList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (String) _platformList.elementAt(index);
	}

	public String[] getPlatform() {
		int size = _platformList.size();
		String[] mArray = new String[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (String) _platformList.elementAt(index);
		}
		return mArray;
	}

	public int getPlatformCount() {
		return _platformList.size();
	}

	public String getProduct() {
		return this._product;
	}

	public String getVersion(int index)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _versionList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (String) _versionList.elementAt(index);
	}

	public String[] getVersion() {
		int size = _versionList.size();
		String[] mArray = new String[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (String) _versionList.elementAt(index);
		}
		return mArray;
	}

	public int getVersionCount() {
		return _versionList.size();
	}

	public boolean hasCount() {
		return this._has_count;
	}

	/**
	 * Method isValid
	 * 
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		// Maps validate's ValidationException to false and success to true.
		try {
			this.validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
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
		// Castor writes this object as XML to the writer.
		Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal
	 * 
	 * 
	 * @param handler
	 */
	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException,
			org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void removeAllBug() {
		_bugList.removeAllElements();
	}

	public void removeAllComponent() {
		_componentList.removeAllElements();
	}

	public void removeAllPlatform() {
		_platformList.removeAllElements();
	}

	public void removeAllVersion() {
		_versionList.removeAllElements();
	}

	/**
	 * Fetches the element before removing it so it can be returned; later bugs shift down one
	 * index, so removing 0 from [a, b, c] returns a and leaves [b, c].
	 */
	public Bug removeBug(int index) {
		Object obj = _bugList.elementAt(index);
		_bugList.removeElementAt(index);
		return (Bug) obj;
	}

	public String removeComponent(int index) {
		Object obj = _componentList.elementAt(index);
		_componentList.removeElementAt(index);
		return (String) obj;
	}

	public String removePlatform(int index) {
		Object obj = _platformList.elementAt(index);
		_platformList.removeElementAt(index);
		return (String) obj;
	}

	public String removeVersion(int index) {
		Object obj = _versionList.elementAt(index);
		_versionList.removeElementAt(index);
		return (String) obj;
	}

	/**
	 * Replaces the bug at index in place without shifting anything; the list size is unchanged.
	 */
	public void setBug(int index, Bug vBug)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _bugList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_bugList.setElementAt(vBug, index);
	}

	/**
	 * Empties the list and appends the array's bugs in order, so afterwards the list holds exactly
	 * those bugs; the Bug objects are shared, not copied.
	 */
	public void setBug(Bug[] bugArray) {
		_bugList.removeAllElements();
		for (int i = 0; i < bugArray.length; i++) {
			_bugList.addElement(bugArray[i]);
		}
	}

	public void setComponent(int index, String vComponent)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _componentList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_componentList.setElementAt(vComponent, index);
	}

	public void setComponent(String[] componentArray) {
		//-- copy array
		_componentList.removeAllElements();
		for (int i = 0; i < componentArray.length; i++) {
			_componentList.addElement(componentArray[i]);
		}
	}

	/**
	 * Records the count and marks it present for hasCount.
	 */
	public void setCount(int count) {
		this._count = count;
		this._has_count = true;
	}

	public void setPlatform(int index, String vPlatform)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _platformList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_platformList.setElementAt(vPlatform, index);
	}

	public void setPlatform(String[] platformArray) {
		//-- copy array
		_platformList.removeAllElements();
		for (int i = 0; i < platformArray.length; i++) {
			_platformList.addElement(platformArray[i]);
		}
	}

	public void setProduct(String product) {
		this._product = product;
	}

	public void setVersion(int index, String vVersion)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _versionList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_versionList.setElementAt(vVersion, index);
	}

	/**
	 * Replace-all like setComponent: clears the list, then adds each string, so {"1.0", "2.0"}
	 * leaves exactly those two versions.
	 */
	public void setVersion(String[] versionArray) {
		//-- copy array
		_versionList.removeAllElements();
		for (int i = 0; i < versionArray.length; i++) {
			_versionList.addElement(versionArray[i]);
		}
	}

	/**
	 * Method unmarshal
	 * 
	 * 
	 * @param reader
	 * 
	 * @returns Bugtrack
	 */
	public static cx.ath.kgslab.bugtrack.xml.Bugtrack unmarshal(
			java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Castor reads a Bugtrack from reader; the cast is needed because Unmarshaller returns
		// Object.
		return (cx.ath.kgslab.bugtrack.xml.Bugtrack) Unmarshaller.unmarshal(
				cx.ath.kgslab.bugtrack.xml.Bugtrack.class, reader);
	}

	/**
	 * Method validate
	 * 
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		// Each call runs a new Castor Validator, and only the thrown exception signals failure.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
