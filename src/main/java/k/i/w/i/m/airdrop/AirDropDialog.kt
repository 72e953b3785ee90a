/*
 * Runs a full-screen bottom dialog for an airdrop activity with three level tabs, a fill bar that
 * tracks progress, reward slots and, once progress reaches 100, a list of users. The presenter is
 * created lazily in getPresenter. setScene hands it the scene, the scene id and the activities
 * bean, and show reads that bean's level back, so setScene has to be called before show. Each
 * response arrives in onAirDropList, which redraws the tabs, keeps rule_url for the help icon and
 * either shows the user list or sizes the bar and fills the reward slots. Tapping a tab calls
 * setLevel again, and the send-gift button dismisses the dialog and then calls the listener.
 */
package k.i.w.i.m.airdrop

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BasePresenter
import app.base.ImageLoader
import airdrop.AirDropAdapter
import airdrop.AirDropPresenter
import airdrop.AirDropView
import com.ansen.shape.AnsenTextView
import com.app.model.protocol.AirDropListP
import com.app.model.protocol.bean.AirDrop
import com.app.model.protocol.bean.AirDropActivities
import com.app.svga.SVGAImageView
import com.app.util.DisplayHelper
import dialog.BaseDialog
import ext.hide
import ext.isNull
import ext.isNullOrZero
import ext.visible
import java.util.Locale

class AirDropDialog(context: Context) : BaseDialog(
    context,
    R.style.bottom_dialog,
    width = -1,
    height = -1
), AirDropView {
    /**
     * Each clickable view is handled by id. iv_bg gets this listener but has no branch, so a tap
     * on the background image is used up there and never reaches root_container's dismiss.
     */
    private val clickListener = View.OnClickListener { v: View ->
        val id = v.id
        if (id == R.id.root_container) {
            dismiss()
        } else if (id == R.id.iv_help) {
            // The URL is opened only if it is non-null, not the literal "null" in any case, and
            // not blank after trimming; " NULL " is skipped.
            if (getRuleUrl() != null && !getRuleUrl()!!.trim()
                    .equals("null", ignoreCase = true) && getRuleUrl()!!.trim()
                    .isNotEmpty()
            ) {
                presenter.openWeex(getRuleUrl())
            }
        } else if (id == R.id.tv_send_gift) {
            // The dialog is dismissed before the listener runs, so the callback always sees it
            // closed.
            dismiss()
            if (getListener() != null) getListener()!!.onSendGift()
        } else if (id == R.id.iv_level_01) {
            setLevel(1)
        } else if (id == R.id.iv_level_02) {
            setLevel(2)
        } else if (id == R.id.iv_level_03) {
            setLevel(3)
        }
    }
    private val imageLoader = ImageLoader(R.mipmap.icon_default_gift_airdrop)
    private var adapter: AirDropAdapter? = null
    /**
     * Starts at 1 and is replaced by the activity's level in show. Only 1 to 3 light a tab.
     */
    private var level = 1
    /**
     * Set only by onAirDropList, so the help icon does nothing until the first response arrives.
     */
    private var rule_url: String? = null
    private lateinit var levelO1: TextView
    private lateinit var levelO2: TextView
    private lateinit var levelO3: TextView
    private lateinit var ivTitle: ImageView
    private var listener: SendGiftListener? = null
    private var rv_users: RecyclerView? = null
    private lateinit var presenter: AirDropPresenter

    init {
        // The back key and outside taps cannot close the dialog. Only a root_container tap or the
        // send-gift button do.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * 展示等级状态
     */
    fun showLevel(level: Int) {
        // Every tab is reset to the unlit state and small-slot labels are made INVISIBLE (4),
        // which keeps their space. Slot 04 is shown again only when bindReward gets an index of 4
        // or more.
        levelO1.setBackgroundResource(R.mipmap.icon_airdrop_unboom)
        levelO2.setBackgroundResource(R.mipmap.icon_airdrop_unboom)
        levelO3.setBackgroundResource(R.mipmap.icon_airdrop_unboom)
        setVisibility(R.id.tv_iv_small_gift_01_tip, 4)
        setVisibility(R.id.tv_iv_small_gift_02_tip, 4)
        setVisibility(R.id.tv_iv_small_gift_03_tip, 4)
        setVisibility(R.id.tv_iv_small_gift_04_tip, 4)
        setVisibility(R.id.tv_iv_small_gift_01_title, 4)
        setVisibility(R.id.tv_iv_small_gift_02_title, 4)
        setVisibility(R.id.tv_iv_small_gift_03_title, 4)
        setVisibility(R.id.tv_iv_small_gift_04_title, 4)
        setVisibility(R.id.iv_small_gift_03, 4)
        setVisibility(R.id.iv_small_gift_04, 4)

        levelO1.text = buildLevelText("Lv1")
        levelO2.text = buildLevelText("Lv2")
        levelO3.text = buildLevelText("Lv3")

        // The title image changes only when the icon URL passes the same non-null, not-"null",
        // non-blank check. Otherwise the previous image stays.
        val level_icon_url = presenter.getLevelInfo().level_icon_url

        if (level_icon_url != null && !level_icon_url.trim()
                .equals("null", ignoreCase = true) && level_icon_url.trim()
                .isNotEmpty()
        ) {
            imageLoader.showImageDefault(level_icon_url, ivTitle)
        }

        // Only the selected tab is lit, and it gets the not-detonated suffix while the presenter
        // reports that state. Any other level value leaves all three tabs unlit.
        if (level == 1) {
            levelO1.setBackgroundResource(R.mipmap.icon_airdrop_boom)
            if (presenter.isNotDetonated()) levelO1.text = buildLevelText("Lv1(未引爆)")
            else levelO1.text = buildLevelText("Lv1")
        } else if (level == 2) {
            levelO2.setBackgroundResource(R.mipmap.icon_airdrop_boom)
            if (presenter.isNotDetonated()) levelO2.text = buildLevelText("Lv2(未引爆)")
            else levelO2.text = buildLevelText("Lv2")
        } else if (level == 3) {
            levelO3.setBackgroundResource(R.mipmap.icon_airdrop_boom)
            if (presenter.isNotDetonated()) levelO3.text = buildLevelText("Lv3(未引爆)")
            else levelO3.text = buildLevelText("Lv3")
        }
    }

    override fun initListeners() {
        super.initListeners()
        setViewClickListener(levelO1, clickListener)
        setViewClickListener(levelO2, clickListener)
        setViewClickListener(levelO3, clickListener)
        setViewClickListener(findViewById<View?>(R.id.root_container), clickListener)
        setViewClickListener(findViewById<View?>(R.id.iv_bg), clickListener)
        setViewClickListener(findViewById<View?>(R.id.iv_help), clickListener)
        setViewClickListener(findViewById<View?>(R.id.tv_send_gift), clickListener)
    }

    /**
     * 奖励的名字
     */
    private fun bindTitle(
        tv: TextView, drop: AirDrop
    ) {
        // The extension check ignores case, so "a.SVGA" also hides the name. For other images a
        // null or empty name shows as blank text.
        val bool = drop.image_url.lowercase(Locale.getDefault()).endsWith(".svga")
        if (bool) {
            tv.hide()
        } else {
            tv.text = if (drop.name.isNullOrEmpty()) "" else drop.name
            tv.visible()
        }
    }

    /**
     * 空投数据返回后刷新界面
     * @param obj AirDropListP
     */
    override fun onAirDropList(obj: AirDropListP) {
        // The tabs are redrawn with the stored level on every response before the rest of the
        // layout changes.
        showLevel(level)

        rule_url = obj.rule_url
        // At exactly 100 the bar is hidden and the user list replaces the reward slots. Any other
        // value redraws the bar and the rewards.
        if (obj.progress_bar == 100) {
            findViewById<View>(R.id.rl_pb_schedule).hide()
            findViewById<View>(R.id.cl_uses_container).visible()

            // The empty-list tip depends only on obj.users, whatever the adapter holds.
            if (obj.users.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_user_empty).visible()
            } else {
                findViewById<TextView>(R.id.tv_user_empty).hide()
            }

            adapter?.notifyDataSetChanged()
        } else {
            findViewById<View>(R.id.rl_pb_schedule).visible()
            val iv_pb: View = findViewById<View>(R.id.iv_pb)
            // Width is progress times 3.4 dp, truncated, so 50 gives 170 dp. At 0 the result is
            // zero and the bar falls back to 1 dp so it stays visible.
            val width = if (DisplayHelper.dp2px((obj.progress_bar * 3.4).toInt()).isNullOrZero())
                DisplayHelper.dp2px(1)
            else DisplayHelper.dp2px((obj.progress_bar * 3.4).toInt())
            val layoutParams: ViewGroup.LayoutParams = iv_pb.layoutParams
            layoutParams.width = width
            iv_pb.setLayoutParams(layoutParams)
            var index = 0
            // Rewards are bound in list order, and the position decides the slot.
            for (drop in obj.rewards) {
                bindReward(index, drop)
                index++
            }
            findViewById<View>(R.id.cl_uses_container).hide()
        }
    }

    /**
     * 奖励花样的文字
     * @param tv AnsenTextView
     * @param drop AirDrop
     */
    private fun bindRewardText(
        tv: AnsenTextView, drop: AirDrop
    ) {
        // The badge is hidden only when both the color and the text are empty. Having either one
        // shows it.
        if (drop.bgcolor.isNullOrEmpty() && drop.reward_text.isNullOrEmpty()) {
            tv.hide()
            return
        }
        tv.visible()
        if (!drop.bgcolor.isNullOrEmpty()) tv.setSolidColor(Color.parseColor(drop.bgcolor))
        tv.setText(drop.reward_text)
        tv.mh1()
    }

    fun getRuleUrl(): String? {
        return rule_url
    }

    /**
     * 奖励的图标
     * @param tv SVGAImageView
     * @param drop AirDrop
     */
    private fun bindIcon(
        tv: SVGAImageView,
        drop: AirDrop
    ) {
        tv.visible()
        // An empty URL leaves the view visible with whatever it showed before.
        if (!TextUtils.isEmpty(drop.image_url)) {
            val bool = drop.image_url.lowercase(Locale.getDefault()).endsWith(".svga")
            if (bool) {
                tv.loadSvga(drop.image_url)
            } else {
                imageLoader.showImageDefault(
                    drop.image_url,
                    tv
                )
            }
        }
    }

    fun getListener(): SendGiftListener? {
        return listener
    }

    /**
     * 每一个奖励
     * @param drop AirDrop
     */
    private fun bindReward(
        index: Int,
        drop: AirDrop
    ) {
        // Index 0 goes to the big slot and 1 to 3 go to small slots 01 to 03. Every index of 4 or
        // more reuses slot 04, so the last such reward overwrites the earlier ones.
        var titleId = -1
        var tipId = -1
        var imgId = -1
        if (index == 0) {
            titleId = R.id.tv_iv_big_gift_title
            tipId = R.id.tv_iv_big_gift_tip
            imgId = R.id.iv_big_gift
        } else if (index == 1) {
            titleId = R.id.tv_iv_small_gift_01_title
            tipId = R.id.tv_iv_small_gift_01_tip
            imgId = R.id.iv_small_gift_01
        } else if (index == 2) {
            titleId = R.id.tv_iv_small_gift_02_title
            tipId = R.id.tv_iv_small_gift_02_tip
            imgId = R.id.iv_small_gift_02
        } else if (index == 3) {
            titleId = R.id.tv_iv_small_gift_03_title
            tipId = R.id.tv_iv_small_gift_03_tip
            imgId = R.id.iv_small_gift_03
        } else {
            titleId = R.id.tv_iv_small_gift_04_title
            tipId = R.id.tv_iv_small_gift_04_tip
            imgId = R.id.iv_small_gift_04
            setVisibility(R.id.iv_small_gift_04, 0)
        }
        val iv_big_gift: SVGAImageView = findViewById(imgId)
        bindIcon(iv_big_gift, drop)
        val tv_iv_big_gift_title: TextView = findViewById(titleId)
        bindTitle(tv_iv_big_gift_title, drop)
        val tv_iv_big_gift_tip: AnsenTextView = findViewById(tipId)
        bindRewardText(tv_iv_big_gift_tip, drop)
    }

    /**
     * 初始化场景
     */
    fun setScene(
        scene: String, sceneId: String, airDropActivities: AirDropActivities
    ) {
        // These only pass values to the presenter. show later reads the activities bean back.
        presenter.setScene(scene)
        presenter.setSceneId(sceneId)
        presenter.setActivities(airDropActivities)
    }

    override fun getPresenter(): BasePresenter {
        // The presenter is created once and then reused. initViews reads the field directly, so
        // this must have run before views are set up.
        if (!this::presenter.isInitialized || presenter.isNull()) presenter =
            AirDropPresenter(this)
        return presenter
    }

    /**
     * Characters from index 3 to the end become white 10 dp text. For "Lv1" the range is empty and
     * nothing changes. For "Lv1(未引爆)" only the suffix is styled.
     */
    private fun buildLevelText(msg: String): SpannableStringBuilder {
        // 从第4个字符起改为白色小字
        val builder = SpannableStringBuilder(msg)
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFFFFF")), 3, msg.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            AbsoluteSizeSpan(10, true),
            3,
            msg.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    fun setListener(listener: SendGiftListener?) {
        this.listener = listener
    }

    override fun show() {
        super.show()
        // The activities bean comes from setScene, so the first drawing uses the activity's own
        // level, not the default of 1.
        val bean = presenter.getActivities()
        setLevel(bean.level)
    }

    /**
     * The field, the presenter and the tabs are all updated together, so a later onAirDropList
     * redraws the same level.
     */
    fun setLevel(level: Int) {
        this.level = level
        this.presenter.setLevel(level)
        showLevel(level)
    }

    override fun initViews() {
        super.initViews()
        levelO1 = findViewById(R.id.iv_level_01)
        levelO2 = findViewById(R.id.iv_level_02)
        levelO3 = findViewById(R.id.iv_level_03)
        ivTitle = findViewById(R.id.iv_title)
        // rv_users stays null if the layout has no such view. The calls below then skip it.
        rv_users = findViewById(R.id.rv_users)

        if (rv_users != null)
            rv_users!!.setLayoutManager(
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            )

        // The adapter is built on the same presenter instance as the dialog.
        adapter = AirDropAdapter(presenter)
        rv_users?.adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_air_drop
    }

    /**
     * Implemented by the caller and called only from the send-gift button, after the dialog has
     * been dismissed.
     */
    interface SendGiftListener {
        /**
         * 送礼物
         */
        fun onSendGift()
    }
}
