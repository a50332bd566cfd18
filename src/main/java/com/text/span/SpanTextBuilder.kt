package com.text.span

import android.text.SpannableStringBuilder
import android.widget.TextView

/** Builds a text piece by piece; [create] puts it on the TextView. */
class SpanTextBuilder private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()

    fun append(text: CharSequence): SpanTextBuilder {
        builder.append(text)
        return this
    }

    fun create(): SpannableStringBuilder {
        textView.text = builder
        return builder
    }

    companion object {
        fun with(textView: TextView): SpanTextBuilder = SpanTextBuilder(textView)
    }
}
