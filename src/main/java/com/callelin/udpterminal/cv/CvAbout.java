/*
 * About page on CvAboutBase that hides three link rows by their view ids, after the base
 * constructor has built the page.
 */
package com.callelin.udpterminal.cv;

import android.annotation.SuppressLint;
import android.view.View;

import com.callelin.udpterminal.R;

import pages.CvAboutBase;

@SuppressLint("ViewConstructor")
public class CvAbout extends CvAboutBase {
    public CvAbout() {
        //hide some links
        findViewById(R.id.appbase_ll_gp_page).setVisibility(View.GONE);
        findViewById(R.id.appbase_ll_youtube_channel).setVisibility(View.GONE);
        findViewById(R.id.appbase_ll_github).setVisibility(View.GONE);

    }
}
