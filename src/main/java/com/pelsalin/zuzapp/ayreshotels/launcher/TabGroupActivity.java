package com.pelsalin.zuzapp.ayreshotels.launcher;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;

/**
 * A tab's content that keeps a stack of child screens: a child started here shows inside the tab,
 * and back or a child's finish() returns to the previous child.
 */
public class TabGroupActivity extends ActivityGroup {

    private ArrayList<String> mIdList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIdList = new ArrayList<String>();
    }

    /**
     * Starts the child and shows it; a child already under the same id is replaced (CLEAR_TOP), so
     * a fixed id reused for another tab shows that tab.
     */
    public void startChildActivity(String Id, Intent intent) {
        Window window = getLocalActivityManager().startActivity(Id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        if (window != null) {
            mIdList.remove(Id);
            mIdList.add(Id);
            setContentView(window.getDecorView());
        }
    }

    /**
     * A child's finish() lands here: it leaves the stack and the previous child shows again. The
     * last child closes the group itself.
     */
    @Override
    public void finishFromChild(Activity child) {
        LocalActivityManager manager = getLocalActivityManager();
        int index = mIdList.size() - 1;
        if (index < 1) {
            finish();
            return;
        }
        manager.destroyActivity(mIdList.get(index), true);
        mIdList.remove(index);
        String lastId = mIdList.get(index - 1);
        Intent lastIntent = manager.getActivity(lastId).getIntent();
        Window newWindow = manager.startActivity(lastId, lastIntent);
        setContentView(newWindow.getDecorView());
    }

    public void removeAllChildActivity() {
        LocalActivityManager manager = getLocalActivityManager();
        for (String id : mIdList) {
            manager.destroyActivity(id, true);
        }
        mIdList.clear();
    }

    /**
     * Back closes the top child; with one child left it goes on to the tab host.
     */
    @Override
    public void onBackPressed() {
        if (mIdList.size() > 1) {
            getLocalActivityManager().getActivity(mIdList.get(mIdList.size() - 1)).finish();
        } else {
            super.onBackPressed();
        }
    }
}
