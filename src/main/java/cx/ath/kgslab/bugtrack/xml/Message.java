/*
 * Holds one bug message as plain properties. The subject, text and reporter start as empty
 * strings, and the date starts as null until it is set.
 */
package cx.ath.kgslab.bugtrack.xml;

import java.util.Date;

/**
 * Castor-bound data for one message of a bug: its subject, text, reporter and date.
 */
public class Message implements java.io.Serializable {
	private String _subject = "";
	private String _text = "";
	private String _reporter = "";
	/**
	 * The constructor leaves this null; SubmitAction sets it to the time of the submit.
	 */
	private Date _date;

	public Message() {
		super();
	}

	public Date getDate() {
		return this._date;
	}

	public String getReporter() {
		return this._reporter;
	}

	public String getSubject() {
		return this._subject;
	}

	public String getText() {
		return this._text;
	}

	public void setDate(Date date) {
		this._date = date;
	}

	public void setReporter(String reporter) {
		this._reporter = reporter;
	}

	public void setSubject(String subject) {
		this._subject = subject;
	}

	public void setText(String text) {
		this._text = text;
	}

}
