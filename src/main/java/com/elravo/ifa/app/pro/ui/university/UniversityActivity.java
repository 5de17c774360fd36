/*
 * Hosts the course list for one category picked elsewhere: it reads "courseid" and "coursename"
 * from the intent, shows the name as the title and puts a UniversityFragment for that id in the
 * container. It adds itself to ActivityStack in onCreate and removes itself in finish.
 * GestureLockTimer is started in onResume and stopped in onStop, with gestureStarted making sure
 * each start is matched by exactly one stop.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.ui.gesture.GestureLockTimer;
import com.elravo.king.activity.ActivityStack;

/**
 * 方舟大学列表
 */
public class UniversityActivity extends FragmentActivity {
    private RelativeLayout backLayout;
    private TextView titleView;

    private String courseId; //课程目录id
    private String courseName; //当前主题名称



    @Override
    public void finish() {
        super.finish();
        // Every finish call undoes the addActivity made in onCreate.
        ActivityStack.create().removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university);

        courseId = getIntent().getStringExtra("courseid");
        courseName = getIntent().getStringExtra("coursename");

        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(courseName);
        backLayout.setOnClickListener(new BackClickListener(this));

        ActivityStack.create().addActivity(this);
        //添加课程列表页面
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is built with the course id from the intent; a missing "courseid" extra
        // passes null through. A replace, so that after a recreation the list Android restored
        // leaves the container.
        UniversityFragment fragment = new UniversityFragment(courseId);
        transaction.replace(R.id.fl_fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against a second start when onResume runs again without an onStop in between, for
        // example after a dialog only paused the activity.
        if (!gestureStarted) {
            GestureLockTimer.start();
            gestureStarted = true;
        }
        com.c.a.b.b(this);
        Ifa.pageTag = "";
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (gestureStarted) {
            GestureLockTimer.stop();
            gestureStarted = false;
        }
    }

    /**
     * False until the first onResume; declared last but set at construction, so it is ready before
     * any lifecycle call.
     */
    private boolean gestureStarted = false;

}
