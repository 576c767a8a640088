/*
 * Routes clicks on the ATrain3 training screen to one of several actions, picked by the action
 * code given at construction. Codes 0 and 5 save and finish. Code 3 opens a confirm dialog whose
 * yes button is another listener with code 4. Any code outside 0 to 5 restarts the training with
 * the same word ids in a new random order.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torrefen.ATrain3;
import com.torrefen.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public final class TrainClickListener implements View.OnClickListener {
	
	public final ATrain3 v;
	public final int action;

	public TrainClickListener(ATrain3 v, int action) {
		this.action = action;
		this.v = v;
	}
	
	@Override
	public final void onClick(View view) {
		switch (action) {
		case 0: {
			v.saveAndFinish();
			if (v.dEnd != null) v.dEnd.dismiss();
			v.dEnd = null;
			break;
		}
		case 1: {
			v.sMD2.performClick();
			break;
		}
		case 2: {
			// Speaking needs both a current word and sound turned on.
			if (v.w1 == null || !v.soundOn) break;
			v.getController().
				getSpeaker(v).
				speak(v.w1.name, v.w1);
			break;
		}
		case 3: {
			// Выход, подтверждение
			Button btn1 = new Button(v);
			btn1.setText(R.string.yes);
			// The yes button leads to action 4, which shows the result dialog. The no button gets
			// no listener here.
			btn1.setOnClickListener(new TrainClickListener(v, 4));
			
			Button btn2 = new Button(v);
			btn2.setText(R.string.no);
			
			v.getController().getDialogs().showConfirm(
					v, R.string.close_training,
					btn1, btn2,
					btn1, R.string.yes, R.string.no);
			v.dL = null;
			v.getController().pendingDialog = null;
			break;
		}
		case 4: {
			// Подтверждение выхода
			v.showResultDialog(false);
			break;
		}
		case 5: {
			v.saveAndFinish();
			break;
		}
		default: {
			// Заново
			Long[] list = new Long[v.id.length];
			for (int i = 0; i < v.id.length; i++) list[i] = v.id[i];
			// Arrays.asList writes through to list, so sorting and shuffling reorder it in place.
			// The reverse sort makes the start order independent of how the ids arrived, and the
			// last shuffle decides the final order.
			List<Long> ids = Arrays.asList(list);
			Collections.sort(ids, Collections.reverseOrder());
			Collections.shuffle(ids, new Random(System.nanoTime()));
			Collections.shuffle(ids);
			Collections.shuffle(ids, new Random(System.nanoTime()));
			v.id = new long[ids.size()];
			for (int i = 0; i < ids.size(); i++) {
				v.id[i] = ids.get(i);
			}
			
			// The shuffled ids are stored under the id key of the extras; a failure there is only
			// printed.
			Bundle b = v.getIntent().getExtras();
			if (b != null) {
				try {
					b.putLongArray("id", v.id);
				} catch (Exception e) {	e.printStackTrace(); }
			}

			v.w1 = null;
			v.w1S = 0;
			v.w2 = null;
			v.w2S = 0;
			v.aw1 = null;
			v.alN1 = null;
			v.aw1r = null;
			v.alN2 = null;
			v.l1.clear();
			v.l3 = null;
			
			v.l2 = null;
			v.aiPS = null;
			v.lSett = 0;
			v.fr = false;
			
			// Training state is cleared first so that loadTraining starts from scratch. The end
			// dialog is dismissed after the reload.
			v.loadTraining(false);
			if (v.dEnd != null) v.dEnd.dismiss();
			v.dEnd = null;
			break;
		}
		}
	}
}
