/* Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is not served
   by any registry): writes the SOAP 1.1 request envelope from bodyOut and reads the reply envelope
   into bodyIn, with string properties only. */
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET style: the method element carries its namespace as the default one, so the
        properties are qualified by it too. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the reply element (for a .NET service, the method's Result text),
        or null when the reply has none. */
    public Object getResponse() throws IOException {
        if (!(bodyIn instanceof SoapObject)) {
            throw new IOException("no SOAP reply body");
        }
        SoapObject in = (SoapObject) bodyIn;
        return in.values.isEmpty() ? null : in.values.get(0);
    }

    /** The request envelope as UTF-8 XML (used by the transport). */
    public byte[] writeEnvelope() {
        SoapObject out = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:v=\"").append(ENV).append("\">");
        sb.append("<v:Header />");
        sb.append("<v:Body>");
        if (dotNet) {
            sb.append('<').append(out.name).append(" xmlns=\"").append(escape(out.namespace)).append("\">");
        } else {
            sb.append("<n0:").append(out.name).append(" xmlns:n0=\"").append(escape(out.namespace)).append("\">");
        }
        for (int i = 0; i < out.names.size(); i++) {
            String name = out.names.get(i);
            Object value = out.values.get(i);
            if (value == null) {
                sb.append('<').append(name).append(" i:nil=\"true\" />");
            } else {
                sb.append('<').append(name).append(" i:type=\"d:string\">")
                        .append(escape(value.toString())).append("</").append(name).append('>');
            }
        }
        sb.append(dotNet ? "</" : "</n0:").append(out.name).append('>');
        sb.append("</v:Body></v:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads a reply envelope into bodyIn; a SOAP Fault becomes an IOException with its text. */
    public void parseEnvelope(byte[] xml) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw new IOException("bad SOAP reply: " + e.getMessage(), e);
        }
        Element body = firstChild(doc.getDocumentElement(), "Body");
        Element reply = body == null ? null : firstChild(body, null);
        if (reply == null) {
            throw new IOException("no SOAP reply body");
        }
        if ("Fault".equals(reply.getLocalName())) {
            Element text = firstChild(reply, "faultstring");
            throw new IOException("SOAP fault: " + (text == null ? "" : text.getTextContent()));
        }
        SoapObject in = new SoapObject(reply.getNamespaceURI(), reply.getLocalName());
        for (Node n = reply.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                in.addProperty(n.getLocalName(), n.getTextContent());
            }
        }
        bodyIn = in;
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
