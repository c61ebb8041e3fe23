package com.lantavo.intlapp.modules.boxing.ui;

import com.bilibili.boxing.AbsBoxingActivity;

/**
 * The image picking screen that the avatar and review pickers start through Boxing.
 */
public class BoxingActivity extends AbsBoxingActivity {
}
