/*
 * Declares dialog-related requests: Agora dialogs, speed dating, throw-ball info, closing, comment
 * options, call records and report hearts. Each returns void and passes its result to a
 * RequestDataCallback typed by that result.
 */
package app.api;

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

public interface DialogApi {

    void loadAgoraDialogDetail(String s, RequestDataCallback<AgoraDialog> requestDataCallback);

    void loadSpeedDating(String s, String s1, RequestDataCallback<SpeedDating> requestDataCallback);

    /**
     * The int comes first here but last in submitDialogWithCount; both answer BaseProtocol.
     */
    void submitDialogByType(int i, String s, String s1, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadSpeedDatingList(String s, RequestDataCallback<SpeedDating> requestDataCallback);

    void loadThrowBallInfo(String s, RequestDataCallback<ThrowBallDialogInfo> requestDataCallback);

    void closeDialogRequest(String s, RequestDataCallback<BaseProtocol> requestDataCallback);

    void loadAgoraDialogByKey(String s, String s1, RequestDataCallback<AgoraDialog> requestDataCallback);

    /**
     * Takes a CallRecordListP as input and answers the same type, so a caller can pass the list it
     * already holds.
     */
    void loadCallRecords(CallRecordListP callRecordListP, RequestDataCallback<CallRecordListP> requestDataCallback);

    /**
     * Takes an AgoraDialog and answers one. loadAgoraDialogDetail and loadAgoraDialogByKey get the
     * same type from one or two strings.
     */
    void loadAgoraDialog(AgoraDialog agoraDialog, RequestDataCallback<AgoraDialog> requestDataCallback);

    void loadCloseDialog(String s, String s1, RequestDataCallback<Close> requestDataCallback);

    void loadCommentOptions(String s, RequestDataCallback<CommentOptionListP> requestDataCallback);

    void submitDialogWithCount(String s, String s1, String s2, int i, RequestDataCallback<BaseProtocol> requestDataCallback);

    /**
     * Six strings in a row, answered as GeneralResultP rather than the BaseProtocol that the other
     * submit methods use. Any swap of two strings still compiles.
     */
    void submitDialogForm(String s, String s1, String s2, String s3, String s4, String s5, RequestDataCallback<GeneralResultP> requestDataCallback);

    void loadReportHeart(String s, RequestDataCallback<ReportHeart> requestDataCallback);
}
