package host;

import org.junit.rules.ExternalResource;

import backend.BackendServer;
import cn.welnovel.global.Config;
import smartcity.util.Common;

/** A test's backend: the stand-in (stubs/backend) on a free loopback port for each test, the app's server setting
    (Config.URL, and Common.URL, which copied it when it loaded) pointed at it; stopped after the test. */
public class Backend extends ExternalResource {

    private BackendServer server;

    @Override
    protected void before() {
        start();
    }

    /** Starts the stand-in again (after {@link #stop()}) and points the app at it. */
    public void start() {
        server = BackendServer.start(0);
        Config.URL = "http://127.0.0.1:" + server.port() + "/";
        Common.URL = Config.URL + "HolidaySvc.asmx";
    }

    /** Stops the stand-in before the test ends (a test of a server that is down); it is not stopped twice. */
    public void stop() {
        if (server != null) server.stop();
        server = null;
    }

    @Override
    protected void after() {
        stop();
    }
}
