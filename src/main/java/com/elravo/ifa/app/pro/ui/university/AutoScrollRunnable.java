/*
 * Only calls setSelected(true) on the fragment's audioMarquee, so it must run on the UI thread
 * after that view exists.
 */
package com.elravo.ifa.app.pro.ui.university;

/**
 * 音频栏换了标题后让标题滚动起来 (跑马灯)
 */
class AutoScrollRunnable implements Runnable {
    final UniversityMainFragment fragment;

    AutoScrollRunnable(UniversityMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.audioMarquee.setSelected(true);
    }
}
