/*
 * Fragment that inflates the training page and stores its views in a shared CardPageView holder,
 * which must be set before the view is created, or no view is returned. After binding, it attaches
 * TrainPanelListener instances with codes 4 to 8, applies base text sizes through the app
 * utilities, then has the holder bind the current card, apply colors, show the answer hint and
 * load images. The activity's applyOrientation result picks either the vertical or the horizontal
 * image containers.
 */
package app.items;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.handlers.CardPageView;
import app.ui.handlers.TrainPanelListener;

import com.torrefen.ATrain5_1;
import com.torrefen.R;
import com.torrefen.SpinnerMDH;
import com.torrefen.view.TextViewPartShow;

public class TrainFiveFragment extends Fragment {

    /**
     * Filled with views by onCreateView; the listeners created here share this same holder.
     */
    public CardPageView viewHolder;

    // Inflates the train page and binds its views to the holder
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v=null;
        if (viewHolder==null)
            return null;
        // Base sizes: 22 for question and answer, 16 for secondary lines, 15 for example texts.
        Integer BASE_TEXT_SIZE=22;
        Integer BASE_TEXT_SIZE_SMALL=16;
        Integer BASE_TEXT_SIZE_SMALL_2=15;

        ATrain5_1 a=viewHolder.activity;

        v = inflater.inflate(R.layout.view_train_5,container, false);
        // On a null inflation result the holder still runs loadImages before null is returned.
        if (v==null) {
            viewHolder.loadImages();
            return null;
        }

        viewHolder.questionPartShow =(TextViewPartShow) v.findViewById(R.id.vt5_tv_question);
        viewHolder.answerPartShow =(TextViewPartShow) v.findViewById(R.id.vt5_tv_question_addition);
        viewHolder.examplePartShow =(TextViewPartShow) v.findViewById(R.id.tv5_tv_tags);

        viewHolder.answerText =(TextView) v.findViewById(R.id.vt5_tv_answer);
        viewHolder.pronunciationText = (TextView) v.findViewById(R.id.vt5_tv_answer_addition);
        viewHolder.nextLayout = (LinearLayout) v.findViewById(R.id.vt5_ll_property);
        viewHolder.settingsLayout = (LinearLayout) v.findViewById(R.id.vt5_ll_property_icon);
        viewHolder.buttonRow =(LinearLayout) v.findViewById(R.id.vt5_ll_play_pause);
        viewHolder.revealLayout =(LinearLayout) v.findViewById(R.id.vt5_ll_sound);
        viewHolder.soundLayout =(LinearLayout) v.findViewById(R.id.vt5_ll_sound_icon);
        viewHolder.spinner = (SpinnerMDH) v.findViewById(R.id.vt5_sp_sound);
        viewHolder.secondSpinner = (SpinnerMDH) v.findViewById(R.id.vt5_sp_edit);

        // Created in code with the activity as context rather than found in the inflated layout;
        // it only receives the code 6 listener.
        Button timerView=new Button(a);

        LinearLayout ll_value = (LinearLayout) v.findViewById(R.id.vt5_ll_value);

        viewHolder.showExamplesText =(TextView) v.findViewById(R.id.vt5_tv_example_show);
        viewHolder.examplesText =(TextView) v.findViewById(R.id.vt5_tv_example);

        viewHolder.showTranslationText =(TextView) v.findViewById(R.id.vt5_tv_example_2_show);

        viewHolder.scrollView = (ScrollView)v.findViewById(R.id.vt5_sv_example);

        viewHolder.hideExamplesText =(TextView) v.findViewById(R.id.vt5_tv_example_hide);

        viewHolder.answerContainer =(LinearLayout) v.findViewById(R.id.vt5_ll_example_show);

        // Both orientation-dependent lookups use the same test, so the frame and its card
        // container always come from the same orientation (ids ending V when true, H otherwise).
        viewHolder.overlayFrame = (FrameLayout) v.findViewById(a.applyOrientation(false) ? R.id.vt5_sv_imagesV: R.id.vt5_hsv_imagesH);
        viewHolder.leftLayout = (RelativeLayout) v.findViewById(R.id.vt5_rl_images_main);
        viewHolder.cardContainer = (LinearLayout) v.findViewById(R.id.vt5_ll_images_few);
        viewHolder.secondCardContainer = (LinearLayout) v.findViewById(a.applyOrientation(false) ? R.id.vt5_ll_imagesV: R.id.vt5_ll_imagesH);

        viewHolder.contentLayout = (LinearLayout) v.findViewById(R.id.vt5_ll_question);
        viewHolder.mainLayout = (RelativeLayout) v.findViewById(R.id.vt5_rl_fone);
        viewHolder.questionLayout = (LinearLayout) v.findViewById(R.id.vt5_ll_fone);
        viewHolder.extraLayout = (LinearLayout) v.findViewById(R.id.vt5_ll_example_additions_line);

        viewHolder.pronunciationLayout=(LinearLayout) v.findViewById(R.id.vt5_ll_youtube_pronunciation_show);
        viewHolder.pronunciationToggle=(TextView) v.findViewById(R.id.vt5_tv_youtube_pronunciation_show);
        viewHolder.youtubeLayout = (LinearLayout) v.findViewById(R.id.vt5_ll_youtube_pronunciation_show_image);

        viewHolder.meaningTextOne=(TextView) v.findViewById(R.id.vt5_tv_info_oxford_link);
        viewHolder.meaningTextTwo=(TextView) v.findViewById(R.id.vt5_tv_info_cambridge_link);

        viewHolder.firstHintLayout= (LinearLayout) v.findViewById(R.id.vt5_ll_info_oxford_link);
        viewHolder.secondHintLayout= (LinearLayout) v.findViewById(R.id.vt5_ll_info_cambridge_link);

        // The integer selects the action inside TrainPanelListener: 4 answer text, 5 value row, 6
        // timer button, 7 question layout, 8 play/pause row. These views are dereferenced without
        // null checks, so the layout must contain them.
        viewHolder.answerText.setOnClickListener(new TrainPanelListener(4,viewHolder));
        ll_value.setOnClickListener(new TrainPanelListener(5,viewHolder));

        timerView.setOnClickListener(new TrainPanelListener(6,viewHolder));
        viewHolder.contentLayout.setOnClickListener(new TrainPanelListener(7,viewHolder));
        viewHolder.buttonRow.setOnClickListener(new TrainPanelListener(8,viewHolder));

        // Runs after the play/pause row has its listener.
        a.updatePlayButton(viewHolder.buttonRow);

        a.getAppComponent().getAppUtils().setTextSizeIfPositive(viewHolder.questionPartShow,BASE_TEXT_SIZE);
        a.getAppComponent().getAppUtils().setTextSizeIfPositive(viewHolder.answerPartShow,BASE_TEXT_SIZE_SMALL);
        a.getAppComponent().getAppUtils().setTextSizeIfPositive(viewHolder.examplePartShow,BASE_TEXT_SIZE_SMALL);

        a.getAppComponent().getAppUtils().setTextSizeIfPositive(viewHolder.answerText,BASE_TEXT_SIZE);

        a.getAppComponent().getAppUtils().setTextSizeIfPositive(viewHolder.pronunciationText,BASE_TEXT_SIZE_SMALL);

        // Example texts are optional in the layout; examplesText is sized only when
        // showExamplesText exists.
        if (viewHolder.showExamplesText !=null){
            a.getAppComponent().getAppUtils().setTextSizeIfPositive(viewHolder.showExamplesText,BASE_TEXT_SIZE_SMALL_2);
            a.getAppComponent().getAppUtils().setTextSizeIfPositive(viewHolder.examplesText,BASE_TEXT_SIZE_SMALL_2);
        }
        if (viewHolder.showTranslationText !=null){
            a.getAppComponent().getAppUtils().setTextSizeIfPositive(viewHolder.showTranslationText,BASE_TEXT_SIZE_SMALL_2);
        }

        // These holder calls come only after every view above is stored, and run in this order:
        // bind card, colors, hint, images.
        viewHolder.bindWord(viewHolder.currentCard);

        viewHolder.applyColors();

        viewHolder.showAnswerHint();

        viewHolder.loadImages();

        return v;
    }

}
