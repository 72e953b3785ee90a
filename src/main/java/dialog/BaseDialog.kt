@file:Suppress("DEPRECATION") // ProgressDialog, as the activities use

package dialog

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import app.base.BasePresenter
import app.view.BaseView

/**
 * A dialog with its own layout (getLayoutId) and window placement (gravity, width, height; -1 is
 * MATCH_PARENT, -2 WRAP_CONTENT) that is also its presenter's view.
 *
 * The constructor asks for the presenter (getPresenter) and hands it onCreate, so a subclass may
 * use its presenter before the dialog is first shown; a presenter not yet available then (one
 * held in a subclass property) is handed onCreate when the content is built. The content is built
 * on the first show, after every subclass initializer has run: the layout is set and the window
 * placed, then the hooks run in this order: initViews, initView, initListeners, setListeners,
 * onContentCreated.
 */
abstract class BaseDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0,
    gravity: Int = Gravity.CENTER,
    width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) : Dialog(context, themeResId), BaseView {

    private val windowGravity: Int = gravity
    private val windowWidth: Int = width
    private val windowHeight: Int = height
    private var progressDialog: ProgressDialog? = null
    private var presenterCreated: Boolean = false

    init {
        // The layout draws its own frame: no title bar, no default window background.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        getPresenter()?.let {
            it.onCreate(getContext())
            presenterCreated = true
        }
    }

    /** The layout this dialog shows. */
    abstract fun getLayoutId(): Int

    /** This view's presenter, or null when it has none. */
    open fun getPresenter(): BasePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!presenterCreated) {
            getPresenter()?.let {
                it.onCreate(context)
                presenterCreated = true
            }
        }
        setContentView(getLayoutId())
        window?.let { win ->
            val params = win.attributes
            params.gravity = windowGravity
            params.width = windowWidth
            params.height = windowHeight
            win.attributes = params
        }
        initViews()
        initView()
        initListeners()
        setListeners()
        onContentCreated()
    }

    /** Finds the content's views; runs once, when the content is built. */
    open fun initViews() {}

    /** Finds the content's views (second hook of the same step); runs after initViews. */
    open fun initView() {}

    /** Sets the content's listeners; runs once, after the views are found. */
    open fun initListeners() {}

    /** Sets the content's listeners (second hook of the same step); runs after initListeners. */
    open fun setListeners() {}

    /** Runs last, once the content is built and its listeners are set. */
    open fun onContentCreated() {}

    /**
     * Dialog's own lookup, typed as the caller asks: `findViewById<View>(id)` is a View and
     * `findViewById<View?>(id)` a View?. (The host's android jar marks Dialog.findViewById
     * @Nullable, which Kotlin would otherwise read as always nullable; the SDK jar leaves it a
     * platform type.)
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> findViewById(id: Int): T = super.findViewById<T>(id) as T

    /** Sets the visibility of the view with that id, when there is one. */
    fun setVisibility(viewId: Int, visibility: Int) {
        findViewById<View?>(viewId)?.visibility = visibility
    }

    /** Sets the listener on the view; a null view is skipped. */
    fun setViewClickListener(view: View?, listener: View.OnClickListener?) {
        view?.setOnClickListener(listener)
    }

    override fun onDetachedFromWindow() {
        hideProgress()
        super.onDetachedFromWindow()
    }

    override fun showToast(msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun showToast(resId: Int) {
        showToast(context.getString(resId))
    }

    /** A progress dialog over the activity that holds this dialog; none without a live activity. */
    override fun showProgress() {
        val activity = findActivity(context)
        if (activity == null || activity.isFinishing) {
            return
        }
        val progress = progressDialog ?: ProgressDialog(activity).also { progressDialog = it }
        progress.setMessage("")
        progress.show()
    }

    override fun hideProgress() {
        progressDialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }

    override fun startRequestData() {
        showProgress()
    }

    override fun requestDataFinish() {
        hideProgress()
    }

    private fun findActivity(start: Context): Activity? {
        var current: Context? = start
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
