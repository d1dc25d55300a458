/*
 * Holds a day type and an optional date text for a fast date choice. The number getters read fixed
 * positions of that text, and equality and hash use only the text.
 */
package com.meltara.plugin.information.ui.choice.fast.date

class DateChoiceItem(private val date: DayType, private val text: String?) : NewsItem(){

    enum class DayType{
        Today,//今天
        YESTERDAY,//昨天
        OTHER//其他
    }

    fun getDate(): DayType {
        return date
    }

    fun getText(): String? {
        return text
    }

    //拿到日期的尾部日期
    fun getTailNumber(): Int {
        if (text != null) {
            // Drops the first three characters and the last one, so "12月25日" gives 25. Null text
            // gives 0, and non-digits here throw NumberFormatException.
            val tail = text.substring(3, text.length - 1)
            return tail.toInt()
        }
        return 0
    }

    //拿到日期的头部日期
    fun getHeadNumber(): Int {
        if (text != null) {
            val head = text.substring(0, 2)
            return head.toInt()
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // DayType is ignored, so items with equal text, or both with null text, are equal, in line
        // with hashCode.
        return if (other == null || javaClass != other.javaClass) {
            false
        } else {
            val item = other as DateChoiceItem?
            text.equals(item!!.text, ignoreCase = false)
        }
    }

    override fun hashCode(): Int {
        return text?.hashCode() ?: 0
    }

}
