/* Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (ksoap2 is not served by any
   registry): posts the SOAP 1.1 envelope with its SOAPAction header over HttpURLConnection and
   parses the reply envelope. */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {

    private static final int TIMEOUT = 20000;

    private final String url;

    /** Set by the callers; this stand-in keeps no dumps. */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = env.writeEnvelope();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            conn.setFixedLengthStreamingMode(request.length);
            OutputStream os = conn.getOutputStream();
            os.write(request);
            os.close();
            int code = conn.getResponseCode();
            // A SOAP fault comes with status 500 and an envelope that parseEnvelope reports.
            InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (code != 500 && (code < 200 || code >= 300) || is == null) {
                throw new IOException("HTTP request failed, HTTP status: " + code);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                reply.write(buf, 0, n);
            }
            is.close();
            env.parseEnvelope(reply.toByteArray());
        } finally {
            conn.disconnect();
        }
    }
}
