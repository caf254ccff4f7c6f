/*
 * A SAX handler that turns each record element into a TextValues. The text of its name, address,
 * phone and mail children is stored as first to fourth. Text is gathered between tags and
 * committed when the matching end tag arrives. The records list is created when a records element
 * starts.
 */
package com.belsanix.astroguide;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class AstrologerXmlHandler extends DefaultHandler {
	ArrayList<TextValues> records;
	TextValues currentRecord;
	/**
	 * Every start tag sets this flag and every end tag clears it. Text that follows a child's end
	 * tag, up to the next start tag, is therefore ignored.
	 */
	boolean inText = false;
	String text = "";
	String title,subtitle,footer,note; 
	
	public String getSubtitle() {
		return subtitle;
	}

	public ArrayList<TextValues> getRecords() {
		return records;
	}

	public String getNote() {
		return note;
	}

	
	@Override
	public void characters(char[] ch, int start, int length) {
		if(inText) {
			// A parser may deliver one element's text in several chunks, so the chunks are
			// appended rather than assigned.
			text += new String(ch, start,length);
		}
	}

	public String getTitle() {
		return title;
	}

	public String getFooter() {
		return footer;
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		inText = false;
		// End tags are matched ignoring case, while the start tags below must be exactly "records"
		// and "record".
		if (qName.equalsIgnoreCase("name")) {
			// This writes into the record opened by the most recent record start tag.
			currentRecord.setFirst(text.trim());
		} else if(qName.equalsIgnoreCase("address")) {
			currentRecord.setSecond(text.trim());
		} else if(qName.equalsIgnoreCase("phone")) {
			currentRecord.setThird(text.trim());
		} else if(qName.equalsIgnoreCase("mail")) {
			currentRecord.setFourth(text.trim());
		} else if(qName.equalsIgnoreCase("record")) {
			// The record is added only when its end tag arrives, after all its fields are set.
			records.add(currentRecord);
		} 
		// The buffer is cleared after each end tag so the next element starts empty.
		text = "";
	}

	@Override
	public void startElement(String uri, String localName, String qName,Attributes attrs) {
		inText = true;
		if (qName.equals("records")) {
			// A new list is created for each records element, so a later one discards the records
			// collected before it.
			records = new ArrayList<TextValues>();
		} else if(qName.equals("record")) {
			currentRecord = new TextValues();
		}
	}

}
