package com.ss.android.a.a.b;

/**
 * Read-only event configuration of a download (implemented by e_2): string fields a() to t(), an
 * extra object u(), a number v() and four flags w() to z().
 */
public interface b_2 {

    String a();

    String b();

    String c();

    String d();

    String e();

    String f();

    String g();

    String h();

    String i();

    String j();

    String k();

    String l();

    String m();

    String n();

    String o();

    String p();

    String q();

    String r();

    String s();

    String t();

    Object u();

    int v();

    boolean w();

    boolean x();

    boolean y();

    boolean z();
}
