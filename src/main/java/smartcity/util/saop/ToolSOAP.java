package smartcity.util.saop;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Calls the SOAP service asynchronously: the JSON request goes out as the "requestMessage"
 * property on a pool thread, and the reply text (or the failure) is handed to the callback on
 * the main thread.
 */
public class ToolSOAP {

    // Daemon threads, so pending calls never keep the process alive.
    private static final ExecutorService executorService = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ToolSOAP");
            t.setDaemon(true);
            return t;
        }
    });

    public static void callService(final String url, final String namespace, final String methodName,
            final String json, final WebServiceCallBack webServiceCallBack) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    SoapObject rpc = new SoapObject(namespace, methodName);
                    rpc.addProperty("requestMessage", json);
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    envelope.bodyOut = rpc;
                    envelope.dotNet = true;
                    envelope.setOutputSoapObject(rpc);
                    HttpTransportSE ht = new HttpTransportSE(url);
                    ht.debug = true;
                    // The SOAP action is the namespace followed directly by the method name.
                    ht.call(namespace + methodName, envelope);
                    result = envelope.getResponse().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    error = String.valueOf(e.getMessage());
                }
                final String succeed = result;
                final String failure = error;
                Platform.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            webServiceCallBack.onSucced(succeed);
                        } else {
                            webServiceCallBack.onFailure(failure);
                        }
                    }
                });
            }
        });
    }

    public interface WebServiceCallBack {
        void onSucced(String result);

        void onFailure(String result);
    }
}
