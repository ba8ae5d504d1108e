/*
 * Serializable model of one bug as held in the tracker's XML, read and written with Castor. It
 * keeps an id with a flag telling whether it was set, component, version and platform strings,
 * importance and status, an ordered list of related bug ids and an ordered list of messages. List
 * access comes in pairs: single-element methods by index, and array methods that copy or replace
 * the whole list.
 */
package cx.ath.kgslab.bugtrack.xml;

import cx.ath.kgslab.bugtrack.xml.types.ImportanceType;
import cx.ath.kgslab.bugtrack.xml.types.StatusType;

import java.util.Enumeration;
import java.util.Vector;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class Bug implements java.io.Serializable {
	private int _id;
	/**
	 * Becomes true only in setId, so hasId can tell a real id of 0 from the default 0.
	 */
	private boolean _has_id;
	/**
	 * These text fields start as empty strings rather than null, while importance and status start
	 * as null.
	 */
	private String _component = "";
	private String _version = "";
	private String _platform = "";
	/**
	 * Holds Integer objects; the int methods box on the way in and unbox on the way out.
	 */
	private Vector _relatedBugList = new Vector();
	private ImportanceType _importance;
	private StatusType _status;
	private Vector _messageList = new Vector();

	// Constructor
	public Bug() {
		super();
	}

	public void addMessage(Message vMessage)
			throws IndexOutOfBoundsException {
		_messageList.addElement(vMessage);
	}

	/**
	 * Inserts at index and shifts later messages up: for [a, b], addMessage(1, x) gives [a, x, b].
	 * Vector throws ArrayIndexOutOfBoundsException for an index outside 0 to size.
	 */
	public void addMessage(int index, Message vMessage)
			throws IndexOutOfBoundsException {
		_messageList.insertElementAt(vMessage, index);
	}

	public void addRelatedBug(int vRelatedBug)
			throws IndexOutOfBoundsException {
		_relatedBugList.addElement(new Integer(vRelatedBug));
	}

	public void addRelatedBug(int index, int vRelatedBug)
			throws IndexOutOfBoundsException {
		_relatedBugList.insertElementAt(new Integer(vRelatedBug), index);
	}

	/**
	 * The enumeration walks the live list, not a snapshot.
	 */
	public Enumeration enumerateMessage() {
		return _messageList.elements();
	}

	public Enumeration enumerateRelatedBug() {
		return _relatedBugList.elements();
	}

	public String getComponent() {
		return this._component;
	}

	public int getId() {
		return this._id;
	}

	public ImportanceType getImportance() {
		return this._importance;
	}

	public Message getMessage(int index)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _messageList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return (Message) _messageList.elementAt(index);
	}

	/**
	 * Builds a new array of the current messages, so changing the array leaves the list alone,
	 * though the Message objects themselves are shared.
	 */
	public Message[] getMessage() {
		int size = _messageList.size();
		Message[] mArray = new Message[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (Message) _messageList.elementAt(index);
		}
		return mArray;
	}

	public int getMessageCount() {
		return _messageList.size();
	}

	public String getPlatform() {
		return this._platform;
	}

	public int getRelatedBug(int index)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _relatedBugList.size()) {
			throw new IndexOutOfBoundsException();
		}

		return ((Integer) _relatedBugList.elementAt(index)).intValue();
	}

	/**
	 * Unboxes each stored Integer into a new int array; with 3 and 7 stored it returns {3, 7}.
	 */
	public int[] getRelatedBug() {
		int size = _relatedBugList.size();
		int[] mArray = new int[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = ((Integer) _relatedBugList.elementAt(index))
					.intValue();
		}
		return mArray;
	}

	public int getRelatedBugCount() {
		return _relatedBugList.size();
	}

	public StatusType getStatus() {
		return this._status;
	}

	public String getVersion() {
		return this._version;
	}

	public boolean hasId() {
		return this._has_id;
	}

	/**
	 * Method isValid
	 * 
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		// Turns validate's ValidationException into false, so callers get a yes or no without
		// handling the exception.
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

	public void removeAllMessage() {
		_messageList.removeAllElements();
	}

	public void removeAllRelatedBug() {
		_relatedBugList.removeAllElements();
	}

	/**
	 * Reads the element before removing it so it can be returned; a bad index makes elementAt
	 * throw ArrayIndexOutOfBoundsException before anything is removed.
	 */
	public Message removeMessage(int index) {
		Object obj = _messageList.elementAt(index);
		_messageList.removeElementAt(index);
		return (Message) obj;
	}

	public int removeRelatedBug(int index) {
		Object obj = _relatedBugList.elementAt(index);
		_relatedBugList.removeElementAt(index);
		return ((Integer) obj).intValue();
	}

	public void setComponent(String component) {
		this._component = component;
	}

	/**
	 * Setting the id also marks it as present, which hasId then reports.
	 */
	public void setId(int id) {
		this._id = id;
		this._has_id = true;
	}

	public void setImportance(ImportanceType importance) {
		this._importance = importance;
	}

	public void setMessage(int index, Message vMessage)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _messageList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_messageList.setElementAt(vMessage, index);
	}

	/**
	 * Clears the list first and then appends each element in order, so the list ends up holding
	 * exactly the given messages; a null array throws NullPointerException after the list has
	 * already been cleared.
	 */
	public void setMessage(Message[] messageArray) {
		// -- copy array
		_messageList.removeAllElements();
		for (int i = 0; i < messageArray.length; i++) {
			_messageList.addElement(messageArray[i]);
		}
	}

	public void setPlatform(String platform) {
		this._platform = platform;
	}

	public void setRelatedBug(int index, int vRelatedBug)
			throws IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index > _relatedBugList.size()) {
			throw new IndexOutOfBoundsException();
		}
		_relatedBugList.setElementAt(new Integer(vRelatedBug), index);
	}

	/**
	 * Same replace-all as setMessage, boxing each int: {5, 9} leaves the related list as exactly 5
	 * then 9.
	 */
	public void setRelatedBug(int[] relatedBugArray) {
		// -- copy array
		_relatedBugList.removeAllElements();
		for (int i = 0; i < relatedBugArray.length; i++) {
			_relatedBugList.addElement(new Integer(relatedBugArray[i]));
		}
	}

	public void setStatus(StatusType status) {
		this._status = status;
	}

	public void setVersion(String version) {
		this._version = version;
	}

	/**
	 * Method unmarshal
	 * 
	 * 
	 * @param reader
	 * 
	 * @returns Bug
	 */
	public static cx.ath.kgslab.bugtrack.xml.Bug unmarshal(
			java.io.Reader reader) throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// Castor builds a new Bug from the XML read from reader; the cast is needed because
		// Unmarshaller returns Object.
		return (cx.ath.kgslab.bugtrack.xml.Bug) Unmarshaller.unmarshal(
				cx.ath.kgslab.bugtrack.xml.Bug.class, reader);
	}

	/**
	 * Method validate
	 * 
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}
