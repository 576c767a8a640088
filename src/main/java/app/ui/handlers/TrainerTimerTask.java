/*
 * Timer task that turns each tick into an empty Message for one of the trainer screen's handlers,
 * so the handling runs on that handler's thread rather than the timer's: code 0 targets
 * focusHelper, any other code targets progressTask. Exceptions are printed and the tick is
 * dropped.
 */
package app.ui.handlers;

import android.os.Handler;
import android.os.Message;

import com.torrefen.ATrain5_1;

import java.util.TimerTask;

/* ATrain5_1 */
public final class TrainerTimerTask extends TimerTask {
    public final ATrain5_1 trainer;
    public final int branch;
    
    public TrainerTimerTask(ATrain5_1 activity, int projection) {
        branch = projection;
        trainer = activity;
    }
    
    @Override
    public void run() {
        switch (branch) {
            case 0:
                try {
                    // Null-checked through a local copy; a missing focusHelper just skips the
                    // tick.
                    Handler focusHelper = trainer.focusHelper;
                    if (focusHelper != null) {
                        Message msg = focusHelper.obtainMessage();
                        trainer.focusHelper.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    // forwarding message
                    Message msg = trainer.progressTask.obtainMessage();
                    trainer.progressTask.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
