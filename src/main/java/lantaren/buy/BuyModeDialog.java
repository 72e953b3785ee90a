/*
 * Presents a bottom sheet of room modes for one goods id in a three-column grid. The constructor
 * passes the goods id to the presenter and asks it to load modes for the given user; the presenter
 * answers through showProducts, which fills the adapter and records any preselected mode. Tapping
 * a tile updates the price and selectedMode, and confirming asks the presenter to buy that mode,
 * after which onBuySuccess closes the sheet.
 */
package lantaren.buy;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.RoomMode;
import com.app.model.protocol.bean.VoiceRoomModeP;
import com.app.util.DisplayHelper;
import com.app.util.SpaceItemDecorationK;
import com.app.views.WGridLayoutManager;

import com.module.lantaren.R;

import app.base.BasePresenter;
import app.base.ImageLoader;
import dialog.BaseContainerView;
import widget.OnNormalClickListener;

public class BuyModeDialog extends BaseContainerView implements BuyModeView {
    public RecyclerView recyclerView;
    public BuyModePresenter presenter;
    public BuyModeAdapter adapter;
    public TextView nameView, priceView;
    public ImageLoader imageLoader;
    /**
     * The mode that confirm will purchase; it stays null until one is preselected by the server or
     * tapped.
     */
    public RoomMode selectedMode;
    public ImageView backgroundView;

    public BuyModeDialog(@NonNull Context context, int goodsId, int uid) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_voice_room_buy_bg);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
        imageLoader = new ImageLoader();

        nameView = (TextView) findViewById(R.id.tv_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        backgroundView = (ImageView) findViewById(R.id.iv_bg);
        // Adds 10 dp spacing between the tiles.
        SpaceItemDecorationK itemDecorationK = new SpaceItemDecorationK(null, DisplayHelper.dp2px(10), 0);
        recyclerView.addItemDecoration(itemDecorationK);
        recyclerView.setLayoutManager(new WGridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter = new BuyModeAdapter());

        adapter.setListener(modeListener);
        // The goods id has to be stored before a purchase, because purchase reads it from the
        // presenter instead of taking it as an argument.
        presenter.setGoodsId(goodsId);
        presenter.loadModes(uid);
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new BuyModePresenter(this);
        }
        return presenter;
    }

    public BuyModeAdapter.OnModeSelectedListener modeListener = new BuyModeAdapter.OnModeSelectedListener() {
        @Override
        public void onModeSelected(RoomMode mode) {
            priceView.setText("价格:" + mode.getPrice());
            selectedMode = mode;
            adapter.notifyDataSetChanged();
        }
    };

    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.iv_close) {
                dismiss();
            } else if (v.getId() == R.id.tv_confirm) {
                // Confirming with nothing selected does nothing, and the sheet stays open.
                if (selectedMode != null) {
                    presenter.purchase(selectedMode.getId());
                }
            }
        }
    };

    @Override
    public void showProducts(VoiceRoomModeP lantaRenModeP) {
        nameView.setText(lantaRenModeP.getName());
        imageLoader.showImageDefault(lantaRenModeP.getImage_url(), backgroundView);
        adapter.setModes(lantaRenModeP.getProduct_list());
        // If several entries arrive marked selected, the last one wins; if none is marked,
        // selectedMode and the price text keep their previous values.
        for (RoomMode mode : lantaRenModeP.getProduct_list()) {
            if (mode.isIs_selected()) {
                selectedMode = mode;
                priceView.setText("价格:" + mode.getPrice());
            }
        }
    }

    @Override
    public void onBuySuccess() {
        dismiss();
    }
}
