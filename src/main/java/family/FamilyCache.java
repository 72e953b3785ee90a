package family;

/**
 * The family whose chat is open now (0 for none).
 */
public class FamilyCache {
    public static int currentFamilyId;
}
