package com.prilaren.camcorder.setting;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.prilaren.camcorder.AppStart;

import java.util.List;


/** Opens the app as a later run does (consent given before) and finds its screens. */
public final class Home {
    private Home() {
    }

    /** A later run: the process starts with consent given, then the launcher, then the camera home. */
    public static FragmentActivity open() throws InterruptedException {
        AppStart.reset();
        return AppStart.home();
    }

    /** The camera home, then the settings page (home's btn_setting, R.id.to_setting). */
    public static FragmentActivity settings() throws InterruptedException {
        FragmentActivity home = open();
        click(home, "btn_setting");
        return home;
    }

    /** CameraActivity's navigation host. */
    public static NavHostFragment host(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NavHostFragment) {
                return (NavHostFragment) f;
            }
        }
        throw new AssertionError("no NavHostFragment on " + activity.getClass().getSimpleName());
    }

    public static NavController nav(FragmentActivity activity) {
        return host(activity).getNavController();
    }

    /** The id name of the current destination. */
    public static String at(FragmentActivity activity) {
        return activity.getResources().getResourceEntryName(nav(activity).getCurrentDestination().getId());
    }

    /** The screen (fragment or dialog fragment) the navigation host shows last. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        List<Fragment> fragments = host(activity).getChildFragmentManager().getFragments();
        Fragment f = fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
        if (!type.isInstance(f)) {
            throw new AssertionError("shown: " + (f == null ? "nothing" : f.getClass().getSimpleName())
                    + ", not " + type.getSimpleName());
        }
        return type.cast(f);
    }

    /** Taps the view of this id on the activity, as a user does (the app drops taps within 300 ms). */
    public static void click(FragmentActivity activity, String idName) throws InterruptedException {
        Thread.sleep(310);
        AppStart.click(activity, idName);
        AppStart.settle(500);
    }

    /** Taps the view of this id in a fragment's (or dialog's) own view. */
    public static void click(Fragment fragment, String idName) throws InterruptedException {
        int id = fragment.getResources().getIdentifier(idName, "id", fragment.requireContext().getPackageName());
        View view = fragment.requireView().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + idName + " on " + fragment.getClass().getSimpleName());
        }
        Thread.sleep(310);
        view.performClick();
        AppStart.settle(500);
    }

    /** Runs the app (main looper and background threads) until the condition holds, for at most 5 s. */
    public static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppStart.settle(50);
            Thread.sleep(40);
        }
        return condition.getAsBoolean();
    }

    /** Goes back one screen in the navigation host. */
    public static void back(FragmentActivity activity) throws InterruptedException {
        nav(activity).navigateUp();
        AppStart.settle(300);
    }
}
