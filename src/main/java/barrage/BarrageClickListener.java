/*
 * Callback receiving the clicked barrage view holder and its bound item.
 */
package barrage;

public interface BarrageClickListener<T> {
    void onItemClick(BarrageAdapter.BarrageViewHolder<T> barrageHolder, T data);
}
