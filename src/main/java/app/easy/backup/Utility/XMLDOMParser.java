package app.easy.backup.Utility;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parses backup XML held in a string into a DOM document.
 */
public class XMLDOMParser {

	/**
	 * Returns the parsed document; text that is missing or does not parse gives an empty document,
	 * never null, so callers can always ask it for elements.
	 */
	public Document getDomElement(String xml) {
		try {
			// A failure here is a parser configuration problem, not bad input, so it is rethrown
			// unchecked below.
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			try {
				return builder.parse(new InputSource(new StringReader(xml)));
			} catch (Exception e) {
				// The new document has no root, so getElementsByTagName on it returns an empty
				// list.
				return builder.newDocument();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Text of the first element named tag below item, or "" when there is none.
	 */
	public String getValue(Element item, String tag) {
		NodeList n = item.getElementsByTagName(tag);
		// getTextContent joins the text of all descendants of that element.
		return n.getLength() > 0 ? n.item(0).getTextContent() : "";
	}
}
