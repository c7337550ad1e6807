/*
 * A small working replacement for the ksoap2 SOAP client, which no registry serves: SOAP 1.1
 * over HTTP, with only the members this app calls.
 */
package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault that the service answered with; its message is the faultstring. */
public class SoapFault extends IOException {

    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
