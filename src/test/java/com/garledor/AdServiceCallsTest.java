/*
 * Runs the ad web calls against a local HTTP server instead of the real service. The JVM's HTTP
 * proxy is pointed at that server, so the calls reach it whatever host they name. For each
 * exchange the server records the request body and the SOAPAction header into fields, then answers
 * with the answer field wrapped in a SOAP envelope and with the chosen status. Each test sets
 * status and answer before the call, blocks on the task's result, and then checks both the result
 * and what was sent. The proxy settings are cleared after each test.
 */
package com.garledor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The cross-promotion calls, answered by a local ad service reached through the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class AdServiceCallsTest {
    /**
     * The %s is replaced by the test's answer, so each answer needs only the Body content.
     */
    private static final String ENVELOPE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>%s</soap:Body></soap:Envelope>";
    /**
     * These fields are written by the server's handler thread and read by the test after get()
     * returns.
     */
    private HttpServer service;
    private int status = 200;
    private String answer;
    private String request;
    private String soapAction;

    @Before
    public void startService() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back for the proxy setting.
        service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        service.createContext("/", exchange -> {
            request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
            // The envelope is sent for every status, so the 500 test still gets a SOAP Fault body.
            byte[] body = String.format(ENVELOPE, answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        service.start();
        // Plain http connections go through this proxy, so the stub serves them without any change
        // to their URLs.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.getAddress().getPort()));
        // Every call sends this package name as its own app.
        ConstantsBanner.PACKAGE_NAME = "com.telnefen.slowvideomaker";
    }

    @After
    public void stopService() {
        // Clearing the properties keeps later tests in the same JVM from routing through a stopped
        // server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        service.stop(0);
    }

    @Test
    public void clickIsReportedWithPackagesCrossed() throws Exception {
        answer = "<clickcount_bypackagenameResponse xmlns=\"ns_allclickcounter\"><clickcount_bypackagenameResult>"
                + "<string>1</string></clickcount_bypackagenameResult></clickcount_bypackagenameResponse>";
        // The first argument is sent as packageto and the second as packagefrom. get() blocks
        // until the background call has a result.
        new Request_clickcounter("com.target.app", "com.telnefen.slowvideomaker", "icon").execute().get();

        assertTrue(soapAction, soapAction.contains("ns_allclickcounter/clickcount_bypackagename"));
        assertTrue(request, request.contains("<clickcount_bypackagename xmlns=\"ns_allclickcounter\">"));
        assertTrue(request, request.contains("<packagefrom>com.telnefen.slowvideomaker</packagefrom>"));
        assertTrue(request, request.contains("<packageto>com.target.app</packageto>"));
        assertTrue(request, request.contains("<type>icon</type>"));
    }

    @Test
    public void bigBannerListGivesTheStringsInOrder() throws Exception {
        answer = "<get_bigbannerResponse xmlns=\"ns_applistby_apppackagename\"><get_bigbannerResult>"
                + "<string>{\"app\":\"one &amp; more\"}</string><string>two</string></get_bigbannerResult></get_bigbannerResponse>";
        String[] banners = new getAppPackagename_listbanner().execute().get();

        // The XML entity &amp; comes back decoded, and the strings keep their order from the
        // response.
        assertArrayEquals(new String[]{"{\"app\":\"one & more\"}", "two"}, banners);
        // The SOAPAction header is sent in quotes.
        assertEquals("\"ns_applistby_apppackagename/get_bigbanner\"", soapAction);
        assertTrue(request, request.contains("<apppackagename>com.telnefen.slowvideomaker</apppackagename>"));
    }

    @Test
    public void faultGivesNull() throws Exception {
        // A 500 status with a Fault body makes the task give null rather than throw.
        status = 500;
        answer = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>Server was unable to process request.</faultstring></soap:Fault>";
        assertNull(new getAppPackagename_listbanner().execute().get());
    }

    @Test
    public void smallBannerListWithoutResultGivesNull() throws Exception {
        // A response element with no result inside also makes the task give null.
        answer = "<get_smallbannerResponse xmlns=\"ns_applistby_apppackagename\" />";
        assertNull(new getAppPackagename_listbanner_icon().execute().get());
        assertTrue(soapAction, soapAction.contains("get_smallbanner"));
    }
}
