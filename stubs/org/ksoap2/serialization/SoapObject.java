/*
 * A small working replacement for the ksoap2 SOAP client, which no registry serves: SOAP 1.1
 * over HTTP, with only the members this app calls.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** An element with a namespace and a name, whose properties are its child elements in order. */
public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    /** The value of the property: a SoapObject for an element with children, else its text. */
    public Object getProperty(int index) {
        return properties.get(index).value;
    }
}
