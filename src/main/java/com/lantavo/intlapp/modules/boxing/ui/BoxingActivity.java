package com.lantavo.intlapp.modules.boxing.ui;

import com.bilibili.boxing.AbsBoxingActivity;

/**
 * The app's image picking screen, started through Boxing.withIntent; the picking is boxing's.
 */
public class BoxingActivity extends AbsBoxingActivity {
}
