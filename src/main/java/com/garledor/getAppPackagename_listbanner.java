/*
 * Fetches the big-banner entries for ConstantsBanner.PACKAGE_NAME from a SOAP service on a
 * background thread and returns each property of the reply as a string. The caller gets null when
 * the call fails or the reply is null, and otherwise an array of the property texts.
 */
package com.garledor;

import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

class getAppPackagename_listbanner extends AsyncTask<Void, Void, String[]> {
    /**
     * Static, so the permissive policy is built once and shared by all instances.
     */
    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
            .permitAll().build();

    @Override
    protected String[] doInBackground(Void... params) {
        // Left null when the reply is null, so the caller sees that case the same way as a
        // failure.
        String[] entries = null;
        StrictMode.setThreadPolicy(policy);
        String SOAP_ACTIONname = "ns_applistby_apppackagename/get_bigbanner";
        SoapObject request = new SoapObject("ns_applistby_apppackagename",
                "get_bigbanner");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        PropertyInfo apppackagename = new PropertyInfo();
        apppackagename.setName("apppackagename");
        apppackagename.setValue(ConstantsBanner.PACKAGE_NAME);
        request.addProperty(apppackagename);
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        try {
            HttpTransportSE ht = new HttpTransportSE("http://adservice.example/adv/ws_adv.asmx");
            ht.call(SOAP_ACTIONname, envelope);
            SoapObject result;
            try {
                result = (SoapObject) envelope.getResponse();
                if (result != null) {
                    // A reply with zero properties yields an empty array rather than null.
                    entries = new String[result.getPropertyCount()];
                    for (int i = 0; i < result.getPropertyCount(); i++) {
                        // Each property is stored as its toString() text; nothing is parsed here.
                        entries[i] = result.getProperty(i).toString();
                    }
                }
            } catch (SoapFault e) {
                // A server-side fault surfaces as SoapFault from getResponse. It and the transport
                // errors below print a stack trace, while other exceptions, such as a failed cast,
                // return null silently.
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                return null;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
        return entries;

    }

    /**
     * Only delegates; doInBackground never publishes progress.
     */
    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

}
