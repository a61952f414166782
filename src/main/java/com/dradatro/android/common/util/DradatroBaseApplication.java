package com.dradatro.android.common.util;

import android.app.Application;

/**
 * Base Android Application class.
 */
public class DradatroBaseApplication extends Application
{
}
