/*
 * Read-only b_2 implementation whose getters return private fields or fixed values. The getter
 * names do not follow the field names: a() returns a, l() to t() return c through k, u() returns
 * l, w() returns b, x() returns n, y() returns o and z() returns m.
 */
package com.ss.android.a.a.b;

public class e_2 implements b_2 {

  private String a;
  private boolean b;
  private String c;
  private String d;
  private String e;
  private String f;
  private String g;
  private String h;
  private String i;
  private String j;
  private String k;
  private Object l;
  private boolean m;
  private boolean n;
  private boolean o;


  @Override
  public String a() {
    return a;
  }

  @Override
  public String l() {
    return c;
  }

  @Override
  public String m() {
    return d;
  }

  @Override
  public String n() {
    return e;
  }

  @Override
  public String o() {
    return f;
  }

  @Override
  public String p() {
    return g;
  }

  @Override
  public String q() {
    return h;
  }

  @Override
  public String r() {
    return i;
  }

  @Override
  public String s() {
    return j;
  }

  @Override
  public String t() {
    return k;
  }

  @Override
  public Object u() {
    return l;
  }

  @Override
  public boolean w() {
    return b;
  }

  @Override
  public boolean x() {
    return n;
  }

  @Override
  public boolean y() {
    return o;
  }

  @Override
  public boolean z() {
    return m;
  }

  /**
   * b() to k() always return null, whatever the fields hold.
   */
  @Override
  public String b() {
    return null;
  }

  @Override
  public String c() {
    return null;
  }

  @Override
  public String d() {
    return null;
  }

  @Override
  public String e() {
    return null;
  }

  @Override
  public String f() {
    return null;
  }

  @Override
  public String g() {
    return null;
  }

  @Override
  public String h() {
    return null;
  }

  @Override
  public String i() {
    return null;
  }

  @Override
  public String j() {
    return null;
  }

  @Override
  public String k() {
    return null;
  }

  /**
   * Fixed at 0, like the null getters above.
   */
  @Override
  public int v() {
    return 0;
  }
}
