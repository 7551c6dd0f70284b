/*
 * CountDownTimer built with the maximum duration and a 30-second interval; each tick zeroes the
 * owning watchdog's failCount under timerLock.
 */
package app.cdn;

import android.os.CountDownTimer;

public final class CdnTimer extends CountDownTimer {

	public final CdnTask task;

	public CdnTimer(CdnTask task) {
		super(Long.MAX_VALUE, 30000L);
		this.task = task;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		synchronized (task.owner.timerLock) {
			task.owner.failCount = 0;
		}
	}

	@Override
	public void onFinish() {
	}

}
