/*
 * Empty activity that adds nothing to BaseActivity2.
 */
package com.valrerel.app;

public class ShareToActivity extends BaseActivity2 {
}
