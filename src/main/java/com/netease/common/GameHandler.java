package com.netease.common;

import android.os.Handler;

public class GameHandler extends Handler {
}
