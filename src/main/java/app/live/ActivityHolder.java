/*
 * Keeps one BaseActivity reference behind a lazily created shared instance; setActivity replaces
 * it and getActivity returns it, which is null until first set.
 */
package app.live;

import com.app.activity.BaseActivity;

public class ActivityHolder {
    public BaseActivity activity = null;

    public void reportEvent(String eventName) {

    }

    public static ActivityHolder instance;

    public static ActivityHolder getInstance(){
        if(instance == null){
            instance = new ActivityHolder();
        }
        return instance;
    }

    public void setActivity(BaseActivity activity){
        this.activity = activity;
    }

    public BaseActivity getActivity(){
        return this.activity;
    }

    public void reset(){

    }
}
