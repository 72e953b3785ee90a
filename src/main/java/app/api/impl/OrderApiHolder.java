/*
 * Sends the DialogApi's requests to the server. Each request method pairs a fixed endpoint path
 * with the expected response class and the caller's callback, then adds either alternating
 * parameter names and values or a parameter map. It hands these to the get or post that ApiHolder
 * supplies. Every request method returns void, so results reach callers only through the callback.
 * The class keeps no state besides its lazily created shared instance.
 */
package app.api.impl;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.CommentOptionListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.SpeedDating;
import com.app.model.protocol.bean.ThrowBallDialogInfo;

import app.api.DialogApi;

/**
 * The DialogApi: call (Agora) dialog, speed-dating, throw-ball, dialog form and call-record
 * requests to the server.
 */
public class OrderApiHolder extends ApiHolder implements DialogApi {
    /**
     * Stays null until the first getInstance call creates the shared object.
     */
    private static OrderApiHolder instance;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance; after the
     * first call, every call returns the same object.
     */
    public static synchronized OrderApiHolder getInstance() {
        if (instance == null) {
            instance = new OrderApiHolder();
        }
        return instance;
    }

    /**
     * Looks a call dialog up by id alone. loadAgoraDialogByKey queries the same detail endpoint
     * but sends key and user_id instead, so the server tells the two lookups apart only by which
     * parameters are present.
     */
    @Override
    public void loadAgoraDialogDetail(String s, RequestDataCallback<AgoraDialog> callback) {
        get(AgoraDialog.class, "/api/agora_dialogs/detail", callback, "id", s);
    }

    @Override
    public void loadSpeedDating(String s, String s1, RequestDataCallback<SpeedDating> callback) {
        // One endpoint serves every speed-dating action, told apart only by the action value,
        // which is sent next to the id.
        post(SpeedDating.class, "/api/speed_datings/action", callback, "id", s, "action", s1);
    }

    @Override
    public void submitDialogByType(int i, String s, String s1, RequestDataCallback<BaseProtocol> callback) {
        // The type is the first pair here, followed by id and content. submitDialogWithCount posts
        // to a different path with its own argument order (id, type, content, count), so the two
        // are not interchangeable.
        post(BaseProtocol.class, "/api/dialogs/submit", callback, "type", v(i), "id", s, "content", s1);
    }

    @Override
    public void loadSpeedDatingList(String s, RequestDataCallback<SpeedDating> callback) {
        // Despite its name, this posts to the create endpoint with only user_id, and the callback
        // receives a single SpeedDating rather than a list.
        post(SpeedDating.class, "/api/speed_datings/create", callback, "user_id", s);
    }

    @Override
    public void loadThrowBallInfo(String s, RequestDataCallback<ThrowBallDialogInfo> callback) {
        get(ThrowBallDialogInfo.class, "/api/throw_balls/info", callback, "mode", nonEmpty(s));
    }

    @Override
    public void closeDialogRequest(String s, RequestDataCallback<BaseProtocol> callback) {
        // Only the action value is posted, to the throw-ball action endpoint; no dialog id goes
        // with it.
        post(BaseProtocol.class, "/api/throw_balls/action", callback, "action", s);
    }

    @Override
    public void loadAgoraDialogByKey(String s, String s1, RequestDataCallback<AgoraDialog> callback) {
        get(AgoraDialog.class, "/api/agora_dialogs/detail", callback, "key", s, "user_id", s1);
    }

    @Override
    public void loadCallRecords(CallRecordListP callRecordListP, RequestDataCallback<CallRecordListP> callback) {
        get(CallRecordListP.class, "/api/call_records", callback, "page", page(callRecordListP));
    }

    @Override
    public void loadAgoraDialog(AgoraDialog agoraDialog, RequestDataCallback<AgoraDialog> callback) {
        // The parameters come from fields(agoraDialog) rather than from pairs, so this uses the
        // post overload that takes the parameter map before the callback.
        post(AgoraDialog.class, "/api/agora_dialogs/create", fields(agoraDialog), callback);
    }

    @Override
    public void loadCloseDialog(String s, String s1, RequestDataCallback<Close> callback) {
        post(Close.class, "/api/agora_dialogs/close", callback, "id", s, "type", s1);
    }

    @Override
    public void loadCommentOptions(String s, RequestDataCallback<CommentOptionListP> callback) {
        get(CommentOptionListP.class, "/api/comment_options", callback, "type", s);
    }

    @Override
    public void submitDialogWithCount(String s, String s1, String s2, int i, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/dialogs/count", callback, "id", s, "type", s1, "content", s2, "count", v(i));
    }

    @Override
    public void submitDialogForm(String s, String s1, String s2, String s3, String s4, String s5, RequestDataCallback<GeneralResultP> callback) {
        // The six strings go out in order as id, type, content, image_urls, tags and extra, so
        // callers must pass them in that order.
        post(GeneralResultP.class, "/api/dialogs/form", callback, "id", s, "type", s1, "content", s2, "image_urls", s3, "tags", s4, "extra", s5);
    }

    @Override
    public void loadReportHeart(String s, RequestDataCallback<ReportHeart> callback) {
        post(ReportHeart.class, "/api/agora_dialogs/heart", callback, "id", s);
    }
}
