/*
 * Single callback that receives an integer state together with a Bitmap.
 */
package com.belrifen.home.listener;

import android.graphics.Bitmap;

public interface IState {
    void getState(int state, Bitmap mBitmap);
}
