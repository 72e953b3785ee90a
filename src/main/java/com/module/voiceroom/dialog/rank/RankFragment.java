package com.module.voiceroom.dialog.rank;

import android.os.Bundle;

import com.module.lantaren.dialog.rank.online.LantaRenOnlineFragment;

import onlinerank.OnlineRankPresenter;

/**
 * A voice room's fortune ("fortune") or charm ("charm") rank: the online list's page over the
 * rank of that type.
 */
public class RankFragment extends LantaRenOnlineFragment {

    public static RankFragment newInstance(String type, int roomId) {
        Bundle args = new Bundle();
        args.putInt("room_id", roomId);
        args.putString("type", type);
        RankFragment fragment = new RankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public OnlineRankPresenter getPresenter() {
        if (presenter == null) {
            presenter = new OnlineRankPresenter(this, getArguments().getString("type"));
        }
        return presenter;
    }

    public void refreshRank(String type) {
        refresh();
    }
}
