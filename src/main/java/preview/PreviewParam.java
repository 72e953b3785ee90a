package preview;

import com.app.model.form.Form;
import com.app.model.protocol.bean.Album;

import java.util.List;

/**
 * What the picture preview is opened with: the pictures (a user's album, or plain urls such as a
 * post's), the one shown first, whose they are, where the preview was opened from, and for a
 * post its id, like state and its place in the opener's list.
 */
public class PreviewParam extends Form {
    public int userId;
    public String from;
    public int position;
    public List<Album> albums;
    public String[] urls;
    public String id;
    public boolean like;
    public String likeNum;
    public int adapterPosition;

    public PreviewParam() {
    }

    public PreviewParam(int userId, String from, int position, List<Album> albums) {
        this.userId = userId;
        this.from = from;
        this.position = position;
        this.albums = albums;
    }

    /** True when there is no picture to show. */
    public boolean isEmpty() {
        return (albums == null || albums.isEmpty()) && (urls == null || urls.length == 0);
    }

    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public List<Album> getAlbums() { return albums; }
    public void setAlbums(List<Album> albums) { this.albums = albums; }
    public String[] getUrls() { return urls; }
    public void setUrls(String[] urls) { this.urls = urls; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public boolean isLike() { return like; }
    public void setLike(boolean like) { this.like = like; }
    public String getLikeNum() { return likeNum; }
    public void setLikeNum(String likeNum) { this.likeNum = likeNum; }
    public int getAdapterPosition() { return adapterPosition; }
    public void setAdapterPosition(int adapterPosition) { this.adapterPosition = adapterPosition; }
}
