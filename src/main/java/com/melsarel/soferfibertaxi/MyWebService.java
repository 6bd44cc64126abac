/*
 * Base for request senders: execute unpacks the url, method name, request pairs and context and
 * hands them to a MyOKHttpClient that also gets this instance.
 */
package com.melsarel.soferfibertaxi;

import android.content.Context;

import java.util.List;

public abstract class MyWebService {

    // params: url, method name, list of request pairs, context
    protected final void execute(Object... params) {
        String url = (String) params[0];
        List list = (List) params[2];
        Context context = (Context) params[3];
        MyOKHttpClient myOKHttpClient = new MyOKHttpClient(url, this, context);
        myOKHttpClient.nameValuePairs = list;
        myOKHttpClient.webGet((String) params[1]);
    }

    /**
     * Subclasses handle replies here; MapWebService reads indexes 0 and 1.
     */
    protected abstract void MyPostExecute(String[] result);
}
