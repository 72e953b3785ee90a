/*
 * Keeps app-wide state as an activity lifecycle listener: created activities are listed, a count
 * of started ones tells foreground from background, and the last resumed AppCompatActivity is the
 * current one. The listener methods change this state only when this object is registered for
 * activity callbacks; CoreActivity also sets the current activity itself in onCreate.
 */
package com.app.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of the running app: the signed-in user, the open activities and the one in front.
 */
public class BaseRuntimeData implements Application.ActivityLifecycleCallbacks {
    public Context context;
    public User user;
    public boolean isLogin;
    public AppCompatActivity currentActivity;
    public final List<Activity> activities = new ArrayList<>();
    public int startedCount;

    /**
     * Returns the RuntimeData singleton, so callers using the base type share its state.
     */
    public static BaseRuntimeData getInstance() {
        return RuntimeData.getInstance();
    }

    public Context getContext() {
        return context;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean getLoginStatus() {
        return isLogin;
    }

    public void setLoginStatus(boolean login) {
        this.isLogin = login;
    }

    /**
     * 0 is returned when there is no user.
     */
    public int getUserId() {
        return user == null ? 0 : user.getId();
    }

    public AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(AppCompatActivity activity) {
        this.currentActivity = activity;
    }

    public CoreActivity getCurrentCoreActivity() {
        return currentActivity instanceof CoreActivity ? (CoreActivity) currentActivity : null;
    }

    /** True while no activity of the app is started, so the app is in the background. */
    public boolean isBack() {
        // Starts and stops come in pairs, and a new activity starts before the old one stops, so
        // going from A to B moves the count 1 to 2 to 1. It reaches 0 only when the last activity
        // stops.
        return startedCount <= 0;
    }

    public boolean getBack() {
        return isBack();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // An activity that is not an AppCompatActivity never becomes current, so the previous one
        // stays current.
        if (activity instanceof AppCompatActivity) {
            currentActivity = (AppCompatActivity) activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        // Cleared only when the destroyed activity is the current one, so a destroyed current
        // activity is not handed out afterwards.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
