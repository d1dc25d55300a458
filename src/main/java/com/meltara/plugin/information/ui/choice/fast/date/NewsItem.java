/*
 * Empty base type shared by the list items both holders bind.
 */
package com.meltara.plugin.information.ui.choice.fast.date;

public class NewsItem {
}
