package com.info.myalert;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Small helpers for the XML replies of the server.
 */
public class XMLfunctions {

	/**
	 * Parses the whole string into a DOM; malformed XML throws.
	 */
	public static Document XMLfromString(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * The text of the first child element of item named name, or "" when there is none.
	 */
	public static String getValue(Element item, String name) {
		// Matches descendants at any depth, in document order, not only direct children. The first
		// match wins.
		NodeList nodes = item.getElementsByTagName(name);
		if (nodes.getLength() == 0) {
			return "";
		}
		// getTextContent joins the text of all nodes nested in the element.
		return nodes.item(0).getTextContent();
	}
}
