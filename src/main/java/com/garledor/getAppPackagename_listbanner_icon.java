/*
 * Does the same as the big-banner task but calls get_smallbanner on the same endpoint, returning
 * each reply property as a string, or null on any failure. Unlike that task, it prints nothing
 * when an error occurs.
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

class getAppPackagename_listbanner_icon extends
        AsyncTask<Void, Void, String[]> {
    /**
     * Built once and applied at the start of each background run so that StrictMode allows the
     * network call.
     */
    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
            .permitAll().build();

    @Override
    protected String[] doInBackground(Void... params) {
        StrictMode.setThreadPolicy(policy);
        String SOAP_ACTIONname = "ns_applistby_apppackagename/get_smallbanner";
        SoapObject request = new SoapObject(
                "ns_applistby_apppackagename", "get_smallbanner");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        PropertyInfo apppackagename = new PropertyInfo();
        apppackagename.setName("apppackagename");
        apppackagename.setValue(ConstantsBanner.PACKAGE_NAME);
        request.addProperty(apppackagename);

        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        try {
            new HttpTransportSE("http://adservice.example/adv/ws_adv.asmx").call(SOAP_ACTIONname,
                    envelope);
            try {
                // No null check here: a null reply throws NullPointerException at
                // getPropertyCount, the generic catch absorbs it, and the method then returns
                // null.
                SoapObject result = (SoapObject) envelope.getResponse();
                // Zero properties give an empty array, which differs from the null returned on
                // errors.
                String[] entries = new String[result.getPropertyCount()];

                for (int i = 0; i < result.getPropertyCount(); i++) {
                    entries[i] = result.getProperty(i).toString();
                }
                return entries;
            } catch (SoapFault e) {

            } catch (Exception e) {

            }
        } catch (SocketTimeoutException e) {
        } catch (IOException e) {

        } catch (XmlPullParserException e) {

        }
        // Reached only after an exception, since a successful parse returns from inside the try.
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

}
