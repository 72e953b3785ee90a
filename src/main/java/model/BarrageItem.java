package model;

/**
 * One message of a barrage (bullet comments): its type picks the view it is drawn with, and views
 * of one type are reused for the next message of that type.
 */
public interface BarrageItem {
    int getType();
}
