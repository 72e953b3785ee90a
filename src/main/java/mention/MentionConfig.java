package mention;

/** How mentions are written: the sign before the nickname and the colour used when none is given. */
public class MentionConfig {
    public static final String DEFAULT_COLOR = "#1AD7FF";
    public String sign = "@";
}
