package com.bytedance.sdk.openadsdk.ck;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * The host of the JS-bridge router (JsRouter): the ad page's container, handed in by whoever opens the page.
 * It answers the page's queries and carries out the calls the router forwards to it.
 */
public interface JsRouterHost {
    Context getContext();

    /** Pushes an event (sensor values) to the page. */
    void p(String event, JSONObject data);

    JSONObject is();

    String q();

    String a();

    String e();

    String ut();

    String b();

    Map<String, String> p();

    Object t();

    Object av();

    JSONObject wo();

    JSONObject yp();

    void x();

    void yp(String name, JSONObject params);

    void pm(JSONObject payload);

    void a(JSONObject payload);

    void dq(JSONObject payload);

    JSONObject uu();

    void jz();

    void ck(JSONObject payload);

    JSONObject o();

    JSONObject nb();

    JSONObject po();

    void p(JSONObject payload);

    void yp(JSONObject payload);

    void e(JSONObject payload);

    void ut(JSONObject payload);

    JSONObject ck();

    void se();

    void q(JSONObject payload);

    void g();

    void u();

    void xo();

    void m();

    void av(JSONObject payload);

    void t(JSONObject payload);

    void uy();

    void ri();

    void y();

    void o(JSONObject payload);

    void qx();

    void mr(JSONObject payload);

    void dj();

    void z(JSONObject payload);

    JSONObject nb(JSONObject payload);

    JSONObject po(JSONObject payload);

    /** The page controller, or null. */
    AdPageController dq();
}
