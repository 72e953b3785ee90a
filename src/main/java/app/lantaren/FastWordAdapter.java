/*
 * Lists quick phrases read directly from the VoiceRoomPresenter. getItemCount uses the size of its
 * word list and onBindItem fetches each word by position, so the rows reflect the presenter's data
 * as it is at bind time. Tapping a row hands its FastWord to the OnWordClickListener set through
 * setClickListener.
 */
package app.lantaren;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.model.protocol.bean.FastWord;
import com.module.voiceroom.R;

import java.util.ArrayList;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

import roompresenter.VoiceRoomPresenter;

/**
 * 快捷语adapter
 */
public class FastWordAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public VoiceRoomPresenter repository;
    public FastWordAdapter.OnWordClickListener clickListener;
    public FastWordAdapter(VoiceRoomPresenter repository) {
        new ArrayList<>();
        this.repository = repository;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_hot_word;
    }
    @Override
    public int getItemCount() {
        return repository.getWords().size();
    }
    @Override
    public void onBindItem(ViewHolder holder, int position) {
        // A null word returns before the text and click handler are set, leaving that row as it
        // was.
        final FastWord word = repository.getWord(position);
        if(word == null){
            return;
        }
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        // Null or empty content clears tvContent.
        if (!TextUtils.isEmpty(word.getContent())) {
            tvContent.setText(word.getContent());
        } else {
            tvContent.setText("");
        }
        // The listener field is read at click time, so a listener set after binding still receives
        // taps. With none set, taps are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //词组点击
                if (null == clickListener) {
                    return;
                }
                clickListener.onWordClick(word);
            }
        });
    }
    public void setClickListener(FastWordAdapter.OnWordClickListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * 快捷语点击事件
     */
    public interface OnWordClickListener {
        void onWordClick(FastWord word);
    }
}
