/* Stand-in for ksoap2's org.ksoap2.SoapEnvelope (ksoap2 is not served by any registry):
   the SOAP 1.1 version constant and the outgoing/incoming body the app code sets and reads. */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;

    /** The request body, a SoapObject. */
    public Object bodyOut;

    /** The parsed reply body: a SoapObject holding the reply's elements. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
