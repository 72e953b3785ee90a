/*
 * Holds the paged list of group chats behind the group chat screen and fetches pages through the
 * chat API. refresh and loadMore both send the last received page object with each request, and
 * one shared callback merges the reply into chats and tells the view whether the list is empty.
 * enterChat fetches one group by id and opens it through the data manager.
 */
package groupchat;

import android.os.Handler;

import app.api.ApiProvider;
import app.api.ChatRequestApi;
import app.base.BaseAppPresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.bean.GroupChat;

import mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

public class GroupChatListPresenter extends BaseAppPresenter {

    private GroupChatListView view;

    private ChatRequestApi model;

    /**
     * Last received page; it doubles as request state, and null groups on it mark the next reply
     * as a fresh first page.
     */
    private GroupChatListP groupChatList;

    private List<GroupChat> chats;

    public GroupChatListPresenter(GroupChatListView view) {
        this.view = view;
        this.model = ApiProvider.getChatRequestApi();
        this.groupChatList = new GroupChatListP();
        this.chats = new ArrayList<>();
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    private RequestDataCallback<GroupChatListP> listCallback = new RequestDataCallback<GroupChatListP>() {

        @Override
        public void dataCallback(GroupChatListP object) {
            view.requestDataFinish();
            // requestDataFinish runs before the check so the loading indicator stops even when the
            // reply is rejected.
            if (!checkCallbackData(object, true))
                return;

            if (object.getError() == 0) {
                // The list is cleared only after refresh has nulled the groups; a loadMore reply
                // finds the previous page's groups still set and appends instead.
                if (groupChatList.getGroups() == null) {
                    chats.clear();
                }
                groupChatList = object;
                if (object.getGroups() != null) {
                    chats.addAll(object.getGroups());
                }
                GroupChatListPresenter.this.view.setEmptyState(chats.isEmpty());
            } else {
                view.showToast(object.getError_reason());
            }
        }
    };

    public GroupChatListP getChatListData(){
        return groupChatList;
    }

    public List<GroupChat> getChatList(){
        return chats;
    }

    /**
     * Positions come from the adapter; List.get throws for an index outside chats.
     */
    public GroupChat getChat(int position){
        return chats.get(position);
    }


    public void refresh() {
        groupChatList.setGroups(null);
        model.requestGroupChatList(groupChatList, "", listCallback);
    }


    public void loadMore() {
        // On the last page no request is sent, but the view still gets requestDataFinish 200 ms
        // later so its loading state ends.
        if (groupChatList.isLastPaged()) {
            finishLoadingDelayed();
        } else {
            model.requestGroupChatList(groupChatList, "", listCallback);
        }
    }


    public void finishLoadingDelayed() {
        // 延迟通知界面加载结束
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public void enterChat(int position){
        GroupChat group = getChat(position);
        model.requestGroupChat(String.valueOf(group.getId()), "", new RequestDataCallback<GroupChat>() {
            @Override
            public void dataCallback(GroupChat groupChat) {
                if(!checkCallbackData(groupChat, true)){
                    return;
                }

                if(groupChat.isSuccess()){
                    getDataManager().openGroupChat(groupChat);
                }else{
                    view.showToast(groupChat.getError_reason());
                }
            }
        });
    }
}
