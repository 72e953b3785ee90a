package gift;

import android.text.TextUtils;

/**
 * One gift to animate: who sent it to whom, what and how many, its pictures and animations, and
 * the row state that GiftAnimationController keeps on it (the combo count, when it last changed,
 * whether its row is fading out). The setters chain; the getters carry the names the animation
 * code reads (getSenderName for the sender's nickname, getSvga for the SVGA URL, getGiftNum for the
 * number sent, getScene for where it was sent from).
 */
public class GiftMessage {
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_SPECIAL = "special";

    private String senderName;
    private String senderAvatar;
    private int senderId;
    private int receiverId;
    private String receiverName;
    private String giftName;
    private int num;
    private int count;
    private boolean countChanged;
    private String imageUrl;
    private String svgaUrl;
    private String bannerSvgaUrl;
    private String content;
    private String type = TYPE_NORMAL;
    private int highlight;
    private String from;
    private long updateTime;
    private boolean dismissed;

    public GiftMessage setSenderNickname(String senderName) {
        this.senderName = senderName;
        return this;
    }

    public String getSenderName() {
        return senderName;
    }

    public GiftMessage setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
        return this;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public GiftMessage setSenderId(int senderId) {
        this.senderId = senderId;
        return this;
    }

    public int getSenderId() {
        return senderId;
    }

    public GiftMessage setReceiverId(int receiverId) {
        this.receiverId = receiverId;
        return this;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public GiftMessage setReceiverNickname(String receiverName) {
        this.receiverName = receiverName;
        return this;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public GiftMessage setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public String getGiftName() {
        return giftName;
    }

    /** The number of gifts sent in this message. */
    public GiftMessage setNum(int num) {
        this.num = num;
        return this;
    }

    public int getGiftNum() {
        return num;
    }

    /** The combo count its row shows; a change marks the count changed. */
    public GiftMessage setCount(int count) {
        if (this.count != count) {
            countChanged = true;
        }
        this.count = count;
        return this;
    }

    public int getCount() {
        return count;
    }

    public boolean isCountChanged() {
        return countChanged;
    }

    public void setCountChanged(boolean countChanged) {
        this.countChanged = countChanged;
    }

    public GiftMessage setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public GiftMessage setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
        return this;
    }

    /** The full-screen SVGA animation's URL; empty when the gift has none. */
    public String getSvga() {
        return svgaUrl;
    }

    public GiftMessage setBannerSvgaUrl(String bannerSvgaUrl) {
        this.bannerSvgaUrl = bannerSvgaUrl;
        return this;
    }

    public String getBannerSvgaUrl() {
        return bannerSvgaUrl;
    }

    public GiftMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }

    /** A special gift is any gift whose type is not "normal". */
    public GiftMessage setSpecial(boolean special) {
        this.type = special ? TYPE_SPECIAL : TYPE_NORMAL;
        return this;
    }

    public boolean isSpecial() {
        return !TextUtils.equals(type, TYPE_NORMAL);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** 1 marks a highlighted gift, which goes to the front of the waiting gifts. */
    public GiftMessage setHighlight(int highlight) {
        this.highlight = highlight;
        return this;
    }

    public boolean isPriority() {
        return highlight == 1;
    }

    /** Where the gift was sent: "chat", "room", ... */
    public GiftMessage setFrom(String from) {
        this.from = from;
        return this;
    }

    public String getScene() {
        return from;
    }

    /** When the row last showed a change of this gift (System.currentTimeMillis). */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /** Set when its row starts fading out: a dismissed gift takes no more merges. */
    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public boolean isDismissed() {
        return dismissed;
    }
}
