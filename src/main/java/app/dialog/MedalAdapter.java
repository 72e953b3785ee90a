/*
 * Builds the whole reward-guide dialog in its constructor from one ChatRewardGuide. It shows the
 * picture, a title that falls back to a string resource, HTML-formatted content, and a progress
 * bar with a "molecule/denominator" label. Its only control is the close button.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.model.protocol.bean.ChatRewardGuide;
import com.bravatro.assemble.R;

import app.base.ImageLoader;

/**
 * The chat's reward guide, shown when its bar is tapped: the reward's picture, what it is, and
 * how far the chat has come towards it (molecule out of denominator).
 */
public class MedalAdapter extends Dialog {
    public final ChatRewardGuide guide;

    public MedalAdapter(Context context, ChatRewardGuide guide) {
        super(context);
        this.guide = guide;
        // Window features have to be requested before setContentView adds content, so this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reward_guide);
        if (getWindow() != null) {
            // A transparent window background lets only the layout's own background show, without
            // the default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!TextUtils.isEmpty(guide.getImage_url())) {
            new ImageLoader().showImage(guide.getImage_url(), (ImageView) findViewById(R.id.iv_reward), -1);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(guide.getTitle())
                ? context.getString(R.string.reward_guide_title) : guide.getTitle());
        // The content may carry HTML markup; an empty content leaves the layout's own text in
        // place.
        if (!TextUtils.isEmpty(guide.getContent())) {
            ((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(guide.getContent()));
        }
        ProgressBar progress = findViewById(R.id.pb_reward);
        // Max is set before progress because ProgressBar clamps progress to the current max. For
        // example, molecule 3 of denominator 10 fills 30% of the bar and the label reads "3/10".
        progress.setMax(guide.getDenominator());
        progress.setProgress(guide.getMolecule());
        ((TextView) findViewById(R.id.tv_progress)).setText(guide.getMolecule() + "/" + guide.getDenominator());
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }
}
