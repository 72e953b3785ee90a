/*
 * Both actions do nothing until setParam has supplied the preview's parameters. A like picks its
 * target by position: the album picture when the position falls inside the album list, otherwise
 * the post named by the param id. Results reach PreviewView only on a successful answer.
 */
package presenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.User;

import app.api.ApiProvider;
import app.base.BaseAppPresenter;
import app.view.BaseView;
import contract.PreviewView;
import preview.PreviewParam;

/**
 * The picture preview's presenter: likes the picture shown (an album picture, or the post the
 * pictures belong to) and accosts the pictures' owner.
 */
public class PreviewPresenter extends BaseAppPresenter {
    public final PreviewView view;
    public PreviewParam param;

    public PreviewPresenter(PreviewView view) {
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void setParam(PreviewParam param) {
        this.param = param;
    }

    public User getUser() {
        return getCurrentUser();
    }

    public void likePicture(final int position) {
        if (param == null) {
            return;
        }
        RequestDataCallback<Like> callback = new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like like) {
                if (checkCallbackData(like, true) && like.isErrorNone()) {
                    // The new count comes back with the position, so the view updates the page
                    // that was liked.
                    view.onLikeSuccess(like.getLike_num(), position);
                }
            }
        };
        // With three albums, position 2 likes album 2, while position 5, or no albums at all,
        // falls through to the post branch. An album already marked liked sends no request.
        if (param.getAlbums() != null && position >= 0 && position < param.getAlbums().size()) {
            Album album = param.getAlbums().get(position);
            if (album.isIs_like()) {
                return;
            }
            ApiProvider.getServerApi().likeAlbum(album.getId(), callback);
        } else if (param.getId() != null && !param.isLike()) {
            ApiProvider.getServerApi().requestLike(param.getId(), "like", callback);
        }
    }

    public void accost() {
        if (param == null) {
            return;
        }
        // The user id goes out as a string, and "preview" tells the server where the accost came
        // from.
        ApiProvider.getServerApi().accostUser(String.valueOf(param.getUserId()), "preview",
                new RequestDataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP result) {
                        if (checkCallbackData(result, true) && result.isErrorNone()) {
                            // The toast shows the server's message, or an empty string when it
                            // sends none.
                            view.showToast(result.getError_reason() != null ? result.getError_reason() : "");
                        }
                    }
                });
    }
}
