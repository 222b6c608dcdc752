/*
 * Drives a CustomProgress toward its target value, progress.progress, in steps of 2, posting
 * itself a new what=1 message every 10 ms until the target is reached. When showText is false it
 * shows the value as a percent. When showText is true it treats the values as a count out of max:
 * the bar shows the fraction done and the text shows what remains with the 天 suffix.
 */
package com.sz.p2p.pjb.custom;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler
{
	private final CustomProgress progress;

	ProgressHandler(CustomProgress progress)
	{
		super();
		this.progress = progress;
	}

	@Override
	public void handleMessage(Message msg)
	{

		if (!progress.showText)
		{
			// msg.arg1 carries the last shown value. With arg1 = 0 and a target of 7, the bar
			// shows 2, 4 and 6, then snaps to exactly 7 in the else branch.
			int percent = msg.arg1 + 2;
			if (percent < progress.progress)
			{
				progress.setProgress(percent);
				progress.textView.setText(percent + "%");
				Message msg2 = progress.handler.obtainMessage(1);
				msg2.arg1 = percent;
				progress.handler.sendMessageDelayed(msg2, 10);
			}
			else
			{
				progress.setProgress(progress.progress);
				progress.textView.setText(progress.progress + "%");
			}
		}
		else
		{
			int end = msg.arg1 + 2;
			if (end < progress.progress)
			{
				// For example, max 30, target 20 and end 2 give a bar at 100*2/30 = 6 and the text
				// "28天". Multiplying before dividing keeps integer division from rounding small
				// fractions down to 0.
				int roatePrecent = 100 * end / progress.max;
				progress.setProgress(roatePrecent);
				progress.textView.setText(progress.max - end + "天");
				Message msg2 = progress.handler.obtainMessage(1);
				msg2.arg1 = end;
				progress.handler.sendMessageDelayed(msg2, 10);

			}
			else
			{
				int roatePrecent = 100 * progress.progress / progress.max;
				progress.setProgress(roatePrecent);
				progress.textView.setText(progress.max - progress.progress + "天");
			}
		}
	}
}
