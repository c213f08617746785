/*
 * Follows a fresh install from the launcher through the first two screen hand-offs, building each
 * activity under Robolectric from the intent the previous one started. The launcher intent must
 * name the splash screen, the splash screen must start Home, and Home, with no saved preferences,
 * must start the currency chooser with an "isFrom" extra of "Home".
 */
package com.lorverio.expenserecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;


import com.lorverio.expenserecord.Activity.CurrencyChooserActivity;
import com.lorverio.expenserecord.Activity.HomeActivity;
import com.lorverio.expenserecord.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensHomeWhichSendsAFirstTimeUserToTheCurrencyChooser() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs the activity through create, start and resume, so any startActivity made
        // during those steps is already recorded by the shadow when getNextStartedActivity reads
        // it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Intent chooser = shadowOf(homeActivity).getNextStartedActivity();
        assertEquals(CurrencyChooserActivity.class.getName(), chooser.getComponent().getClassName());
        // Besides the target class, the exact "isFrom" value is pinned.
        assertEquals("Home", chooser.getStringExtra("isFrom"));
    }
}
