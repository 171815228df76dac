/*
 * Chaining contract: every a overload returns a_2, and the argument's static type picks the
 * overload, so a bare null needs a cast to compile.
 */
package com.ss.android.a.a;

import android.support.annotation.NonNull;

import com.ss.android.a.a.a.e_2;
import com.ss.android.a.a.a.f;
import com.ss.android.a.a.a.g;
import com.ss.android.a.a.a.h;
import com.ss.android.a.a.a.i;

public interface a_2 {

  a_2 a(@NonNull e_2 clickExtra);

  a_2 a(@NonNull f controller);

  a_2 a(@NonNull g model);

  a_2 a(@NonNull h model);

  a_2 a(@NonNull i linkMode);

  a_2 a(@NonNull com.ss.android.a.a.c.a_2 listener);

  a_2 a(String tag);
}
