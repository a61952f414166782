/*
 * Passes a bitmap through com.a.a.d and returns the result, or null if any exception is thrown.
 */
package com.dradatro.android.common.ui.helper;

import android.graphics.Bitmap;

public final class BitmapUtils
{
    public static Bitmap transform(Bitmap bitmap)
    {
         try
         {
        	 return new com.a.a.d(bitmap).a();
         }
         catch (Exception exception)
         {
                return null;
         }
    }
}
