/*
 * Empty abstract TabActivity base class that suppresses the HandlerLeak lint warning.
 */
package com.melretia.healthy.activity.base;

import android.annotation.SuppressLint;
import android.app.TabActivity;

@SuppressLint("HandlerLeak")
public abstract class MyTabActivity extends TabActivity {

}
