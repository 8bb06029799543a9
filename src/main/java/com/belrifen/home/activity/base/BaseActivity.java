/*
 * Adds nothing to SuperBaseActivity; each activity shown here extends it.
 */
package com.belrifen.home.activity.base;

public abstract class BaseActivity extends SuperBaseActivity {
}
