/*
 * Hosts the More tab's stack of child screens, starting with MoreTabsList, and rebuilds that stack
 * when the More tab is touched again while already selected. onCreate reads the static tab host
 * from AppMainTabActivity, so that field must be set before this activity is created.
 */
package com.pelsalin.zuzapp.ayreshotels.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

public class MoreTabs extends TabGroupActivity {
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            TabHost _tabHost = AppMainTabActivity._tabHost;
            int numberOfTabs = _tabHost.getTabWidget().getChildCount();
            // Every tab gets the listener; it acts only on the More tab, which is the last one.
            for (int t = 0; t < numberOfTabs; t++) {
                _tabHost.getTabWidget().getChildAt(t).setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // Only a press is handled: if the selected tab's tag contains the touched
                        // tab's tag and that tag contains more, the stack is reset to MoreTabsList
                        // and returning true consumes the touch; otherwise false lets the tab host
                        // switch tabs as usual.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            String currentSelectedTag = _tabHost.getCurrentTabTag();
                            // The tag is cast to String, so each tab view must carry a String tag.
                            String currentTag = (String) v.getTag();

                            if (currentSelectedTag.toLowerCase().indexOf(currentTag.toLowerCase()) != -1) {
                                if (currentTag.toLowerCase().indexOf("more") != -1) {
                                    removeAllChildActivity();
                                    startChildActivity("MoreTabsList", new Intent(MoreTabs.this, MoreTabsList.class));
                                    return true;
                                }
                            }

                        }

                        return false;
                    }
                });
            }
            // An exception earlier in the try skips this first start of MoreTabsList and is only
            // printed.
            removeAllChildActivity();
            startChildActivity("MoreTabsList", new Intent(MoreTabs.this, MoreTabsList.class));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
