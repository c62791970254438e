/*
 * Launches MainActivity with the shared test server running, lets the main looper run, and prints
 * every visible non-empty text on the screen to standard output.
 */
package com.garrilix.wifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.wifi.v.sample.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command: MainActivity launched under Robolectric with the reward server
 * stand-in running, printing the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        MainActivity activity = TestSupport.startMain();
        // A condition that is already true makes waitUntil idle the main looper once and return.
        TestSupport.waitUntil(() -> true);
        print(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView's text in brackets. A
     * view that isn't VISIBLE is skipped with its whole subtree, so texts on hidden pages don't
     * appear.
     */
    public static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
