/*
 * Timer hooks: onTick for each count below the timeout, onTimeout when it is reached.
 */
package com.zalrivan.care.location.telecontroller.common;

public abstract class LianYunCustomTimerCallback {
	protected abstract void onTimeout(String address);
	protected abstract void onTick(String address, int timeTick);
}
