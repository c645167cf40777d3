/*
 * Turns each pull-parser event into the matching ContentHandler call, wrapped between one
 * startDocument and one endDocument.
 */
package standin;

import android.util.Xml;

import java.io.StringReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.helpers.AttributesImpl;
import org.xmlpull.v1.XmlPullParser;

/**
 * Robolectric has no native expat behind android.util.Xml.parse(String, ContentHandler):
 * this shadow feeds the same SAX events from the platform's pull parser.
 */
@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	protected static void parse(String xml, ContentHandler handler) throws Exception {
		XmlPullParser p = Xml.newPullParser();
		p.setInput(new StringReader(xml));
		handler.startDocument();
		// The first event is START_DOCUMENT, which no branch handles, and the loop stops on
		// END_DOCUMENT, leaving endDocument to the call after it.
		for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
			if (e == XmlPullParser.START_TAG) {
				AttributesImpl a = new AttributesImpl();
				for (int i = 0; i < p.getAttributeCount(); i++)
					a.addAttribute("", p.getAttributeName(i), p.getAttributeName(i), "CDATA", p.getAttributeValue(i));
				handler.startElement("", p.getName(), p.getName(), a);
			} else if (e == XmlPullParser.END_TAG) {
				handler.endElement("", p.getName(), p.getName());
			} else if (e == XmlPullParser.TEXT) {
				// Each TEXT event goes to the handler whole, as one characters call.
				char[] c = p.getText().toCharArray();
				handler.characters(c, 0, c.length);
			}
		}
		handler.endDocument();
	}
}
