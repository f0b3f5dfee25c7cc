/*
 * Each method builds request parameters and passes them to HttpRequest.request, together with the
 * caller's url and Type and a newly constructed a_2 that nothing fills, then returns that call's
 * result. Parameters go into a c_2 under fixed key names. getBusinessData and Enroll also read
 * stored values through c1.i().q instead of taking them as arguments, so those values are taken as
 * they stand at call time. Every method passes b_2.POST except GetWXOpenId, which passes b_2.GET
 * and sends an empty c_2.
 */
package com.ixbevex.gaobencloudclass.http;

import app.json.HttpRequest;
import c.d.a.d.c1;
import c.q.a.m.a_2;
import c.q.a.m.b_2;
import c.q.a.m.c_2;

import g.a.b0;

import java.lang.reflect.Type;

public class ServerApi {
    /**
     * The token is read through c1.i().q("access_token") when the method runs, not when the caller
     * is built. The int paper goes in through g, as codeType does, while strings go through n.
     */
    public static <T> b0<T> getBusinessData(Type type, String url, int paper) {
        a_2 headers = new a_2();
        c_2 params = new c_2();
        params.n("token", c1.i().q("access_token"));
        params.g("paper", paper);
        return HttpRequest.request(b_2.POST, url, type, params, headers);
    }

    /**
     * Each argument maps to exactly one key, and mobile is sent under the key "phone". The
     * location ids are passed in as strings here, while Enroll reads its location ids from
     * storage.
     */
    public static <T> b0<T> Register(
            Type type,
            String url,
            String mobile,
            String password,
            String smsCode,
            String province_id,
            String city_id,
            String county_id,
            String area_name
    ) {
        a_2 headers = new a_2();
        c_2 params = new c_2();
        params.n("phone", mobile);
        params.n("password", password);
        params.n("smsCode", smsCode);
        params.n("province_id", province_id);
        params.n("city_id", city_id);
        params.n("county_id", county_id);
        params.n("area_name", area_name);

        return HttpRequest.request(b_2.POST, url, type, params, headers);
    }

    /**
     * Sends only phone, password and smsCode, using the same keys as the first three that Register
     * sends.
     */
    public static <T> b0<T> ResetPassword(
            Type type,
            String url,
            String mobile,
            String password,
            String smsCode
    ) {
        a_2 headers = new a_2();
        c_2 params = new c_2();
        params.n("phone", mobile);
        params.n("password", password);
        params.n("smsCode", smsCode);
        return HttpRequest.request(b_2.POST, url, type, params, headers);
    }

    /**
     * Only the phone and password keys are sent; nothing is read from storage.
     */
    public static <T> b0<T> Login(
            Type type,
            String url,
            String phone,
            String password) {
        a_2 headers = new a_2();
        c_2 params = new c_2();
        params.n("phone", phone);
        params.n("password", password);
        return HttpRequest.request(b_2.POST, url, type, params, headers);
    }

    public static <T> b0<T> GetWXOpenId(
            Type type,
            String url
    ) {
        a_2 headers = new a_2();
        c_2 params = new c_2();
        return HttpRequest.request(b_2.GET, url, type, params, headers);
    }

    /**
     * codeType is sent as an int next to the phone, and the caller picks its value.
     */
    public static <T> b0<T> GetSmsCode(
            Type type,
            String url,
            String mobile,
            int codeType
    ) {
        a_2 headers = new a_2();
        c_2 params = new c_2();
        params.n("phone", mobile);
        params.g("codeType", codeType);
        return HttpRequest.request(b_2.POST, url, type, params, headers);
    }

    /**
     * Only action_uuid and the three parent or relation values come from arguments. The location
     * ids, area name and child name are read from storage under different keys from the ones sent:
     * for example, the stored "action_province_id" goes out as "province_id".
     */
    public static <T> b0<T> Enroll(
            Type type,
            String url,
            String action_uuid,
            String parent_name,
            String relation_phone,
            String relation_child
    ) {
        a_2 headers = new a_2();
        c_2 params = new c_2();

        params.n("action_uuid", action_uuid);
        params.n("province_id", c1.i().q("action_province_id"));
        params.n("city_id", c1.i().q("action_city_id"));
        params.n("county_id", c1.i().q("action_county_id"));
        params.n("area_name", c1.i().q("area_name"));
        params.n("child_name", c1.i().q("child_name"));
        params.n("parents_name", parent_name);
        params.n("relation_phone", relation_phone);
        params.n("relation_child", relation_child);
        return HttpRequest.request(b_2.POST, url, type, params, headers);

    }
}
