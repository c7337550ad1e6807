/*
 * A small working replacement for the ksoap2 SOAP client, which no registry serves: SOAP 1.1
 * over HTTP, with only the members this app calls.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/** Writes the request's envelope and reads the answer's body. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Puts the parameters in the method's namespace, as ASP.NET services expect. */
    public boolean dotNet;
    private SoapObject bodyOut;
    private Object response;
    private SoapFault fault;

    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The first child of the method's response element, or null when it has none. */
    public Object getResponse() throws SoapFault {
        if (fault != null) {
            throw fault;
        }
        return response;
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        writer.setPrefix(dotNet ? "" : "n0", bodyOut.namespace);
        writer.startTag(bodyOut.namespace, bodyOut.name);
        String childNamespace = dotNet ? bodyOut.namespace : "";
        for (PropertyInfo property : bodyOut.properties) {
            writer.startTag(childNamespace, property.name);
            if (property.value != null) {
                writer.text(property.value.toString());
            }
            writer.endTag(childNamespace, property.name);
        }
        writer.endTag(bodyOut.namespace, bodyOut.name);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        response = null;
        fault = null;
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if (parser.getName().equals("Header")) {
            read(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        boolean isFault = ENV.equals(parser.getNamespace()) && parser.getName().equals("Fault");
        Object body = read(parser);
        if (isFault) {
            fault = new SoapFault(String.valueOf(child(body, "faultstring")));
        } else if (body instanceof SoapObject) {
            response = ((SoapObject) body).getProperty(0);
        }
    }

    private static Object child(Object element, String name) {
        if (element instanceof SoapObject) {
            for (PropertyInfo property : ((SoapObject) element).properties) {
                if (property.name.equals(name)) {
                    return property.value;
                }
            }
        }
        return null;
    }

    /** Reads the element at the parser: a SoapObject of its children when it has some, else its text. */
    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                PropertyInfo property = new PropertyInfo();
                property.setName(parser.getName());
                property.setValue(read(parser));
                element.addProperty(property);
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return element.getPropertyCount() > 0 ? element : text.toString();
    }
}
