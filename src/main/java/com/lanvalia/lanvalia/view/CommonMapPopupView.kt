/*
 * A popup panel built on LinearLayout that inflates its own layout and fills a title, an optional
 * subtitle chip, a list of key/value rows and a row of buttons. Callers configure it through
 * setNewData and setButtons, which both return the view so calls can be chained. Child views are
 * looked up once during construction, so every setter can rely on them being present. Visibility
 * of the whole panel is read with isShowing and turned off with dismiss.
 */
package com.lanvalia.lanvalia.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvalia.lanvalia.R
import com.lanvalia.lanvalia.adapter.CustomAdapter
import com.lanvalia.lanvalia.bean.ContenBean
import com.lanvalia.lanvalia.bean.PopStyle1
import com.lanvalia.lanvalia.map_utils.OnMarkerPopButtonClickAndMeasureListener
import com.lanvalia.lanvalia.map_utils.defaultStyle
import com.lanvalia.lanvalia.utils.DensityUtil
import com.esri.arcgisruntime.mapping.view.Callout

class CommonMapPopupView @JvmOverloads constructor(
    context: Context,
    var isDarkMode: Boolean? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val mButtons: List<Pair<Int, String>> = mutableListOf(),
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These are assigned in initView, which runs from init, so they are set before any public
     * method can be called.
     */
    private lateinit var title: TextView
    private lateinit var line: View
    private lateinit var popup_bg: LinearLayout
    private lateinit var content: RecyclerView
    private lateinit var buttonList: LinearLayout
    private lateinit var subTitleText: TextView
    /**
     * A width of 0 combined with the weight of 1f in the button LayoutParams makes the weights
     * decide the widths in a horizontal parent, so the buttons share the row equally.
     */
    private val buttonWidth: Int by lazy { 0 }
    /**
     * 40dp converted to pixels on first use, and also reused as the height of the divider views.
     */
    private val buttonHeight: Int by lazy { DensityUtil.dp2px(40f) }
    private val marginTop: Int by lazy { 0 }
    private val marginBottom: Int by lazy { 0 }
    private val leftMargin: Int by lazy { 0 }
    private val buttonTextColor: Int by lazy { Color.BLACK }
    private val buttonTextSize: Float = 15F
    private val mapData: Map<String, Any> by lazy { emptyMap<String, Any>() }

    private val dataList: List<Pair<String, String>> by lazy { emptyList<Pair<String, String>>() }
    val style: Callout.Style = defaultStyle(context)
    val popupBg: Int by lazy { ContextCompat.getColor(context, R.color.white) }

    private var onMarkerPopButtonClickAndMeasureListener: OnMarkerPopButtonClickAndMeasureListener? =
        null


    init {
        val string = "String variable4: $isDarkMode"

        // 打印字符串
        println(string)
        // Passing this as the root attaches the inflated children directly to this layout. It has
        // to happen before initView so the findViewById lookups there find those children.
        LayoutInflater.from(context).inflate(R.layout.map_common_popup_view, this)

        initView()


    }

    private fun initView() {


        title = findViewById(R.id.title)
        line = findViewById(R.id.line)


        popup_bg = findViewById(R.id.popup_bg)
        content = findViewById(R.id.content)
        buttonList = findViewById(R.id.buttonList)
        subTitleText = findViewById(R.id.subTitle)


        val string = "String variable: $isDarkMode"
        // 打印字符串
        println(string)
    }

    fun removeButtons() {
        buttonList.removeAllViews()
    }


    fun setButtons(
        itemSpace: Int = 1,
        pairs: List<String>,
        clickListener: OnMarkerPopButtonClickAndMeasureListener?,
        isDarkMode: Boolean?,
        popStyle: PopStyle1
    ): CommonMapPopupView {
        // Clearing first makes each call replace the old buttons instead of appending to them. An
        // empty list also hides the divider line above the row.
        buttonList.removeAllViews()
        if (pairs.isEmpty()) {
            line.isVisible = false
            return this
        }
        line.isVisible = true
        pairs.forEachIndexed { index, pairString ->

            val buttonView = TextView(context).apply {
                text = pairString
                val param =
                    LayoutParams(buttonWidth, buttonHeight, 1f).apply {
                        gravity = Gravity.CENTER
                        topMargin = marginTop
                        bottomMargin = marginBottom

                    }
                layoutParams = param


                // In dark mode every button gets the blue frame and white text, and the popStyle
                // colors are ignored. Otherwise buttons 0 to 3 take their color from popStyle,
                // where Color.parseColor throws on a string it cannot parse, and the fifth and
                // later buttons are black.
                if (isDarkMode != null && isDarkMode) {
                    setBackgroundResource(R.drawable.shape_blue_dark_frame)
                    setTextColor(Color.WHITE)
                } else {
                    when (index) {
                        0 -> setTextColor(Color.parseColor(popStyle.buttonFirstTextColor))
                        1 -> setTextColor(Color.parseColor(popStyle.buttonSecondTextColor))
                        2 -> setTextColor(Color.parseColor(popStyle.buttonThreeTextColor))
                        3 -> setTextColor(Color.parseColor(popStyle.buttonFourTextColor))
                        else -> setTextColor(Color.BLACK)
                    }
                }
                // DIP units are not scaled by the user's font-size setting, unlike SP.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, buttonTextSize)
                gravity = Gravity.CENTER

                // Each listener captures its own zero-based index, so a tap on the second button
                // reports 1.
                setOnClickListener {
                    clickListener?.onMarkerPopButtonClick(index)
                }
            }

            buttonList.addView(buttonView)

            // A 1dp divider is added after a button only when another button follows, and only
            // after the first three. With 3 buttons the row is B0 | B1 | B2. With 5 buttons there
            // is no divider between B3 and B4.
            if (index == 0 && pairs.size > 1) {
                val line = View(context)
                line.setBackgroundColor(resources.getColor(R.color.c_F2F2F2))
                line.layoutParams = LayoutParams(DensityUtil.dp2px(1f), buttonHeight)
                buttonList.addView(line)
            }
            if (index == 1 && pairs.size > 2) {
                val line = View(context)
                line.setBackgroundColor(resources.getColor(R.color.c_F2F2F2))
                line.layoutParams = LayoutParams(DensityUtil.dp2px(1f), buttonHeight)
                buttonList.addView(line)
            }
            if (index == 2 && pairs.size > 3) {
                val line = View(context)
                line.setBackgroundColor(resources.getColor(R.color.c_F2F2F2))
                line.layoutParams = LayoutParams(DensityUtil.dp2px(1f), buttonHeight)
                buttonList.addView(line)
            }

        }
        return this
    }

    /**
     * Only VISIBLE counts as showing, so INVISIBLE and GONE both return false.
     */
    fun isShowing(): Boolean {
        return this.isVisible
    }

    fun dismiss() {
        // GONE also removes the panel from layout. Neither setter makes it visible again.
        this.visibility = GONE
    }


    fun setNewData(
        titl: String?,
        data: String?,
        isDarkMode: Boolean?,
        subTitle: String?,
        popStyle: PopStyle1
    ): CommonMapPopupView {
        // A null title hides the title view; a non-null title sets the text and shows it again.
        if (titl != null) {
            title.text = titl
            title.isVisible = true
        } else {
            title.isVisible = false
        }

        // A null or empty subtitle hides the chip. Otherwise its text color, size and rounded
        // background come from popStyle, and the corner radius is given in pixels.
        if (subTitle.isNullOrEmpty()) {
            subTitleText.isVisible = false
        } else {
            subTitleText.isVisible = true
            subTitleText.text = subTitle
            subTitleText.setTextColor(Color.parseColor(popStyle.subTitleColor))
            subTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,popStyle.subTitleFontSize.toFloat())

            val paintDrawable = GradientDrawable().apply {
                setColor(
                    Color.parseColor(popStyle.subTitleBackgroundColor)
                )
                cornerRadius= 14F
            }
            subTitleText.background = paintDrawable

        }

        if (data.isNullOrEmpty()) {
            content.isVisible = false
        } else
        {
            content.isVisible = true
            val dataList = mutableListOf<ContenBean>()
            // Each line becomes one row. The ASCII colon takes priority over the full-width one.
            // "Name: Park" gives key "Name" and value " Park" with the space kept, and "a:b:c"
            // keeps only "b" as the value. A line without a colon gives an empty value.
            val dataSpliter = data.split("\n")
            dataSpliter.forEach {
                if (it.contains(":") || it.contains("：")) {
                    if (it.contains(":"))

                        it.split(":").apply {
                            dataList.add(ContenBean(this[0], this[1]))
                        }
                    else
                        it.split("：").apply {
                            dataList.add(ContenBean(this[0], this[1]))
                        }
                } else {
                    dataList.add(ContenBean(it, ""))
                }
            }
            // A new adapter and layout manager are created on every call. popStyle and isDarkMode
            // are set before the adapter is attached.
            val adapter = CustomAdapter(context, dataList);
            adapter.popStyle = popStyle;
            adapter.isDarkMode = isDarkMode;

            val layoutManager = LinearLayoutManager(context);
            layoutManager.orientation = VERTICAL;


            content.layoutManager = layoutManager


            content.adapter = adapter

        }
        // Alpha is all or nothing: any popTransparency below 1.0 gives a fully transparent
        // background (for example 0.5 gives alpha 0), and 1.0 or more gives an opaque one. The
        // background is applied even when the content list is hidden.
        val paintDrawable = GradientDrawable().apply {
            setColor(
                Color.argb(
                    if (popStyle.popTransparency < 1.0) 0 else 255,
                    Color.red(Color.parseColor(popStyle.contentBackgroundColor)),
                    Color.green(Color.parseColor(popStyle.contentBackgroundColor)),
                    Color.blue(Color.parseColor(popStyle.contentBackgroundColor)),
                    )
            )
            cornerRadius= 14F
        }
        content.setBackground(paintDrawable)

        // Only true selects dark mode, so null is treated as light. In dark mode the title turns
        // white and keeps whatever text size it already had.
        if (isDarkMode == true) {


            title.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            title.setTextColor(Color.parseColor(popStyle.titleColor))
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,popStyle.titleFontSize.toFloat())

        }


        return this

    }

    /**
     * Stores the listener and returns this so the call can be chained with the other setters.
     */
    fun setOnMarkerClickListener(listener: OnMarkerPopButtonClickAndMeasureListener?): CommonMapPopupView {
        onMarkerPopButtonClickAndMeasureListener = listener
        return this
    }

}
