package com.ss.android.a.a.b;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Read-only download controller settings (implemented by f): two ids b() and c(), strings, a
 * header map f(), flags and the extra objects q(), r() and s().
 */
public interface c_2 {

    String a();

    long b();

    long c();

    String d();

    String e();

    Map<String, String> f();

    boolean g();

    boolean h();

    boolean i();

    String j();

    boolean k();

    int l();

    String m();

    boolean n();

    String o();

    String p();

    com.ss.android.a.a.c.b_2 q();

    List<String> r();

    JSONObject s();

    int t();
}
