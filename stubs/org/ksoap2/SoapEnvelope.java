/*
 * A small working replacement for the ksoap2 SOAP client, which no registry serves: SOAP 1.1
 * over HTTP, with only the members this app calls.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
