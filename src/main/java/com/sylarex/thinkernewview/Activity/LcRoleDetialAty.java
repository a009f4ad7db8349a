/*
 * Declares an empty activity with no fields or overridden lifecycle methods.
 */
package com.sylarex.thinkernewview.Activity;

import android.app.Activity;

public class LcRoleDetialAty extends Activity{
}
