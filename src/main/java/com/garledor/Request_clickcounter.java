/*
 * Reports one banner click to a SOAP click-counter service on a background thread. The constructor
 * stores three strings. doInBackground sends them as the packagefrom, packageto and type
 * parameters of a clickcount_bypackagename call, reads and discards the reply, swallows every
 * failure and returns null.
 */
package com.garledor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("NewApi")
@TargetApi(9)
public class Request_clickcounter extends AsyncTask<Void, Void, String> {
    /**
     * Applied at the start of doInBackground so that StrictMode does not flag network access on
     * that thread.
     */
    @SuppressLint("NewApi")
    final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

    String package_name, AppPackgeName, checkAppOrIcon;

    /**
     * Mind the order: the first argument is sent as packageto and the second as packagefrom.
     */
    public Request_clickcounter(String packagename, String appPkgName, String type) {
        this.package_name = packagename;
        this.AppPackgeName = appPkgName;
        this.checkAppOrIcon = type;
    }

    @Override
    protected String doInBackground(Void... params) {
        StrictMode.setThreadPolicy(policy);
        String SOAP_ACTIONname = "ns_allclickcounter/clickcount_bypackagename";
        SoapObject request = new SoapObject("ns_allclickcounter",
                "clickcount_bypackagename");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        PropertyInfo packagefrom = new PropertyInfo();
        packagefrom.setName("packagefrom");
        packagefrom.setValue(AppPackgeName);
        request.addProperty(packagefrom);

        PropertyInfo packageto = new PropertyInfo();
        packageto.setName("packageto");
        packageto.setValue(package_name);
        request.addProperty(packageto);

        PropertyInfo type = new PropertyInfo();
        type.setName("type");
        type.setValue(checkAppOrIcon);
        request.addProperty(type);
        envelope.setOutputSoapObject(request);
        // Makes ksoap2 format the envelope the way .NET ASMX services expect.
        envelope.dotNet = true;

        try {
            HttpTransportSE ht = new HttpTransportSE("http://www.adservice.example/ws_allclickcounter.asmx");
            ht.call(SOAP_ACTIONname, envelope);
            try {
                // The result is not kept; a reply that is not a SoapObject or has no properties
                // ends in the empty catch.
                SoapObject s=(SoapObject)envelope.getResponse();
                s.getProperty(0).toString();
            } catch (Exception e) {
            }
        } catch (SocketTimeoutException e) {
        } catch (IOException | XmlPullParserException e) {
        }
        // Null on success and on failure alike, so callers cannot tell whether the click was
        // counted.
        return null;

    }
}
