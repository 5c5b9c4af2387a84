package com.baidu.android.keyguard.ui;

/** One battery reading: BatteryManager status, level in percent, plug type and health. */
class BatteryState {
    final int status;
    final int level;
    final int plugged;
    final int health;

    BatteryState(int status, int level, int plugged, int health) {
        this.status = status;
        this.level = level;
        this.plugged = plugged;
        this.health = health;
    }
}
