package com.android.apps.components.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.android.apps.R
import kotlinx.android.synthetic.main.view_splash.view.*
import kotlin.random.Random

/**
 * The splash screen: the app icon and name on a coloured background, an optional captcha (the sum of two random
 * digits), and a bottom layout that can take a view (a native ad) with a skip button.
 */
class SplashView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_splash, this, true)
    }

    fun setRootViewBackgroundColor(@ColorInt color: Int) = setBackgroundColor(color)

    fun setContentTextColor(@ColorInt color: Int) {
        splash_title.setTextColor(color)
        splash_captcha_question.setTextColor(color)
    }

    fun setImageIcon(@DrawableRes icon: Int) = splash_icon.setImageResource(icon)

    /** Asks for the sum of two random digits; [onDone] runs once the right answer is given. */
    fun showCaptchaView(onDone: () -> Unit) {
        val a = Random.nextInt(10)
        val b = Random.nextInt(10)
        splash_captcha_question.text = context.getString(R.string.captcha_question, a, b)
        splash_captcha.visibility = View.VISIBLE
        splash_captcha_done.setOnClickListener {
            if (splash_captcha_answer.text.toString().trim() == (a + b).toString()) {
                splash_captcha.visibility = View.GONE
                onDone()
            } else {
                splash_captcha_answer.error = context.getString(R.string.captcha_wrong)
            }
        }
    }

    fun replaceViewToBottomLayout(view: View) {
        splash_bottom_content.removeAllViews()
        splash_bottom_content.addView(view)
    }

    fun showBottomLayout() {
        splash_bottom.visibility = View.VISIBLE
    }

    fun setOnSkipButtonPressed(action: () -> Unit) = splash_skip.setOnClickListener { action() }
}
