/*
 * Runs on the timer thread each second, advancing LianYunCustomTimer's count and progress bar.
 */
package com.zalrivan.care.location.telecontroller.common;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
	final LianYunCustomTimer owner;
	
	ProgressTask(LianYunCustomTimer owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.mTimeTick++;
		if (owner.mProgressBar != null) {
			owner.mProgressBar.setProgress(owner.mTimeTick);
		}
		
		// With timeout 3, counts 1 and 2 call onTick; count 3 stops the timer and calls onTimeout.
		if (owner.mTimeTick < owner.mTimeout) {
			if (owner.mCb != null) {
				owner.mCb.onTick(owner.mAddress, owner.mTimeTick);
			}
		} else {
			owner.stop();

			if(owner.mCb != null) {
				owner.mCb.onTimeout(owner.mAddress);
			}
		}
	}
}
