/*
 * Drives the search screen opened from main. It first waits for the recommended-anchor list, then
 * submits a blank keyword, a matching nickname and one with no match through the field's IME
 * search action. The backend's count of "api/User.Info/search" calls made as this user shows which
 * submissions reached the server: none for the blank keyword, and two after the other two.
 */
package com.welverex.sns;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.activity.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.welverex.sns.MatchTabTest.row;
import static com.welverex.sns.Host.sent;
import static com.welverex.sns.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search: recommended anchors, a keyword search, the empty-keyword check and no result. */
@RunWith(AppRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        Host.settings();
    }

    @After
    public void tearDown() {
        Host.closeAll();
    }

    /**
     * Sets the text and fires IME_ACTION_SEARCH on the field as the keyboard would, then idles the
     * looper so any toast or request starts before the caller checks.
     */
    private static void search(EditText field, String keyword) {
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.idle(0);
    }

    @Test
    public void recommendedKeywordAndEmptyChecks() {
        String phone = Host.phone(), user = Host.backend.addUser("1", phone, "找人", 100);
        Activity main = Host.login(phone);
        tap(main.findViewById(R.id.search_img));
        Activity search = Host.next(main);
        assertTrue(String.valueOf(search), search instanceof SearchActivity);
        assertEquals(View.VISIBLE, search.findViewById(R.id.rl_cnchor_contain).getVisibility());
        RecyclerView hot = search.findViewById(R.id.rycler_referrer_contain);
        // A third row existing means at least three recommended anchors have loaded.
        assertTrue(Host.await(() -> row(hot, 2) != null, 5000));
        assertTrue(Host.text(hot).contains("晴晴"));

        EditText field = search.findViewById(R.id.search_edt);
        // A single space counts as empty: the toast shows and the request count stays at 0.
        search(field, " ");
        assertEquals(search.getString(R.string.search_not_empty_text), ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent("api/User.Info/search", user));

        RecyclerView list = search.findViewById(R.id.recycler_view);
        search(field, "晴晴");
        assertTrue(Host.await(() -> row(list, 0) != null && "晴晴".equals(Host.text(row(list, 0).findViewById(R.id.nick_name_tv))), 5000));
        // The nickname matches exactly one user.
        assertEquals(1, list.getAdapter().getItemCount());
        tap(row(list, 0));
        Activity profile = Host.next(search);
        assertTrue(profile instanceof PersonalCenterActivity);
        assertEquals("10003", profile.getIntent().getStringExtra("toUid"));

        search(field, "查无此人");
        // The count of 2 excludes the blank search. The no-result state appears as a row in the
        // same list, carrying the search_empty_tips text.
        assertTrue(Host.await(() -> sent("api/User.Info/search", user) == 2 && row(list, 0) != null
                && Host.text(row(list, 0)).contains(search.getString(R.string.search_empty_tips)), 5000));
    }
}
