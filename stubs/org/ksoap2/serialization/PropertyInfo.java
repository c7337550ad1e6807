/*
 * A small working replacement for the ksoap2 SOAP client, which no registry serves: SOAP 1.1
 * over HTTP, with only the members this app calls.
 */
package org.ksoap2.serialization;

/** A named value: a parameter of a request, or a child element of an answer. */
public class PropertyInfo {
    String name;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
