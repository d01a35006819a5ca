package com.baidu.wearable.ui.activities;

import android.app.Activity;

public class FlipActivity extends Activity {
}
