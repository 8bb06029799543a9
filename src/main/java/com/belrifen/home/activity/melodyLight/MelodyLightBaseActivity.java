/*
 * Abstract subclass of BaseActivity that declares no members of its own.
 */
package com.belrifen.home.activity.melodyLight;

import com.belrifen.home.activity.base.BaseActivity;

public abstract class MelodyLightBaseActivity extends BaseActivity {
}
