package com.jalmerio.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search-history store as SearchActivity uses it: newest first, five at most, a repeat moves up. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchHistoryTest {

    @Test
    public void keepsTheLastFiveSearchesNewestFirst() {
        NewsSearchHistoryManage.historyManage = null;
        NewsSearchHistoryManage manage = NewsSearchHistoryManage.getManage(new SQLHelper(RuntimeEnvironment.getApplication()));
        for (String search : new String[]{"a", "b", "c", "d", "e", "f"}) {
            manage.saveHistory(search);
        }
        // SearchActivity deletes a repeated search before saving it again.
        assertTrue(manage.deleteCache("c"));
        manage.saveHistory("c");
        assertEquals(Arrays.asList("c", "f", "e", "d", "b"), manage.getHistory());

        manage.deleteHistory();
        assertTrue(manage.getHistory().isEmpty());
    }
}
