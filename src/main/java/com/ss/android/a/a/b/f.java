/*
 * Immutable settings object built through the nested builder a_2: the private constructor copies
 * every builder field once, and the getters then return those values or fixed ones. Builder and
 * object use letter names that do not line up: builder fields a, b and c become fields b, c and a,
 * which are read by b(), c() and a().
 */
package com.ss.android.a.a.b;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class f implements c_2 {

    private long b;
    private long c;
    private String a;
    private String d;
    private String e;
    private Map<String, String> f_3;
    private boolean g;
    private boolean h;
    private boolean i;
    private boolean j;
    private boolean k;
    private String l;
    private String m;
    private String n;
    private boolean o;
    private int p;
    private String q;

    /**
     * Reachable only through a_2.a(), so every instance reflects the builder's state at build
     * time.
     */
    private f(f.a_2 builder) {
        b = builder.a;
        c = builder.b;
        a = builder.c;
        d = builder.d;
        e = builder.e;
        f_3 = builder.f;
        g = builder.g;
        h = builder.h;
        i = builder.i;
        j = builder.j;
        k = builder.k;
        l = builder.l;
        m = builder.m;
        n = builder.n;
        o = builder.o;
        p = builder.p;
        q = builder.q;
    }

    @Override
    public long b() {
        return b;
    }

    @Override
    public long c() {
        return c;
    }

    @Override
    public String a() {
        return a;
    }

    @Override
    public String d() {
        return d;
    }

    @Override
    public String e() {
        return e;
    }

    @Override
    public Map<String, String> f() {
        return f_3;
    }

    @Override
    public boolean g() {
        return g;
    }

    @Override
    public boolean h() {
        return h;
    }

    @Override
    public boolean i() {
        return i;
    }

    /**
     * j() returns field l, k() returns o, l() returns p, m() returns q and p() returns n.
     */
    @Override
    public String j() {
        return l;
    }

    @Override
    public boolean k() {
        return o;
    }

    @Override
    public int l() {
        return p;
    }

    @Override
    public String m() {
        return q;
    }

    @Override
    public String p() {
        return n;
    }

    public static class a_2 {
        private long a;
        private long b;
        private String c;
        private String d;
        private String e;
        private Map<String, String> f;
        private boolean g;
        private boolean h;
        private boolean i;
        private boolean j;
        private boolean k;
        private String l;
        private String m;
        private String n;
        private boolean o;
        private int p;
        private String q;

        /**
         * Defaults before any setter runs: g, h, j and k are true and i is false; everything else
         * starts at 0, null or false.
         */
        public a_2() {
            this.g = true;
            this.h = true;
            this.i = false;
            this.j = true;
            this.k = true;
        }

        /**
         * Overloads are picked by argument type: a(String) sets c and a(boolean) sets g, and b
         * works the same way for l and h.
         */
        public f.a_2 a(String c) {
            this.c = c;
            return this;
        }

        public f.a_2 a(boolean g) {
            this.g = g;
            return this;
        }

        public f.a_2 b(boolean h) {
            this.h = h;
            return this;
        }

        public f.a_2 b(String l) {
            this.l = l;
            return this;
        }

        public f.a_2 c(boolean o) {
            this.o = o;
            return this;
        }

        /**
         * Builds without resetting the builder. For example, new a_2().a("x").b(false).a() yields
         * an object whose a() is "x", h() is false and g() is true.
         */
        public f a() {
            return new f(this);
        }
    }

    /**
     * These remaining getters return fixed values no matter what was built.
     */
    @Override
    public boolean n() {
        return false;
    }

    @Override
    public String o() {
        return null;
    }

    @Override
    public com.ss.android.a.a.c.b_2 q() {
        return null;
    }

    @Override
    public List<String> r() {
        return null;
    }

    @Override
    public JSONObject s() {
        return null;
    }

    @Override
    public int t() {
        return 0;
    }
}
